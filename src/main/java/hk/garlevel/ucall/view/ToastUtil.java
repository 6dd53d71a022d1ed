/*
 * Shows text in a custom centred toast view, reusing one static Toast that is created on the first
 * call with that call's context.
 */
package hk.garlevel.ucall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Gravity;

import hk.garlevel.ucall.download.ScaleUtil;
import hk.caldatia.ucall.R;

public final class ToastUtil {

  private static Toast toast = null;

  public static void showToast(Context context, int i) {
    showToast(context, context.getResources().getString(i), Toast.LENGTH_LONG);
  }

  /**
   * Each call inflates a fresh view, caps its width through ScaleUtil with factor 0.96 and sets
   * duration i before showing it.
   */
  public static void showToast(Context context, String s, int i) {
    TextView textview = (TextView) LayoutInflater.from(context).inflate(R.layout.toast, null);
    textview.setText(s);
    textview.setMaxWidth(ScaleUtil.scaleWidth(context, 0.96D));
    if (toast == null) {
      toast = new Toast(context);
    }
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setDuration(i);
    toast.setView(textview);
    toast.show();
  }

}
