/*
 * LinearLayout that, while intercepting is set, takes every touch from its children and reports
 * each release to its TabSwitchListener. Otherwise it intercepts the way LinearLayout normally
 * does.
 */
package hk.garlevel.ucall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.fragment.TabSwitchListener;

public class FragmentLinearLayout extends LinearLayout {

  TabSwitchListener callback;
  private boolean intercepting;

  public FragmentLinearLayout(Context context, AttributeSet attributeset) {
    super(context, attributeset);
    intercepting = false;
  }

  public final void setCallback(TabSwitchListener tabswitchlistener) {
    callback = tabswitchlistener;
  }

  public final void setIntercepting(boolean flag) {
    intercepting = flag;
  }

  public boolean dispatchTouchEvent(MotionEvent motionevent) {
    return super.dispatchTouchEvent(motionevent);
  }

  public boolean onInterceptTouchEvent(MotionEvent motionevent) {
    if (intercepting) {
      return true;
    } else {
      return super.onInterceptTouchEvent(motionevent);
    }
  }

  /**
   * Returning true only for ACTION_DOWN claims the gesture, so the later ACTION_UP arrives here.
   * The callback fires on that release only if intercepting is still set.
   */
  public boolean onTouchEvent(MotionEvent motionevent) {
    if (motionevent.getAction() == MotionEvent.ACTION_UP) {
      AppUtil.reserveHook();
      if (callback != null && intercepting) {
        callback.onTabSwitched();
      }
    }
    return motionevent.getAction() == MotionEvent.ACTION_DOWN;
  }
}
