/*
 * Dialog built from a base layout that has a title and a vertical content area. Each add method
 * appends an inflated view to that area in call order, so messages and custom views must be added
 * before the first button call to appear above the buttons. The button setters share one bottom
 * bar, inflated lazily, that holds OK, neutral and cancel buttons. onBackPressed reuses that bar
 * to run the cancel listener.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.graphics.Color;

import hk.garlevel.ucall.download.ScaleUtil;
import hk.caldatia.ucall.R;

public final class CustomDialog extends Dialog {

  private TextView titleView;
  private LinearLayout contentLayout;
  private LinearLayout contentRoot;
  private View bottomView;
  private Context context;

  public CustomDialog(Context context) {
    super(context, R.style.diyDialog);
    bottomView = null;
    setContentView(R.layout.dialog_base);
    this.context = context;
    contentRoot = (LinearLayout) findViewById(R.id.linear);
    titleView = (TextView) findViewById(R.id.dialog_title);
    contentLayout = (LinearLayout) findViewById(R.id.dialog_content);
  }

  /**
   * showTitle decides whether the title row is shown or removed from the layout; it is unboxed, so
   * it must not be null.
   */
  public CustomDialog(Context context, Boolean showTitle) {
    super(context, R.style.diyDialog);
    bottomView = null;
    setContentView(R.layout.dialog_base);
    this.context = context;
    contentRoot = (LinearLayout) findViewById(R.id.linear);
    titleView = (TextView) findViewById(R.id.dialog_title);
    if (showTitle.booleanValue()) {
      titleView.setVisibility(View.VISIBLE);
    } else {
      titleView.setVisibility(View.GONE);
    }
    contentLayout = (LinearLayout) findViewById(R.id.dialog_content);
  }

  /**
   * Inflates and appends the bottom bar on first use. Later calls reuse it and only fill in the
   * button with id i.
   */
  private void addBottomButton(int i, String s, android.view.View.OnClickListener onclicklistener) {
    if (bottomView == null) {
      bottomView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
      contentLayout.addView(bottomView);
    }
    Button button = (Button) bottomView.findViewById(i);
    button.setText(s);
    button.setOnClickListener(onclicklistener);
    button.setVisibility(View.VISIBLE);
  }

  public final void showServiceAgreement() {
    // Uses R.id.dialog_msg as the reuse id, so a second call replaces the text instead of adding
    // another view.
    addMessageView(R.id.dialog_msg, context.getResources().getString(R.string.serviceAgreementInfo), 3);
  }

  /**
   * Icon resource i is drawn left of the title text; the zeros mean no drawable on the other
   * sides.
   */
  public final void setTitleIcon(int i) {
    titleView.setCompoundDrawablesWithIntrinsicBounds(i, 0, 0, 0);
  }

  public final void setOkButton(int i, android.view.View.OnClickListener onclicklistener) {
    setOkButton(context.getResources().getString(i), onclicklistener);
  }

  /**
   * i doubles as the lookup id: the inflated root is given id i, so a later call with the same i
   * finds it and only updates gravity j, text and style. The height is capped through ScaleUtil
   * with factor 0.7, and text beyond that scrolls.
   */
  public final void addMessageView(int i, String s, int j) {
    View view = contentLayout.findViewById(i);
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.dialog_textview, null);
      view.setId(i);
      contentLayout.addView(view);
    }
    TextView textview = (TextView) view.findViewById(i);
    if (textview != null) {
      textview.setGravity(j);
      textview.setMaxHeight(ScaleUtil.scaleHeight(context, 0.7D));
      textview.setText(s);
      textview.setMovementMethod(ScrollingMovementMethod.getInstance());
      textview.setTextColor(Color.BLACK);
    }
  }

  public final void setTitleText(String s) {
    titleView.setText(s);
  }

  public final void setOkButton(String s, android.view.View.OnClickListener onclicklistener) {
    addBottomButton(R.id.btnOk, s, onclicklistener);
  }

  public final void addMessage(int i) {
    addMessageText(context.getResources().getString(i));
  }

  public final void setNeutralButton(int i, android.view.View.OnClickListener onclicklistener) {
    addBottomButton(R.id.btnNeutral, context.getResources().getString(i), onclicklistener);
  }

  /**
   * Unlike addMessageView, this appends a new text view on every call.
   */
  public final void addMessageText(String s) {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_textview, null);
    contentLayout.addView(view);
    TextView textview = (TextView) view.findViewById(R.id.dialog_msg);
    textview.setMaxHeight(ScaleUtil.scaleHeight(context, 0.7D));
    textview.setText(s);
    textview.setMovementMethod(ScrollingMovementMethod.getInstance());
    textview.setTextColor(Color.BLACK);
  }

  public final void setCancelButton(String s, android.view.View.OnClickListener onclicklistener) {
    addBottomButton(R.id.btnCancel, s, onclicklistener);
  }

  /**
   * Inflates layout i and appends it with no further setup.
   */
  public final void addCustomView(int i) {
    contentLayout.addView(LayoutInflater.from(context).inflate(i, null));
  }

  public final void setCancelButton(int i, android.view.View.OnClickListener onclicklistener) {
    setCancelButton(context.getResources().getString(i), onclicklistener);
  }

  /**
   * Same reuse scheme as addMessageView but with a fixed id, so each tip replaces the last one;
   * the height cap uses factor 0.4.
   */
  public final void addTipView(String s) {
    View view = contentLayout.findViewById(55535);
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.dialog_textview, null);
      view.setId(55535);
      contentLayout.addView(view);
    }
    TextView textview = (TextView) view.findViewById(55535);
    if (textview != null) {
      textview.setMaxHeight(ScaleUtil.scaleHeight(context, 0.4D));
      textview.setText(s);
      textview.setMovementMethod(ScrollingMovementMethod.getInstance());
      textview.setTextColor(Color.BLACK);
    }
  }

  /**
   * When a bottom bar exists, back first clicks its cancel button so that listener runs, then the
   * default back handling follows.
   */
  public final void onBackPressed() {
    if (bottomView != null) {
      Button button = (Button) bottomView.findViewById(R.id.btnCancel);
      if (button != null) {
        button.performClick();
      }
    }
    super.onBackPressed();
  }

  /**
   * Overrides Dialog.setTitle(int) to write into the custom title view.
   */
  public final void setTitle(int i) {
    titleView.setText(i);
  }
}
