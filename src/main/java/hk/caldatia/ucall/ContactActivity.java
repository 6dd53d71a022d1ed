/*
 * Shows a searchable contact list with a letter-index sidebar and a hint letter, plus a fixed
 * customer-service entry. onCreate finds the views and hands this activity to separate listener,
 * watcher, handler and loader classes, then starts loading the contacts. Once contacts is set,
 * buildSectionIndex turns it into sectionLetters (a header letter on the first row of each group,
 * null elsewhere) and charIndexMap (letter to row). The static handler exists only between
 * onCreate and onDestroy, so code that posts to it must check for null.
 */
package hk.caldatia.ucall;

import android.app.Activity;
import android.app.Service;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hk.garlevel.ucall.data.ContactInfo;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.ContactListLetterView;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactActivity extends Activity {
	/**
	 * Static so code outside this activity can reach it; it is null before onCreate and after
	 * onDestroy.
	 */
	public static Handler handler = null;
	TextView networkSetView;
	EditText searchEdit;
	private ImageButton searchButton;
	private ImageButton addButton;
	LinearLayout searchLayout;
	ListView listView;
	TextView emptyView;//listview的空视图
	ArrayList<ContactInfo> contacts = null;
	private ContactListLetterView letterView = null;
	ContactInfo contactItem = null;

	private final String defaultName = "免费客服";
	String phoneNumber;

	ContactAdapter adapter;
	MainFramentActivity parentActivity = null;
	
	String[] sectionLetters;
	int lastVisibleItem;
	int firstVisibleItem;
	TextView letterHint;//手指按住列表移动显示的字母
	Vibrator vibrator;//震动器
	HashMap<String,Integer> charIndexMap;

	HideLetterRunnable hideLetterRunnable;

	String filterText = "";

	View.OnClickListener clickListener = new BackspaceClickListener(this);
	
	/**
	 * 处理和高亮显示匹配文字
	 * @param content 内容文字
	 * @param keyword 搜索关键字
	 * @return 处理后的带匹配文字的spannable
	 */
	final SpannableString highlightMatch(String content, String keyword){
		SpannableString spannable = new SpannableString(content);

		// A null or empty keyword returns the text uncolored.
		if(null != keyword && keyword.length() > 0){
			// Only the first match is colored: content "Alice" with keyword "li" gives index 1 and
			// colors characters 1 to 3.
			int index = content.indexOf(keyword);
			if(index >= 0){
				// With SPAN_EXCLUSIVE_INCLUSIVE, text typed right after the match also takes the
				// color.
				spannable.setSpan(new ForegroundColorSpan(highlightColor), index, index+keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		return spannable;
	}

	int itemTextColor = 0;
	int itemDarkTextColor = 0;
	int itemNormalBgColor = 0;
	int itemSelectedBgColor = 0;

	//选中的联系人索引
	int selectedIndex = -1;

	int ttuGreenColor = 0;
	/**
	 * An opaque ARGB literal, unlike the other colors, which onCreate reads from resources.
	 */
	int highlightColor = 0xff95cc01;
	/**
	 * 创建联系人列表的索引
	 */
	public final void buildSectionIndex(){
		if(null != contacts){
			charIndexMap = new HashMap<String,Integer>();
			// Same length as contacts; it stays null except at rows where a new first letter
			// begins.
			sectionLetters = new String[contacts.size()];
			char prePinyinChar = ' ';
			char pinyinChar = ' ';
			String prePinyin = "";
			String pinyin = "";
			for(int index = 0; index < contacts.size(); index++){
				pinyin = contacts.get(index).getPinyinFull();
				// A null or empty pinyin counts as a space, which later falls into the "#" group.
				pinyinChar = (null == pinyin || pinyin.length() <= 0) ? ' ' :  pinyin.charAt(0);

				if(index > 0){
					prePinyin = contacts.get(index - 1).getPinyinFull();
					prePinyinChar = (null == prePinyin || prePinyin.length() <= 0) ? ' ' :  prePinyin.charAt(0);
				}else{
					// The first row is compared with a space. So a first row whose pinyin is empty
					// gets no section entry.
					prePinyinChar = ' ';
				}

				if(pinyinChar != prePinyinChar){
					String sectionStr = "" + pinyinChar;
					// Only lowercase a to z get their own letter. For first characters '1' then
					// '2', each row starts a new "#" section.
					if(pinyinChar < 'a' || pinyinChar > 'z'){
						sectionStr = "#";
					}
					sectionStr = sectionStr.toUpperCase();
					// put overwrites, so a letter that starts more than one run (a, b, a) maps to
					// its last start row.
					charIndexMap.put(sectionStr, index);
					sectionLetters[index] = sectionStr;
				}
			}
		}
	}
	
	/**
	 * Back does not finish the activity; the hosting parent is moved to the background instead.
	 */
	@Override
	public void onBackPressed() { //屏蔽却返回键
		//切换到后台
		AppUtil.sendToBackground(getParent());
		
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler = new ContactHandler(this);
		
		parentActivity =(MainFramentActivity) getParent();

		setContentView(R.layout.contact);		
		
		searchEdit = (EditText) findViewById(R.id.edit_search);

		addButton = (ImageButton) findViewById(R.id.ib_contact_add);
		addButton.setOnClickListener(new SearchClickListener(this));
		
		//搜索左边按钮事件
		searchButton = (ImageButton) findViewById(R.id.ib_contact_search);
		searchButton.setOnClickListener(new PanelToggleListener(this));
		
		searchLayout = (LinearLayout) findViewById(R.id.linear_search);		
		listView = (ListView) findViewById(R.id.list);		
		//列表为空时显示
		emptyView = (TextView) findViewById(R.id.empty);		
		listView.setEmptyView(emptyView);
		
		//显示字母提示
		letterHint = (TextView) findViewById(R.id.tv_letter);		
		// The service entry uses the default name and the app's service number, with a fixed
		// number used when none is configured.
		contactItem = new ContactInfo();
		contactItem.setContactName(defaultName);
		phoneNumber = UCallApplication.getEngine().getAppInfo().getServicePhone();
		if(null == phoneNumber || phoneNumber.length() == 0){
			phoneNumber = "075500000000";
		}
		contactItem.setUserNumber(phoneNumber);
		
		//显示联系人字母索引
		letterView = (ContactListLetterView) findViewById(R.id.letterView);
		
		letterView.setListener(new LetterSelectListener(this, (byte) 0));
			
		adapter = new ContactAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ContactScrollListener(this));
		hideLetterRunnable = new HideLetterRunnable(this, (byte) 0);
		// touchListener is a field initializer, so it is already set before onCreate runs.
		listView.setOnTouchListener(touchListener);

		vibrator=(Vibrator)getSystemService(Service.VIBRATOR_SERVICE);

		searchEdit.addTextChangedListener(new ContactSearchWatcher(this));

		networkSetView = (TextView) findViewById(R.id.tv_networkset);
		networkSetView.setOnClickListener(new ContactNetworkClickListener(this));

		new ContactLoadTask(this).execute("");
		
		Resources res = getResources();
		itemTextColor = res.getColor(R.color.item_text);
		itemDarkTextColor = res.getColor(R.color.item_darktext);
		itemNormalBgColor = res.getColor(R.color.item_normal_bg);
		itemSelectedBgColor = res.getColor(R.color.item_selected_bg);
		ttuGreenColor = res.getColor(R.color.ttugreen);
		
	}

	View.OnTouchListener touchListener = new ContactTouchListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clearing the static reference stops posts to a destroyed activity and lets it be
		// collected.
		ContactActivity.handler = null;
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden before the pause, while searchEdit is still in the foreground.
		AppUtil.hideKeyboard(searchEdit, UCallApplication.instance);
		super.onPause();
	}
}
