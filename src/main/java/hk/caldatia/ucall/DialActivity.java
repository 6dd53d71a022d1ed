/*
 * Runs the dial screen as a child activity of a MainFramentActivity. It has a number keypad with
 * key sounds, a call log list filtered by the typed number, header labels for the answer number,
 * bound area code, display mode and balance, two popup menus, and dialing that opens
 * CallingActivity. onCreate finds each view and attaches a small listener class that holds this
 * activity and calls back into its package-private methods and fields. The list adapter, the load
 * task and those listeners share state here: callLogs, missedLogs, filteredLogs, callLogIconState
 * and lastItemPosition. settings must be set before any header label is refreshed, and dtmfPlayer
 * exists only after onCreate has finished.
 */
package hk.caldatia.ucall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.download.PhoneNumberValidator;
import hk.garlevel.ucall.download.ScaleUtil;
import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.actother.CallingActivity;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DialActivity extends Activity {
    private final int version = 1;
    MainFramentActivity mainActivity;
    /**
     * Static, so code outside this activity can post to it. onCreate assigns it and onDestroy sets
     * it back to null, so it points at the handler of the most recently created instance until
     * that instance is destroyed.
     */
    public static Handler uiHandler;
    LinearLayout dialParent;
    ListView callLogList;
    TextView emptyView;

    CallLogAdapter callLogAdapter;
    EditText telNumEdit;
    ImageButton showDialpadButton, moreDialpadButton, hideDialpadButton; // 键盘
    ImageButton moreCallLogButton, callButton, switchCallLogButton;  // 记录菜单

    // 键盘
    LinearLayout dialPadLayout, dialPadMenuLayout, callLogMenuLayout,
                    filterCallLogLayout, filterTelNumLayout;
    // 顶部区域
    TextView areaText, anstelText, hideShowText, cbMoneyText;
    TextView filterCountText, filterTelNumText, filterNameText,
                logNetworkSetText, dialNetworkSetText;

    TextView key1Text, key0Text ,keyPlusText;  // 键盘变换用
    LinearLayout zeroKeyLayout;

    ImageButton deleteKeyButton;
    int selectedKeyColor = 0,
        dialKeyTextColor = 0;  // 基础按钮颜色

    int bottomOffset;
    SimpleDateFormat dateFormat;
    Animation slideInAnimation, slideOutAnimation; // 菜单滑动动画
    /**
     * Raw lists of CallLogRecord. callLogs holds every record and missedLogs holds the type-3
     * records. filteredLogs is either the same list object as callLogs or a new list of copies
     * made by filterCallLogs.
     */
    List callLogs, missedLogs, filteredLogs;
    ToneGenerator toneGenerator;
    Vibrator vibrator;
    hk.garlevel.ucall.download.SoundPlayer dtmfPlayer;
    /**
     * Taken from the application engine in onCreate. Every label updater dereferences it, so none
     * of them may run before that.
     */
    hk.garlevel.ucall.data.SettingsStore settings = null;

    TelNumWatcher telNumWatcher = null;
    boolean keyVoiceEnabled, keyShakeEnabled;
    /**
     * Passed to filterCallLogs as the keyword whenever the keypad is shown.
     */
    String typedNumber = null;
    String hintText = "国际长途请加拨00/固话请加拨区号";
    private View.OnClickListener keyClickListener = new KeypadClickListener(this);
    private View.OnLongClickListener keyLongClickListener = new ClearTextLongClickListener(this);

    /**
     * Needs settings and all four header TextViews to be assigned. onCreate calls it only after
     * both are done.
     */
    final void refreshHeaders() {
        updateSwitchLabel();
        updateAreaLabel();
        updateHideShowLabel();
        updateBalance();
    }

    // 按键音：数字键播放语音，其余按键播放按键音
    void playKeyTone(int viewId) {
        // Keys 1 to 9 are matched by their TextView ids. Zero is matched by its enclosing layout
        // lin_key_0, because the click listener is registered on that layout and not on tv_key_0.
        // Star, hash, delete and any other id fall to the default branch, which plays a 100 ms
        // DTMF tone.
        switch (viewId) {
            case R.id.tv_key_1:
                dtmfPlayer.play(R.raw.one);
                break;
            case R.id.tv_key_2:
                dtmfPlayer.play(R.raw.two);
                break;
            case R.id.tv_key_3:
                dtmfPlayer.play(R.raw.three);
                break;
            case R.id.tv_key_4:
                dtmfPlayer.play(R.raw.four);
                break;
            case R.id.tv_key_5:
                dtmfPlayer.play(R.raw.five);
                break;
            case R.id.tv_key_6:
                dtmfPlayer.play(R.raw.six);
                break;
            case R.id.tv_key_7:
                dtmfPlayer.play(R.raw.seven);
                break;
            case R.id.tv_key_8:
                dtmfPlayer.play(R.raw.eight);
                break;
            case R.id.tv_key_9:
                dtmfPlayer.play(R.raw.nine);
                break;
            case R.id.lin_key_0:
                dtmfPlayer.play(R.raw.zero);
                break;
            default:
                toneGenerator.startTone(ToneGenerator.TONE_DTMF_0, 100);
                break;
        }
    }

    // 拨打号码
    void dial(String number) {
        // A null or empty number never reaches the validator. It only shows the "enter a number"
        // toast.
        if (number != null && number.length() != 0) {
            // A leading '*' is removed only for classification; the number that gets dialed keeps
            // it. Result 0 dials as typed, 3 needs the bound area code, and every other result is
            // rejected with the validator's own message.
            int checkResult = PhoneNumberValidator.classifyNumber(number.charAt(0) == '*' ? number.substring(1) : number);
            boolean canDial;
            if (checkResult == 0) {
                canDial = true;
            } else if (checkResult == 3) {
                // 需要区号时加拨绑定区号
                String cityCode = settings.getCurCityCode();
                if (cityCode != null && cityCode.length() > 0) {
                    // The stored city code is split on '-' and index 1 is the part added. For
                    // example, a stored "A-020" adds "020".
                    number = AppUtil.addAreaCode(number, cityCode.split("-")[1]);
                    canDial = true;
                } else {
                    canDial = false;
                }
            } else {
                canDial = false;
            }
            if (canDial) {
                // The normalized number is sent as the "mobileNum" extra. setClass makes the
                // intent explicit, so CallingActivity receives it even though a custom action
                // string is also set.
                String dialNumber = AppUtil.normalizeNumber(number);
                Intent intent = new Intent("hk.garlevel.ucall.UCallDial");
                intent.putExtra("mobileNum", dialNumber);
                intent.setClass(this, CallingActivity.class);
                startActivity(intent);
            } else {
                ToastUtil.showToast(this, PhoneNumberValidator.describeResult(checkResult), Toast.LENGTH_LONG);
            }
        } else {
            ToastUtil.showToast(this, "请输入电话话码", Toast.LENGTH_LONG);
        }
    }

    // 过滤通话记录
    final void filterCallLogs(String keyword) {
        // With no keyword, filteredLogs points at the same list as callLogs (no copy is made) and
        // the match panel is hidden.
        if (keyword == null || keyword.length() == 0) {
            filteredLogs = callLogs;
            filterCallLogLayout.setVisibility(View.GONE);
        } else if (callLogs != null) {
            filteredLogs = new ArrayList();
            hk.garlevel.ucall.data.CallLogRecord src, dest;
            int i = 0;
            for (; i < callLogs.size(); i++) {
                src = (hk.garlevel.ucall.data.CallLogRecord) callLogs.get(i);
                // Plain substring match on the stored number. For example, keyword "138" matches
                // both "13800001111" and "02113855".
                if (src.getTelNum().indexOf(keyword) >= 0 ) {
                    // Only type, id, name, number and start time are copied into the new record.
                    // Any other field of the source record is left at its default in the filtered
                    // list.
                    dest = new hk.garlevel.ucall.data.CallLogRecord();
                    dest.setType(src.getType());
                    dest.setId(src.getId());
                    dest.setName(src.getName());
                    dest.setTelNum(src.getTelNum());
                    dest.setStartTime(src.getStartTime());
                    filteredLogs.add(dest);
                }
            }

            if (filteredLogs.size() <= 0)
                filterCallLogLayout.setVisibility(View.GONE);
            else {
                // The panel shows the first match, its name and the total match count. indexOf
                // cannot return -1 here because every record in filteredLogs contained the
                // keyword.
                String telNum = ((hk.garlevel.ucall.data.CallLogRecord) filteredLogs.get(0)).getTelNum();
                SpannableString msp = new SpannableString(telNum);
                ForegroundColorSpan fcs = new ForegroundColorSpan(highlightColor);
                int pos = telNum.indexOf(keyword);
                msp.setSpan(fcs, pos, pos + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                filterTelNumText.setText(msp);
                filterNameText.setText(((hk.garlevel.ucall.data.CallLogRecord) filteredLogs.get(0)).getName());
                filterCountText.setText(filteredLogs.size() + "");
                filterCallLogLayout.setVisibility(View.VISIBLE);
            }
        }

        // Filtering always works on the full log, so the switch button is forced back to its "all
        // records" state (-1) and icon.
        if (callLogIconState != -1) {
            callLogIconState = -1;
            switchCallLogButton.setImageResource(R.drawable.bottom_calllogall_src);
        }
        // Clears any selected row, because row positions change with the new list.
        lastItemPosition = -1;
        // 通知改变
        callLogAdapter.notifyDataSetChanged();
    }

    final void updateSwitchLabel() {
        anstelText.setText("双号切换" + "\n" + settings.getCurAnswerTelnum());
    }

    final void updateAreaLabel() {
        String areaStr = settings.getCurCityCode();
        if (areaStr != null && areaStr.length() > 0) {
            // Shows the text after the first '-'. For example, "A-020" displays "020". With no
            // '-', pos is -1 and the whole string is shown.
            int pos = areaStr.indexOf("-");
            areaText.setText("绑定区号" + "\n" + areaStr.substring(pos + 1));
        } else {
            areaText.setText("绑定区号" + "\n" + "未设置");
        }
    }

    // 显示键盘
    void showDialPad(boolean animate) {
        // The slide-in starts only when asked; otherwise the keypad appears at once. The dial menu
        // bar is shown together with the keypad.
        if (animate) {
            dialPadLayout.startAnimation(slideInAnimation);
        }
        dialPadMenuLayout.setVisibility(View.VISIBLE);
        dialPadLayout.setVisibility(View.VISIBLE);
        // typedNumber is used as the filter keyword. When it is null, the full call log is shown and
        // the filter panel is hidden.
        filterCallLogs(typedNumber);
    }

    final void updateHideShowLabel() {
        // True selects the hidden-number label; false selects the shown-number label.
        if (settings.isOpenVeryFree())
            hideShowText.setText("通话模式" + "\n" + "隐号");
        else
            hideShowText.setText("显号模式" + "\n" + "显号");
    }

    final void updateBalance() {
        DecimalFormat df = new DecimalFormat("###0.00");
        // The amount is treated as hundredths of a yuan. For example, 12345 becomes 123.45 after
        // the /100 and the "###0.00" format, and 5 becomes "0.05".
        int balance = UCallApplication.getEngine().getAccountInfo().getCbMoney();
        String moneyStr = df.format((balance / 100.0f));
        SpannableString msp = new SpannableString("话费余额" + '\n' +
                '￥' + moneyStr + '元');
        ForegroundColorSpan fcs = new ForegroundColorSpan(
                balance < 10000 ? negativeColor : positiveColor);
        // In "话费余额\n￥123.45元", the four characters and the newline fill indices 0 to 4 and '￥' is
        // index 5. The span therefore runs from the first digit up to, but not including, the
        // final '元', so only the number is coloured.
        msp.setSpan(fcs, 6, msp.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbMoneyText.setText(msp);
    }

    // 读取全部通话记录和类型为3的记录
    void loadCallLogs() {
        // The argument selects the record type, with -1 passed for all records.
        callLogs = hk.garlevel.ucall.data.CallLogManager.queryRecords(-1);
        missedLogs = hk.garlevel.ucall.data.CallLogManager.queryRecords(3);
    }

    // 隐藏键盘
    void hideDialPad() {
        // The slide-out starts and the views are set to GONE straight after, in the same call. The
        // match panel is hidden as well so it does not remain above the list.
        dialPadLayout.startAnimation(slideOutAnimation);
        dialPadLayout.setVisibility(View.GONE);
        dialPadMenuLayout.setVisibility(View.GONE);
        filterCallLogLayout.setVisibility(View.GONE);
    }

    void showDialpadMorePopup() {
        // Built and wired on first use only, then reused on every later call.
        if (moreDialPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.dialpadmorepop, null);
            TextView ansTelCodeText = (TextView) view.findViewById(R.id.tv_pop_anstelcode);
            TextView autoAnswerText = (TextView) view.findViewById(R.id.tv_pop_autoanswer);
            TextView callModelText = (TextView) view.findViewById(R.id.tv_pop_callmodel);
            ansTelCodeText.setOnClickListener(new AnstelClickListener(this));
            autoAnswerText.setOnClickListener(new AutoAnswerClickListener(this));
            callModelText.setOnClickListener(new CallModelClickListener(this));
            moreDialPopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Outside-touchable, focusable and a non-null background together let a touch outside
            // or the Back key dismiss the popup.
            moreDialPopup.setOutsideTouchable(true);
            moreDialPopup.setFocusable(true);
            moreDialPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // 弹出在按钮上方
        moreDialpadButton.getLocationOnScreen(screenLocation);
        // With BOTTOM gravity, y is measured up from the bottom of the window. For example,
        // bottomOffset 1280 and a button top at y=1180 give y=100.
        int y = bottomOffset - screenLocation[1];
        moreDialPopup.showAtLocation(dialParent, Gravity.BOTTOM | Gravity.RIGHT, 0, y);
    }

    void showCallLogMorePopup() {
        // Created lazily, the same way as the dial-pad popup. It has one item, the clear-call-log
        // entry.
        if (callLogMorePopup == null) {
            View view = getLayoutInflater().inflate(R.layout.calllogmorepop, null);
            ((TextView) view.findViewById(R.id.tv_clearcalllog)).setOnClickListener(new CallRecordClickListener(this));
            callLogMorePopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            callLogMorePopup.setOutsideTouchable(true);
            callLogMorePopup.setFocusable(true);
            callLogMorePopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // 弹出在按钮上方
        moreCallLogButton.getLocationOnScreen(screenLocation);
        // Uses the same screenLocation scratch array and the same bottom-offset arithmetic as the
        // dial-pad popup.
        int y = bottomOffset - screenLocation[1];
        callLogMorePopup.showAtLocation(dialParent, Gravity.BOTTOM | Gravity.RIGHT, 0, y);
    }

    /**
     * ARGB colour ints for the balance text: orange at 100.00 yuan or more, red below.
     */
    int positiveColor = 0xffe86f04,
        negativeColor = 0xffff0000;
    PopupWindow moreDialPopup = null; // 下拉菜单
    /**
     * Scratch buffer filled by getLocationOnScreen: index 0 is x and index 1 is y. The two popup
     * methods share it.
     */
    int[] screenLocation = new int[2];

    /**
     * Highlights only the first occurrence of keyword. An empty keyword, or one that does not
     * occur, returns the text with no colour.
     */
    final SpannableString buildHighlightedText(String source, String keyword) {
        SpannableString msp = new SpannableString(source);
        if (keyword != null && keyword.length() > 0) {
            int pos = source.indexOf(keyword);
            if (pos >= 0) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(highlightColor);
                // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the span takes the
                // highlight colour; text inserted before it does not.
                msp.setSpan(fcs, pos, pos + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return msp;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the parent's sliding menu is open, touches are refused before any view here sees
        // them, so the keypad and list cannot be used through the menu.
        if (mainActivity.isSlidingMenuOpen()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back never finishes this activity. It passes the parent activity
        // to AppUtil.sendToBackground instead.
        AppUtil.sendToBackground(getParent());
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The cast requires this activity to be hosted as a child of a MainFramentActivity; any
        // other parent fails here.
        mainActivity = (MainFramentActivity) this.getParent();
        // Fetched before any view work, because refreshHeaders and the key sound and vibration
        // switches read it later in this method.
        settings = UCallApplication.getEngine().getSettings();

        setContentView(R.layout.dial);
        Resources resources = getResources();
        selectedKeyColor = -1;
       // 基础颜色
        dialKeyTextColor = resources.getColor(R.color.dial_key_text);

        dialParent = (LinearLayout) findViewById(R.id.dialParent);
        callLogList = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.empty);
        callLogList.setEmptyView(emptyView);        //将空View作为callLogList的EmptyView
        callLogAdapter = new CallLogAdapter(this, (byte) 0);
        callLogList.setAdapter(callLogAdapter);
        callLogList.setOnScrollListener(new CallRecordScrollListener(this));


        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Replaces any handler from an earlier instance, because the field is static.
        uiHandler = new UiHandler(this);

        // 键盘
        dialPadLayout = (LinearLayout) findViewById(R.id.dialPad);
        dialPadMenuLayout = (LinearLayout) findViewById(R.id.lin_dialpad_menu);
        callLogMenuLayout = (LinearLayout) findViewById(R.id.lin_calllog_menu);

        showDialpadButton = (ImageButton) findViewById(R.id.ib_show_dialpad);
        showDialpadButton .setOnClickListener(new DialpadClickListener(this));
        hideDialpadButton = (ImageButton) findViewById(R.id.ib_hide_dialpad);
        hideDialpadButton .setOnClickListener(new HideDialpadClickListener(this));
        callButton = (ImageButton) findViewById(R.id.ib_call);
        callButton .setOnClickListener(new CallClickListener(this));
        moreDialpadButton = (ImageButton) findViewById(R.id.ib_dialpad_more);
        moreDialpadButton .setOnClickListener(new MoreDialpadClickListener(this));
        moreCallLogButton = (ImageButton) findViewById(R.id.ib_calllog_more);
        moreCallLogButton .setOnClickListener(new ReloadClickListener(this));
        // 通话记录切换
        switchCallLogButton = (ImageButton) findViewById(R.id.ib_switch_calllog);
        // callLogIconState still holds its initial -1 here, so the button starts with the "all
        // records" icon.
        switchCallLogButton .setImageResource(callLogIconState==-1?
                R.drawable.bottom_calllogall_src: R.drawable.bottom_calllogmissed_src);
        switchCallLogButton .setOnClickListener(new CallLogFilterListener(this));

        bottomOffset = ScaleUtil.scaleHeight(DialActivity.this, 1.0);

        telNumEdit = (EditText) findViewById(R.id.edit_telnum);
        // On API 10 and below, input type 0 stops the soft keyboard while the field still shows
        // the digits. Newer versions hide the keyboard through the window mode and then try two
        // reflective method names in turn to stop it opening on focus; if both fail, the error is
        // ignored and only the window mode applies.
        if (Build.VERSION.SDK_INT <= 10) {
            telNumEdit.setInputType(0);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setSoftInputShownOnFocus = EditText.class.getMethod(
                        "setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(telNumEdit, false);
            } catch (Exception e) {
                try {
                    Method setShowSoftInputOnFocus = EditText.class.getMethod(
                            "setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(telNumEdit, false);
                } catch (Exception e2) {}
            }
        }
        telNumWatcher = new TelNumWatcher(this, (byte) 0);
        telNumEdit.addTextChangedListener(telNumWatcher);
        deleteKeyButton = (ImageButton) findViewById(R.id.ibtn_key_del);
        // The delete key shares the keypad click listener and also has a separate long-press
        // listener.
        deleteKeyButton.setOnClickListener(keyClickListener);
        deleteKeyButton.setOnLongClickListener(keyLongClickListener);
        key1Text = (TextView) findViewById(R.id.tv_key_1);
        key0Text = (TextView) findViewById(R.id.tv_key_0);
        keyPlusText = (TextView) findViewById(R.id.tv_key_jia);
        zeroKeyLayout = (LinearLayout) findViewById(R.id.lin_key_0);
        // 加号键
        zeroKeyLayout.setOnClickListener(keyClickListener);
        zeroKeyLayout.setOnTouchListener(new CallButtonTouchListener(this));
        // 其他
        findViewById(R.id.tv_key_1).setOnClickListener(keyClickListener);
        findViewById(R.id.tv_key_2).setOnClickListener(keyClickListener);
        findViewById(R.id.tv_key_3).setOnClickListener(keyClickListener);
        findViewById(R.id.tv_key_4).setOnClickListener(keyClickListener);
        findViewById(R.id.tv_key_5).setOnClickListener(keyClickListener);
        findViewById(R.id.tv_key_6).setOnClickListener(keyClickListener);
        findViewById(R.id.tv_key_7).setOnClickListener(keyClickListener);
        findViewById(R.id.tv_key_8).setOnClickListener(keyClickListener);
        findViewById(R.id.tv_key_9).setOnClickListener(keyClickListener);
        // Star and hash share the keypad listener and have no voice clip, so they take the default
        // tone in playKeyTone.
        findViewById(R.id.tv_key_xing).setOnClickListener(keyClickListener);
        findViewById(R.id.tv_key_jing).setOnClickListener(keyClickListener);
        // 顶部区域
        filterCountText = (TextView) findViewById(R.id.tv_calllog_filter_count);
        filterCountText.setOnClickListener(new PanelCloseListener(this));
        areaText = (TextView) findViewById(R.id.tv_dialkey_area);
        areaText.setOnClickListener(new DefaultAreaClickListener(this));
        anstelText = (TextView) findViewById(R.id.tv_dialkey_anstel);
        anstelText.setOnClickListener(new AnstelToggleListener(this));
        cbMoneyText = (TextView) findViewById(R.id.tv_dialkey_cbmoney);
        cbMoneyText.setOnClickListener(new UserInfoClickListener(this));
        hideShowText = (TextView) findViewById(R.id.tv_dialkey_hideshow);
        hideShowText.setOnClickListener(new ModeToggleListener(this));
        filterTelNumText = (TextView) findViewById(R.id.tv_filtertelnum);
        filterNameText = (TextView) findViewById(R.id.tv_filtername);
        filterCallLogLayout = (LinearLayout) findViewById(R.id.linear_filter_calllog);
        filterTelNumLayout = (LinearLayout) findViewById(R.id.linear_filtertelnum);
        filterTelNumLayout.setOnClickListener(new CopyNumberListener(this));
        // 通话记录
        logNetworkSetText = (TextView) findViewById(R.id.tv_lognetworkset);
        logNetworkSetText.setOnClickListener(new NetworkDisconnectOpenListener(this));
        // 拨号
        dialNetworkSetText = (TextView) findViewById(R.id.tv_dialnetworkset);
        dialNetworkSetText.setOnClickListener(new NetworkDisconnectClickListener(this));
        // vibrator variable
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // tone generator variable
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 70);
        // key sound and key vibration switches
        keyVoiceEnabled = settings.isCallKeyVoice();
        keyShakeEnabled = settings.isCallKeyShake();
        // 键盘上下滑动动画
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0f
                );
        slideInAnimation.setDuration(200);
        slideOutAnimation= new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0F);
        slideOutAnimation.setDuration(200);

        // 加载通话记录
        new LoadCallLogTask(this).execute("");

        // 通话记录颜色
        missedColor = resources.getColor(R.color.calllogmissed);
        itemTextColor = resources.getColor(R.color.item_text);
        itemDarkTextColor = resources.getColor(R.color.item_darktext);
        itemNormalBgColor = resources.getColor(R.color.item_normal_bg);
        itemSelectedBgColor = resources.getColor(R.color.item_selected_bg);
        ttuGreenColor = resources.getColor(R.color.ttugreen);
        // Safe to call only now, because settings and every header TextView are assigned above.
        refreshHeaders();
        // Created last, so playKeyTone can be used only after onCreate has finished.
        dtmfPlayer = new hk.garlevel.ucall.download.SoundPlayer();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        CustomDialog dialog = new CustomDialog(this);
        // Id 1 builds the confirmation for clearing all call logs. Every other id returns null, so
        // no dialog is created for it.
        if (id == 1) {
            dialog.setTitle(R.string.warmpro);
            dialog.setTitleIcon(R.drawable.dialog_img_top);
            dialog.addMessageText("会清除包括手机在内的所有通话记录");
            dialog.setOkButton(R.string.sure,
                    new ClearRecordConfirmListener(this, dialog));
            dialog.setCancelButton(R.string.cancel,
                    new DismissClickListener(this, dialog));
        } else {
            dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field so it no longer refers to this destroyed activity's handler. The
        // tone generator is then released.
        uiHandler = null;
        toneGenerator.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String msg = "keyCode:" + keyCode;
        // Key handling is always left to the default Activity behaviour after this call.
        AppUtil.reserveHook();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    int scrollStartIndex;
    int scrollEndIndex;
    /**
     * Highlight colour used by both filterCallLogs and buildHighlightedText.
     */
    int highlightColor = 0xff95cc01;

    /**
     * One shared instance, constructed with this activity, for list item clicks.
     */
    View.OnClickListener clickListener = new CallRecordItemClickListener(this);
    /**
     * -1 means no row is selected. filterCallLogs resets it to -1 whenever the list changes.
     */
    int lastItemPosition = -1;
    int callTypeIcon = 0;
    /**
     * -1 selects the "all records" icon on the switch button. Any other value selects the
     * missed-calls icon, as the check in onCreate shows.
     */
    int callLogIconState = -1;
    // 未接颜色
    int missedColor = 0;
    // 默认文字颜色
    int itemTextColor = 0;
    // 深色文字颜色
    int itemDarkTextColor = 0;
    // 默认背景
    int itemNormalBgColor = 0;
    // 选中时背景
    int itemSelectedBgColor = 0;
    // 绿色
    int ttuGreenColor = 0;
    /**
     * Created on first use in showCallLogMorePopup and reused after that.
     */
    PopupWindow callLogMorePopup; // 下拉菜单
}
