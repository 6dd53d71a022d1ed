/*
 * Vertical index strip that splits its height into equal slots, one per entry of letters, and
 * draws each entry centred in its slot. dispatchTouchEvent maps the finger's y to a slot index,
 * stores it in selectedIndex and tells the LetterListener when the index changes. onDraw reads
 * selectedIndex and pressed to highlight that entry and grey the background. Releasing or
 * cancelling the touch clears the selection.
 */
package hk.garlevel.ucall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ContactListLetterView extends View {

  LetterListener listener;
  /**
   * 27 entries; their count sets the slot height in both touch mapping and drawing.
   */
  String letters[] = {
    "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 
    "", "", "", "", "", "", "", "", "", "", ""
  };
  /**
   * -1 means no entry is highlighted.
   */
  int selectedIndex;
  Paint paint;
  boolean pressed;
  int selectedColor;

  public ContactListLetterView(Context context) {
    super(context);
    selectedIndex = -1;
    paint = new Paint();
    pressed = false;
    selectedColor = 0xff95cc01;
  }

  public ContactListLetterView(Context context, AttributeSet attributeset) {
    super(context, attributeset);
    selectedIndex = -1;
    paint = new Paint();
    pressed = false;
    selectedColor = 0xff95cc01;
  }

  public ContactListLetterView(Context context, AttributeSet attributeset, int i) {
    super(context, attributeset, i);
    selectedIndex = -1;
    paint = new Paint();
    pressed = false;
    selectedColor = 0xff95cc01;
  }

  public final void setListener(LetterListener letterlistener) {
    listener = letterlistener;
  }

  /**
   * Handles every touch here and returns true without calling super, so the view owns the whole
   * gesture and the framework does not reach onTouchEvent through this path.
   */
  public boolean dispatchTouchEvent(MotionEvent event) {
    int action = event.getAction();
    int oldIndex = selectedIndex;
    float y = event.getY();
    int height = getHeight();
    // Integer slot height, with the remainder split above and below. Height 550 gives 20 px slots
    // and 5 px margins, so y 95 maps to 90 / 20 = slot 4, while y 2 gives -3 / 20, which truncates
    // to slot 0.
    int letterHeight = height / letters.length;
    // index of the touched letter, the letters being centered vertically
    int index = (int) (y - (height - letters.length * letterHeight) / 2) / letterHeight;
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      pressed = true;
      // Acts only when the slot changes and a listener is set, so without a listener nothing is
      // highlighted.
      if (oldIndex != index && listener != null && index >= 0 && index < letters.length) {
        listener.onLetterSelected(letters[index]);
        selectedIndex = index;
        invalidate();
      }
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      pressed = false;
      selectedIndex = -1;
      invalidate();
      break;
    case MotionEvent.ACTION_MOVE:
      if (oldIndex != index && listener != null && index >= 0 && index < letters.length) {
        listener.onLetterSelected(letters[index]);
        selectedIndex = index;
        invalidate();
      }
      break;
    default:
      break;
    }
    return true;
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (pressed) {
      canvas.drawColor(0xff888888);
    }
    float height = getHeight();
    float width = getWidth();
    int index = 0;
    float xOffset;
    int textSize;
    // Text size steps with height: 900 px gives size 12 with no shift, 400 px gives 12 with a -2
    // px shift, and 250 px gives 7 with a +1.5 px shift.
    if (height < 800F) {
      textSize = 16;
    } else {
      textSize = 12;
    }
    xOffset = 0.0F;
    if (height < 500F) {
      xOffset = -2F;
      textSize = 12;
    }
    if (height < 300F) {
      xOffset = 1.5F;
      textSize = 7;
    }
    // Float slot height, so top comes out about 0 here, unlike the integer margin used for
    // touches.
    float letterHeight = height / (float) letters.length;
    float top = (height - (float) letters.length * letterHeight) / 2.0F;
    Typeface typeface = Typeface.create("", 0);
    paint.setTypeface(typeface);
    for (; index < letters.length; index++) {
      paint.setTextSize(textSize);
      float x = (width - paint.measureText(letters[index])) / 2.0F + xOffset;
      // The baseline sits at the bottom of each slot.
      float y = (float) (index + 1) * letterHeight + top;
      // -1 as an ARGB int is opaque white.
      paint.setColor(-1);
      paint.setTypeface(Typeface.DEFAULT);
      paint.setAntiAlias(true);
      if (index == selectedIndex) {
        paint.setColor(selectedColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setFakeBoldText(true);
      }
      canvas.drawText(letters[index], x, y, paint);
      // reset clears colour, size and bold after each entry, which is why they are set again on
      // every pass.
      paint.reset();
    }

  }

  public boolean onTouchEvent(MotionEvent motionevent) {
    return super.onTouchEvent(motionevent);
  }
}
