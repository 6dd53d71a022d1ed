package hk.garlevel.ucall.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import hk.caldatia.ucall.R;

public class SlidingMenu extends RelativeLayout {

  private static final int MENU_SHADOW_WIDTH = 20;
  private VelocityTracker velocityTracker;
  private Scroller scroller;
  private float lastX;
  private float lastY;
  private int screenWidth;
  private int screenHeight;
  private boolean dragging;
  private boolean savedLeftEnabled;
  private boolean savedRightEnabled;
  private boolean leftShown;
  private boolean rightShown;
  private int touchSlop;
  private View leftMenu;
  private View rightMenu;
  private RelativeLayout shade;
  private View content;
  private boolean leftEnabled;
  private boolean rightEnabled;
  private Context context;

  public SlidingMenu(Context context) {
    super(context);
    dragging = true;
    savedLeftEnabled = true;
    savedRightEnabled = false;
    leftShown = false;
    rightShown = false;
    leftEnabled = true;
    rightEnabled = false;
    init(context);
  }

  public SlidingMenu(Context context, AttributeSet attributeset) {
    super(context, attributeset);
    dragging = true;
    savedLeftEnabled = true;
    savedRightEnabled = false;
    leftShown = false;
    rightShown = false;
    leftEnabled = true;
    rightEnabled = false;
    init(context);
  }

  public SlidingMenu(Context context, AttributeSet attributeset, int i) {
    super(context, attributeset, i);
    dragging = true;
    savedLeftEnabled = true;
    savedRightEnabled = false;
    leftShown = false;
    rightShown = false;
    leftEnabled = true;
    rightEnabled = false;
    init(context);
  }

  private void scrollContentTo(int dx) {
    int startX = content.getScrollX();
    int startY = content.getScrollY();
    scroller.startScroll(startX, startY, dx, content.getScrollY(), 500);
    invalidate();
  }

  private void init(Context context) {
    this.context = context;
    shade = new RelativeLayout(context);
    scroller = new Scroller(getContext());
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    Display display = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay();
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
    RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
    layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
    shade.setLayoutParams(layoutparams);
  }

  private int getLeftMenuWidth()
  {
    if (leftMenu == null)
      return 0;
    else
      return leftMenu.getWidth();
  }

  private int getRightMenuWidth() {
    if (rightMenu == null)
      return 0;
    else
      return rightMenu.getWidth();
  }

  public final void toggleLeftMenu() {
    int menuWidth = leftMenu.getWidth();
    int scrollX = content.getScrollX();
    if (scrollX == 0) {
      leftMenu.setVisibility(View.VISIBLE);
      rightMenu.setVisibility(View.INVISIBLE);
      scrollContentTo(-menuWidth);
      savedLeftEnabled = leftEnabled;
      savedRightEnabled = rightEnabled;
      leftShown = true;
      setMenuEnabled(true, false);
    } else if (scrollX == -menuWidth) {
      scrollContentTo(menuWidth);
      if (leftShown) {
        leftShown = false;
        setMenuEnabled(savedLeftEnabled, savedRightEnabled);
      }
    }
  }

  public final void setLeftMenu(View view) {
    addView(view, new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    leftMenu = view;
  }

  public final void setMenuEnabled(boolean leftEnabled, boolean rightEnabled) {
    this.leftEnabled = leftEnabled;
    this.rightEnabled = rightEnabled;
  }

  public final void toggleRightMenu() {
    int menuWidth = rightMenu.getWidth();
    int scrollX = content.getScrollX();
    if (scrollX == 0) {
      if (leftMenu != null) {
        leftMenu.setVisibility(View.INVISIBLE);
      }
      rightMenu.setVisibility(View.VISIBLE);
      scrollContentTo(menuWidth);
      savedLeftEnabled = leftEnabled;
      savedRightEnabled = rightEnabled;
      rightShown = true;
      setMenuEnabled(false, true);
    } else if (scrollX == menuWidth) {
      scrollContentTo(-menuWidth);
      if (rightShown) {
        rightShown = false;
        setMenuEnabled(savedLeftEnabled, savedRightEnabled);
      }
    }
  }

  public final void setRightMenu(View view) {
    android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    addView(view, layoutparams);
    rightMenu = view;
  }

  public final void setContent(View view) {
    android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(screenWidth, screenHeight);
    layoutparams1.addRule(RelativeLayout.CENTER_IN_PARENT);
    View view1 = new View(context);
    view1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shade_bg));
    shade.addView(view1, layoutparams1);
    addView(shade, layoutparams1);
    addView(view, layoutparams);
    content = view;
    content.bringToFront();
  }

  public final boolean isLeftMenuOpen() {
    return content.getScrollX() < 0;
  }

  public void computeScroll() {
    if (!scroller.isFinished() && scroller.computeScrollOffset()) {
      int scrollX = content.getScrollX();
      int scrollY = content.getScrollY();
      int currX = scroller.getCurrX();
      int currY = scroller.getCurrY();
      if (scrollX != currX || scrollY != currY) {
        if (content != null) {
          content.scrollTo(currX, currY);
          if (currX < 0) {
            shade.scrollTo(currX + MENU_SHADOW_WIDTH, currY);
          } else {
            shade.scrollTo(currX - MENU_SHADOW_WIDTH, currY);
          }
        }
      }
      invalidate();
    }
  }

  public final boolean isRightMenuOpen() {
    return content.getScrollX() > 0;
  }

  public boolean onInterceptTouchEvent(MotionEvent motionevent) {
    int i = motionevent.getAction();
    float f = motionevent.getX();
    float f1 = motionevent.getY();
    switch (i) {
    case MotionEvent.ACTION_DOWN:
      lastX = f;
      lastY = f1;
      dragging = false;
      if (leftEnabled) {
        if (leftMenu != null)
          leftMenu.setVisibility(View.VISIBLE);
        rightMenu.setVisibility(View.INVISIBLE);
      }
      if (rightEnabled) {
        if (leftMenu != null)
          leftMenu.setVisibility(View.INVISIBLE);
        rightMenu.setVisibility(View.VISIBLE);
      }
      break;

    case MotionEvent.ACTION_MOVE:
      {
        float f2 = f - lastX;
        float f3 = Math.abs(f2);
        float f4 = Math.abs(f1 - lastY);
        // a mainly horizontal move past the touch slop starts a drag
        if (f3 > (float) touchSlop && f3 > f4) {
          if (leftEnabled) {
            if ((float) content.getScrollX() < 0.0F) {
              dragging = true;
              lastX = f;
              break;
            }
            if (f2 > 0.0F) {
              dragging = true;
              lastX = f;
            }
            break;
          }
          if (rightEnabled) {
            if ((float) content.getScrollX() > 0.0F) {
              dragging = true;
              lastX = f;
              break;
            }
            if (f2 < 0.0F) {
              dragging = true;
              lastX = f;
            }
          }
        }
        break;
      }

    default:
      break;
    }
    return dragging;
  }

  public boolean onTouchEvent(MotionEvent motionevent) {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(motionevent);
    int i = motionevent.getAction();
    float f = motionevent.getX();
    float f1 = motionevent.getY();
    switch (i) {
    default:
      break;
    case MotionEvent.ACTION_DOWN:
      if (!scroller.isFinished()) {
        scroller.abortAnimation();
      }
      lastX = f;
      lastY = f1;
      if (content.getScrollX() == -getLeftMenuWidth() && lastX < (float) getLeftMenuWidth())
        return false;
      if (content.getScrollX() == getRightMenuWidth() && lastX > (float) getLeftMenuWidth()) {
        return false;
      }
      break;

    case MotionEvent.ACTION_MOVE:
      if (dragging) {
        float f4 = lastX - f;
        lastX = f;
        float f6 = content.getScrollX();
        float f7 = f6 + f4;
        if (leftEnabled && f7 > 0.0F) {
          f7 = 0.0F;
        }
        if (rightEnabled && f7 < 0.0F) {
          f7 = 0.0F;
        }
        float f8;
        if (f4 < 0.0F && f6 < 0.0F) {
          f8 = -getLeftMenuWidth();
          if (f7 > 0.0F) {
            f8 = 0.0F;
          } else if (!(f7 < f8)) {
            f8 = f7;
          }
        } else if (f4 > 0.0F && f6 > 0.0F) {
          f8 = getRightMenuWidth();
          if (f7 < 0.0F) {
            f8 = 0.0F;
          } else if (!(f7 > f8)) {
            f8 = f7;
          }
        } else {
          f8 = f7;
        }
        if (content != null) {
          content.scrollTo((int) f8, content.getScrollY());
          if (f8 < 0.0F)
            shade.scrollTo((int) f8 + MENU_SHADOW_WIDTH, content.getScrollY());
          else
            shade.scrollTo((int) f8 - MENU_SHADOW_WIDTH, content.getScrollY());
        }
      }
      break;

    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      if (dragging) {
        int j = 0;
        velocityTracker.computeCurrentVelocity(100);
        float f2 = velocityTracker.getXVelocity();
        int k = content.getScrollX();
        if (k <= 0 && leftEnabled)
          if (f2 > 50F) {
            j = -getLeftMenuWidth() - k;
          } else if (f2 < -50F) {
            j = -k;
            if (leftShown) {
              leftShown = false;
              setMenuEnabled(savedLeftEnabled, savedRightEnabled);
            }
          } else if (k < -getLeftMenuWidth() / 2) {
            j = -getLeftMenuWidth() - k;
          } else if (k >= -getLeftMenuWidth() / 2) {
            j = -k;
            if (leftShown) {
              leftShown = false;
              setMenuEnabled(savedLeftEnabled, savedRightEnabled);
            }
          }
        if (k >= 0 && rightEnabled) {
          if (f2 < -50F) {
            j = getRightMenuWidth() - k;
          } else if (f2 > 50F) {
            j = -k;
            if (rightShown) {
              rightShown = false;
              setMenuEnabled(savedLeftEnabled, savedRightEnabled);
            }
          } else if (k > getRightMenuWidth() / 2) {
            j = getRightMenuWidth() - k;
          } else if (k <= getRightMenuWidth() / 2) {
            j = -k;
            if (rightShown) {
              rightShown = false;
              setMenuEnabled(savedLeftEnabled, savedRightEnabled);
            }
          }
        }
        scrollContentTo(j);
      }
      break;
    }
    return true;
  }

  public void scrollTo(int i, int j) {
    super.scrollTo(i, j);
    postInvalidate();
  }
}
