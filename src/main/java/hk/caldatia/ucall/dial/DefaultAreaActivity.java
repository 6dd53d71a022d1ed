/*
 * Lets the user search and pick a city area code from a bundled JSON list. loadAreas fills areas
 * and childrenByArea from the asset and points the filtered views at them. filterAreas rebuilds
 * filteredAreas and filteredChildren from keyword, and highlightKeyword colors the match for
 * display. onCreate shows the current major or attach code, as chosen by the "setmajor" extra,
 * wires the search box, clear button and expandable list, then starts the load task. Dialog 1
 * confirms the picked child in selectedChild.
 */
package hk.caldatia.ucall.dial;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;
import hk.garlevel.ucall.data.AreaGroup;
import hk.garlevel.ucall.data.AreaItem;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.download.SpellUtil;
import hk.garlevel.ucall.view.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultAreaActivity extends UCallActivity {
	
	/**
	 * Full data: groups in file order, with each group's children stored under the group's name.
	 */
	List<AreaGroup> areas = new ArrayList();
	Map<String, List<AreaItem>> childrenByArea = new HashMap();
	/**
	 * These are either the full collections themselves or new lists built by filterAreas that
	 * share the same item objects.
	 */
	List<AreaGroup> filteredAreas;
	Map<String, List<AreaItem>> filteredChildren;
	EditText searchInput;
	ExpandableListView listView;
	LayoutInflater inflater;
	TextView emptyView;
	ImageButton clearButton;
	TextView cityCodeView;
	DefaultAreaListAdapter adapter;
	String keyword = null;
	
	AreaItem selectedChild = null;
	final int prosDialogId = 1;
	boolean setMajor = false;
	Handler handler = new DefaultAreaHandler(this);
	/**
	 * ARGB value with alpha 0xFF, so the highlight is fully opaque.
	 */
	int highlightColor = 0xFF95CC01;
	
	// Keeps the groups whose name or spelling matches the keyword, otherwise only the matching children
	static void filterAreas(DefaultAreaActivity activity) {
		// Only the empty keyword restores the full lists; any other keyword must be non-null,
		// since indexOf(null) throws.
		if (!"".equals(activity.keyword)) {
			List groups = new ArrayList();
			Map children = new HashMap();
			for (int i = 0; i < activity.areas.size(); i++) {
				AreaGroup group = (AreaGroup) activity.areas.get(i);
				// A group is tested by name, then simple spelling, then full spelling; the first
				// hit stops the search.
				int index = group.getName().indexOf(activity.keyword);
				if (index < 0) {
					index = group.getPinyinSimple().indexOf(activity.keyword);
					if (index < 0) {
						index = group.getPinyinFull().indexOf(activity.keyword);
					}
				}
				// Every group name gets a list in loadAreas, so this lookup is expected to
				// succeed.
				List groupChildren = (List) activity.childrenByArea.get(group.getName());
				// With no group match, children are tested by name, full spelling, simple spelling
				// and then code; for example keyword "10" keeps only children whose code contains
				// "10".
				if (index < 0) {
					int size = groupChildren.size();
					List matched = new ArrayList();
					for (int j = 0; j < size; j++) {
						AreaItem item = (AreaItem) groupChildren.get(j);
						int itemIndex = item.getName().indexOf(activity.keyword);
						if (itemIndex < 0) {
							itemIndex = item.getPinyinFull().indexOf(activity.keyword);
							if (itemIndex < 0) {
								itemIndex = item.getPinyinSimple().indexOf(activity.keyword);
								if (itemIndex < 0) {
									itemIndex = item.getCode().indexOf(activity.keyword);
								}
							}
						}
						if (itemIndex >= 0) {
							matched.add(item);
						}
					}
					// A group with no matching child is dropped entirely.
					if (matched.size() > 0) {
						groups.add(group);
						children.put(group.getName(), matched);
					}
				} else {
					// A matching group keeps its full child list, even children that do not
					// contain the keyword.
					groups.add(group);
					children.put(group.getName(), groupChildren);
				}
			}
			activity.filteredAreas = groups;
			activity.filteredChildren = children;
			return;
		}
		activity.filteredAreas = activity.areas;
		activity.filteredChildren = activity.childrenByArea;
	}
	
	// Reads the area groups and their "name-code" entries from the bundled JSON asset
	static void loadAreas(DefaultAreaActivity activity) throws IOException, JSONException {
		InputStream in = activity.getAssets().open("areajson.txt");
		// Bytes are collected first and decoded once, so a multi-byte UTF-8 character split across
		// two 1024-byte reads is still decoded correctly.
		byte[] buffer = new byte[1024];
		int read = in.read(buffer);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (; read != -1; read = in.read(buffer)) {
			out.write(buffer, 0, read);
		}
		in.close();
		byte[] bytes = out.toByteArray();
		String json = new String(bytes, "UTF-8");
		JSONArray array = new JSONArray(json);
		int length = array.length();
		for (int i = 0; i < length; i++) {
			JSONObject groupObject = array.getJSONObject(i);
			// Each array element is an object with one key; only the first key is read and used as
			// the group name.
			String groupName = (String) groupObject.keys().next();
			AreaGroup group = new AreaGroup();
			group.setName(groupName);
			// getSpells is used as returning the full spelling at index 0 and the simple spelling
			// at index 1.
			String[] groupSpells = SpellUtil.getSpells(groupName);
			group.setPinyinFull(groupSpells[0]);
			group.setPinyinSimple(groupSpells[1]);
			activity.areas.add(group);
			JSONArray itemArray = groupObject.getJSONArray(groupName);
			List items = new ArrayList();
			int itemCount = itemArray.length();
			for (int j = 0; j < itemCount; j++) {
				// An entry such as "Name-010" gives name "Name" and code "010"; text after a
				// second dash is dropped, and an entry with no dash throws
				// ArrayIndexOutOfBoundsException.
				String[] parts = itemArray.getString(j).split("-");
				AreaItem item = new AreaItem();
				item.setName(parts[0]);
				String[] itemSpells = SpellUtil.getSpells(parts[0]);
				item.setPinyinFull(itemSpells[0]);
				item.setPinyinSimple(itemSpells[1]);
				item.setCode(parts[1]);
				items.add(item);
			}
			activity.childrenByArea.put(groupName, items);
		}
		// Until a keyword is entered, the list shows all loaded data.
		activity.filteredAreas = activity.areas;
		activity.filteredChildren = activity.childrenByArea;
	}
	
	/**
	 * Only the first occurrence is colored; for "abcabc" and "bc" the span covers 1 to 3. A null
	 * or empty keyword returns the text unstyled.
	 */
	final SpannableString highlightKeyword(String text, String keyword) {
		SpannableString ss = new SpannableString(text);
		if (keyword != null && keyword.length() > 0) {
			int start = text.indexOf(keyword);
			// SPAN_EXCLUSIVE_INCLUSIVE also colors any text later inserted right after the match.
			if (start >= 0) ss.setSpan(new ForegroundColorSpan(highlightColor), start, start+keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ss;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.default_area);
		
		ImageButton backBtn = (ImageButton)findViewById(R.id.back_act);	
		backBtn.setOnClickListener(new DefaultAreaCloseListener(this));
		
		// The extra defaults to false, so without it the screen shows the attach number's city
		// code.
		setMajor = getIntent().getBooleanExtra("setmajor", false);
		String setMajorLog = "setmajor:" + setMajor;
		AppUtil.reserveHook();//LOG
		String majorCodeLog = "setInfo.getMajorCityCode():" + settings.getMajorCityCode();
		AppUtil.reserveHook();//LOG
		String attachCodeLog = "setInfo.getAttachCityCode():" + settings.getAttachCityCode();
		AppUtil.reserveHook();//LOG
		
		cityCodeView = (TextView)findViewById(R.id.tv_citycode);
		if (setMajor) {
			if (settings.getMajorCityCode().length() > 0) {
				cityCodeView.setText(settings.getMajorCityCode());
			} else {
				cityCodeView.setText("无绑定区号");
			}
		} else {
			if (settings.getAttachCityCode().length() > 0) {
				cityCodeView.setText(settings.getAttachCityCode());
			} else {
				cityCodeView.setText("无绑定区号");
			}
		}
		
		emptyView = (TextView)findViewById(R.id.empty);
		searchInput = (EditText)findViewById(R.id.et_areasearch);
		searchInput.addTextChangedListener(new DefaultAreaSearchWatcher(this));
		clearButton = (ImageButton)findViewById(R.id.ib_clear_searchkey);
		clearButton.setOnClickListener(new DefaultAreaClearListener(this));
		
		listView = (ExpandableListView)findViewById(R.id.elistview);
		// The empty view replaces the list whenever the adapter has no groups, for example when no
		// area matches the keyword.
		listView.setEmptyView(emptyView);
		inflater = getLayoutInflater();
		adapter = new DefaultAreaListAdapter(this, (byte) 0);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new DefaultAreaChildClickListener(this));
		DefaultAreaLoadTask loadTask = new DefaultAreaLoadTask(this, (byte) 0);
		String[] params = {""};
		loadTask.execute(params);
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog;
		// selectedChild must be set before dialog 1 is shown, because the message is built from
		// it.
		if (prosDialogId == id) {//区号确认对话框
			CustomDialog cd = new CustomDialog(this);
			dialog = cd;
			cd.setTitle(R.string.pros);
			cd.setTitleIcon(R.drawable.dialog_img_top);
			String message = selectedChild.getName() + "-" + selectedChild.getCode() + "\n" + "将设置为绑定区号";
			cd.addMessageText(message);
			cd.setOkButton(R.string.sure, new DefaultAreaConfirmListener(this));
			cd.setCancelButton(R.string.cancel, new DefaultAreaCancelListener(this));
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	
}
