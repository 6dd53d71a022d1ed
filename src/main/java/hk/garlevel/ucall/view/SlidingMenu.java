/*
 * Puts a content view over optional left and right menu views and slides the content by scrolling
 * it: a negative scrollX uncovers the left menu, a positive one the right. onInterceptTouchEvent
 * claims a mostly horizontal drag, then onTouchEvent moves the content and shade with the finger
 * and, on release, animates to open or closed through the Scroller that computeScroll steps. The
 * toggle methods drive the same Scroller. leftEnabled and rightEnabled decide which side may move,
 * and setContent must run before any touch or toggle.
 */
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

  /**
   * Pixels by which the shade trails the content, so a strip of it shows at the content's edge
   * beside an open menu.
   */
  private static final int MENU_SHADOW_WIDTH = 20;
  private VelocityTracker velocityTracker;
  private Scroller scroller;
  private float lastX;
  private float lastY;
  private int screenWidth;
  private int screenHeight;
  /**
   * True once a horizontal drag is claimed; onInterceptTouchEvent returns it and onTouchEvent
   * moves the content only while it is set.
   */
  private boolean dragging;
  /**
   * Enable flags saved when a toggle opens a menu and restored when that menu closes.
   */
  private boolean savedLeftEnabled;
  private boolean savedRightEnabled;
  /**
   * Set only when a toggle opens the menu; it tells the closing paths to restore the saved flags.
   */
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

  /**
   * dx is a distance from the current scroll, not a target: from -200, scrollContentTo(200) ends
   * at 0. The 500 ms animation runs through computeScroll after invalidate.
   */
  private void scrollContentTo(int dx) {
    int startX = content.getScrollX();
    int startY = content.getScrollY();
    scroller.startScroll(startX, startY, dx, content.getScrollY(), 500);
    invalidate();
  }

  /**
   * context must be an Activity, because the cast is used to read the display size that sets the
   * shade to full screen.
   */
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

  /**
   * Zero when no left menu is set, so the snap arithmetic treats that side as zero width.
   */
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

  /**
   * Acts only when the content is fully closed (scrollX 0) or fully open on the left (scrollX
   * equal to minus the menu width); any other position, such as mid-animation, is ignored.
   */
  public final void toggleLeftMenu() {
    int menuWidth = leftMenu.getWidth();
    int scrollX = content.getScrollX();
    if (scrollX == 0) {
      leftMenu.setVisibility(View.VISIBLE);
      rightMenu.setVisibility(View.INVISIBLE);
      scrollContentTo(-menuWidth);
      // The flags are saved before being locked to left-only, so the close branch can restore
      // them.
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

  /**
   * Only sets the flags; menu visibility follows on the next ACTION_DOWN or toggle.
   */
  public final void setMenuEnabled(boolean leftEnabled, boolean rightEnabled) {
    this.leftEnabled = leftEnabled;
    this.rightEnabled = rightEnabled;
  }

  /**
   * Mirror of toggleLeftMenu for the right side; leftMenu may be null here, but rightMenu may not.
   */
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

  /**
   * Adds the shade and then the content; bringToFront keeps the content above both the menus and
   * the shade, so the shade shows only where it is offset past the content's edge.
   */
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

  /**
   * True for any left offset, including a partly open menu or one mid-animation.
   */
  public final boolean isLeftMenuOpen() {
    return content.getScrollX() < 0;
  }

  /**
   * On each frame, copies the Scroller position to the content and places the shade 20 px closer
   * to zero: currX -150 puts the shade at -130. It then invalidates to request the next frame
   * until the Scroller finishes.
   */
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

  /**
   * Returns dragging, so children keep the gesture until a horizontal drag is claimed, after which
   * the events go to onTouchEvent.
   */
  public boolean onInterceptTouchEvent(MotionEvent event) {
    int action = event.getAction();
    float x = event.getX();
    float y = event.getY();
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      lastX = x;
      lastY = y;
      dragging = false;
      // Shows only the menu on the enabled side; if both flags are set, the right menu wins
      // because its block runs second.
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
        float dx = x - lastX;
        float absDx = Math.abs(dx);
        float absDy = Math.abs(y - lastY);
        // a mainly horizontal move past the touch slop starts a drag
        if (absDx > touchSlop && absDx > absDy) {
          // With the left side enabled, content already shifted left-open may be dragged either
          // way, while closed content is claimed only for a rightward move; the right side is then
          // not checked.
          if (leftEnabled) {
            if (content.getScrollX() < 0.0F) {
              dragging = true;
              lastX = x;
              break;
            }
            if (dx > 0.0F) {
              dragging = true;
              lastX = x;
            }
            break;
          }
          if (rightEnabled) {
            if (content.getScrollX() > 0.0F) {
              dragging = true;
              lastX = x;
              break;
            }
            if (dx < 0.0F) {
              dragging = true;
              lastX = x;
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

  /**
   * The VelocityTracker is obtained once and fed every event so that the release can measure fling
   * speed.
   */
  public boolean onTouchEvent(MotionEvent event) {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    int action = event.getAction();
    float x = event.getX();
    float y = event.getY();
    switch (action) {
    default:
      break;
    case MotionEvent.ACTION_DOWN:
      // A new touch stops any running animation, so the finger takes over from the current
      // position.
      if (!scroller.isFinished()) {
        scroller.abortAnimation();
      }
      lastX = x;
      lastY = y;
      // Gives up the gesture for a touch on the fully open left menu itself.
      if (content.getScrollX() == -getLeftMenuWidth() && lastX < getLeftMenuWidth())
        return false;
      if (content.getScrollX() == getRightMenuWidth() && lastX > getLeftMenuWidth()) {
        return false;
      }
      break;

    case MotionEvent.ACTION_MOVE:
      if (dragging) {
        // dx is positive for a leftward finger move, which raises scrollX and shifts the content
        // left.
        float dx = lastX - x;
        lastX = x;
        float oldScrollX = content.getScrollX();
        float newScrollX = oldScrollX + dx;
        // Keeps the content from crossing zero toward the disabled side: with left enabled, a
        // newScrollX of 15 becomes 0.
        if (leftEnabled && newScrollX > 0.0F) {
          newScrollX = 0.0F;
        }
        if (rightEnabled && newScrollX < 0.0F) {
          newScrollX = 0.0F;
        }
        float scrollTarget;
        // A move further open stops at the menu width: with a 200 px left menu, an old value of
        // -190 and a dx of -30 give -220, which is clamped to -200.
        if (dx < 0.0F && oldScrollX < 0.0F) {
          scrollTarget = -getLeftMenuWidth();
          if (newScrollX > 0.0F) {
            scrollTarget = 0.0F;
          } else if (!(newScrollX < scrollTarget)) {
            scrollTarget = newScrollX;
          }
        } else if (dx > 0.0F && oldScrollX > 0.0F) {
          scrollTarget = getRightMenuWidth();
          if (newScrollX < 0.0F) {
            scrollTarget = 0.0F;
          } else if (!(newScrollX > scrollTarget)) {
            scrollTarget = newScrollX;
          }
        } else {
          scrollTarget = newScrollX;
        }
        if (content != null) {
          content.scrollTo((int) scrollTarget, content.getScrollY());
          if (scrollTarget < 0.0F)
            shade.scrollTo((int) scrollTarget + MENU_SHADOW_WIDTH, content.getScrollY());
          else
            shade.scrollTo((int) scrollTarget - MENU_SHADOW_WIDTH, content.getScrollY());
        }
      }
      break;

    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      if (dragging) {
        int distance = 0;
        // Velocity is in pixels per 100 ms; anything beyond ±50 counts as a fling.
        velocityTracker.computeCurrentVelocity(100);
        float velocityX = velocityTracker.getXVelocity();
        int scrollX = content.getScrollX();
        // Left side: a rightward fling opens, a leftward fling closes, otherwise the nearer end
        // wins. With a 200 px menu at rest at scrollX -120, -120 < -100, so distance is -200 -
        // (-120) = -80 and the content animates fully open.
        if (scrollX <= 0 && leftEnabled)
          if (velocityX > 50F) {
            distance = -getLeftMenuWidth() - scrollX;
          } else if (velocityX < -50F) {
            distance = -scrollX;
            // The flags are restored only if a toggle opened the menu; a menu opened by dragging
            // leaves them unchanged.
            if (leftShown) {
              leftShown = false;
              setMenuEnabled(savedLeftEnabled, savedRightEnabled);
            }
          } else if (scrollX < -getLeftMenuWidth() / 2) {
            distance = -getLeftMenuWidth() - scrollX;
          } else if (scrollX >= -getLeftMenuWidth() / 2) {
            distance = -scrollX;
            if (leftShown) {
              leftShown = false;
              setMenuEnabled(savedLeftEnabled, savedRightEnabled);
            }
          }
        // The right side mirrors this with the fling directions reversed: a leftward fling opens
        // to the menu width.
        if (scrollX >= 0 && rightEnabled) {
          if (velocityX < -50F) {
            distance = getRightMenuWidth() - scrollX;
          } else if (velocityX > 50F) {
            distance = -scrollX;
            if (rightShown) {
              rightShown = false;
              setMenuEnabled(savedLeftEnabled, savedRightEnabled);
            }
          } else if (scrollX > getRightMenuWidth() / 2) {
            distance = getRightMenuWidth() - scrollX;
          } else if (scrollX <= getRightMenuWidth() / 2) {
            distance = -scrollX;
            if (rightShown) {
              rightShown = false;
              setMenuEnabled(savedLeftEnabled, savedRightEnabled);
            }
          }
        }
        scrollContentTo(distance);
      }
      break;
    }
    return true;
  }

  /**
   * postInvalidate requests a redraw after each scroll of this layout and may be called from any
   * thread.
   */
  public void scrollTo(int x, int y) {
    super.scrollTo(x, y);
    postInvalidate();
  }
}
