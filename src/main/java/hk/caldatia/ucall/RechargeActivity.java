/*
 * Screen that expects a MainFramentActivity as its parent. Five LinearLayouts share one
 * CardTypeClickListener, and a ViewAnimator flips between child views. The flip cycle runs through
 * RechargeHandler: onResume calls startFlipping, which shows the next view and queues flipWhat
 * 5000 ms later, and onPause removes that message. The static handler lets MainFramentActivity
 * post messages 103 on start and 104 on stop to the latest instance.
 */
package hk.caldatia.ucall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import hk.garlevel.ucall.download.AppUtil;

public class RechargeActivity extends Activity{

	/**
	 * Replaced by each onCreate. MainFramentActivity checks it for null before sending messages
	 * and sets it to null in its onDestroy.
	 */
	public static Handler handler = null;
	/** The handler of the latest page, which onDestroy leaves set, so a 104 queued before it still stops the cycle. */
	private static Handler flipHandler = null;
	private LinearLayout mobileLayout;
	private LinearLayout ucallLayout;
	private LinearLayout telecomLayout;
	private LinearLayout unicomLayout;
	private LinearLayout alipayLayout;
	TextView networkSetView;
	ViewAnimator flipper = null;
	MainFramentActivity mainActivity = null;
	private final int flipWhat = 1;
	private final int flipDelay = 5000;
	
	View.OnClickListener clickListener = new CardTypeClickListener(this);
	
	/**
	 * Shows the next view at once and queues flipWhat 5000 ms later, in place of one queued before.
	 */
	final void startFlipping() {
		flipper.showNext();
		handler.removeMessages(flipWhat);
		handler.sendEmptyMessageDelayed(flipWhat, flipDelay);
	}
	
	/**
	 * Stops the flip cycle while the page is not shown, as onPause does.
	 */
	static void stopFlipping() {
		flipHandler.removeMessages(1);
	}
	
	@Override
	 public void onBackPressed() {
		// Back sends the parent activity to the background instead of finishing this page.
		AppUtil.sendToBackground(this.getParent());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the parent to be a MainFramentActivity; with no parent the field stays
		// null.
		mainActivity = (MainFramentActivity) this.getParent();
		setContentView(R.layout.recharge);
		handler = new RechargeHandler(this);
		// Set together with handler so the static stopFlipping can reach the newest page.
		flipHandler = handler;
		mobileLayout = (LinearLayout) findViewById(R.id.linear_mobile);
		ucallLayout = (LinearLayout) findViewById(R.id.linear_ucall);
		telecomLayout = (LinearLayout) findViewById(R.id.linear_telecom);
		unicomLayout = (LinearLayout) findViewById(R.id.linear_unicom);
		alipayLayout = (LinearLayout) findViewById(R.id.linear_alipay);
		
		mobileLayout.setOnClickListener(clickListener);
		ucallLayout.setOnClickListener(clickListener);
		telecomLayout.setOnClickListener(clickListener);
		unicomLayout.setOnClickListener(clickListener);
		alipayLayout.setOnClickListener(clickListener);
		
		flipper = (ViewAnimator) RechargeActivity.this.findViewById(R.id.gameFlipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
		flipper.setOnClickListener(new TipListClickListener(this));
		
		networkSetView = (TextView) findViewById(R.id.tv_networkset);
		networkSetView.setOnClickListener(new RechargeNetworkClickListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removing only flipWhat stops the next flip while the page is hidden; onResume restarts
		// the cycle through startFlipping.
		handler.removeMessages(flipWhat);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startFlipping();
	}
	
}
