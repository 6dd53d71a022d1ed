/*
 * Builds the about screen. It sets the title, wires the back and update buttons to their
 * listeners, and fills five contact lines in which only the value after each label is drawn in the
 * highlight color. It also supplies two managed dialogs by id: a progress dialog during a version
 * check and a notice that no new version exists. Any stored version-check task is cancelled when
 * the screen is destroyed.
 */
package hk.caldatia.ucall.actmore;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.view.Dialogs;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

public class AboutActivity extends UCallActivity {
	private Button updateButton;
	private TextView serviceTelView;
	private TextView serviceQqView;
	private TextView websiteView;
	private TextView mailView;
	private TextView taobaoView;
	/**
	 * Package-visible and null until assigned from outside this class. onDestroy cancels it only
	 * when it is set.
	 */
	VersionCheckTask updateTask;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_act);
		TextView titleLabel = (TextView) findViewById(R.id.title_act);
		titleLabel.setText("关于优客");
		backButton.setOnClickListener(new AboutCloseListener(this));
		
		updateButton = (Button) findViewById(R.id.btn_update);
		updateButton.setOnClickListener(new VersionCheckClickListener(this));
		
		websiteView = (TextView) findViewById(R.id.txt_main);
		SpannableString websiteText = new SpannableString("产品官网：app.example");
		// The span starts at index 5, just past the four-character label and its full-width colon,
		// and runs to the end, so only the value is highlighted. EXCLUSIVE_EXCLUSIVE keeps the
		// span from growing over text inserted at either edge.
		websiteText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textHighLight)), 5, websiteText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		websiteView.setText(websiteText);
		taobaoView = (TextView) findViewById(R.id.txt_taobao);
		SpannableString taobaoText = new SpannableString("官方淘宝：shop.example");
		taobaoText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textHighLight)), 5, taobaoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		taobaoView.setText(taobaoText);
		mailView = (TextView) findViewById(R.id.txt_mail);
		SpannableString mailText = new SpannableString("客服邮箱：support@mail.example");
		mailText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textHighLight)), 5, mailText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mailView.setText(mailText);
		serviceTelView = (TextView) findViewById(R.id.txt_serviceTel);
		SpannableString serviceTelText = new SpannableString("客服电话：000-00000000");
		serviceTelText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textHighLight)), 5, serviceTelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceTelView.setText(serviceTelText);
		serviceQqView = (TextView) findViewById(R.id.txt_serviceQQ);
		SpannableString serviceQqText = new SpannableString("客服  QQ：100000000");
		// This label has two spaces and two Latin letters besides the two characters and the
		// colon, making seven characters, so the span starts at 7 instead of 5.
		serviceQqText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textHighLight)), 7, serviceQqText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceQqView.setText(serviceQqText);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 1 gives a progress dialog and id 2 the no-new-version notice. Any other id returns
		// null, and no dialog is built.
		switch (id) {
			case 1:
				dialog = Dialogs.createProgressDialog(this, R.string.checkingVersion);
				break;

	        case 2:
	        	CustomDialog doneDialog= new CustomDialog(this);
	        	dialog = doneDialog;
	            doneDialog.setTitle(R.string.upreage);
	            doneDialog.setTitleIcon(R.drawable.dialog_img_top);
	            doneDialog.addMessage(R.string.nonewversion);
	            // The button's listener gets both the activity and this dialog instance. Managed
	            // dialogs are created once and cached by the activity, so this setup runs only on
	            // the first request for id 2.
	            doneDialog.setNeutralButton(R.string.sure, new AboutDialogDismissListener(this, doneDialog));
	            break;
    	}
		
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (updateTask != null) {
			// cancel(true) interrupts the task's thread if it is running, and a cancelled task's
			// onPostExecute is not called, so no result reaches the destroyed screen.
			updateTask.cancel(true);
		}
	}

}
