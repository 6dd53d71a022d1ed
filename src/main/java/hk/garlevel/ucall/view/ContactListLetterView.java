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
  String letters[] = {
    "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 
    "", "", "", "", "", "", "", "", "", "", ""
  };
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

  public boolean dispatchTouchEvent(MotionEvent motionevent) {
    int l = motionevent.getAction();
    int k = selectedIndex;
    float y = motionevent.getY();
    int k1 = getHeight();
    int l1 = k1 / letters.length;
    // index of the touched letter, the letters being centered vertically
    int i = (int) (y - (k1 - letters.length * l1) / 2) / l1;
    switch (l) {
    case 0:
      pressed = true;
      if (k != i && listener != null && i >= 0 && i < letters.length) {
        listener.onLetterSelected(letters[i]);
        selectedIndex = i;
        invalidate();
      }
      break;
    case 1:
    case 3:
      pressed = false;
      selectedIndex = -1;
      invalidate();
      break;
    case 2:
      if (k != i && listener != null && i >= 0 && i < letters.length) {
        listener.onLetterSelected(letters[i]);
        selectedIndex = i;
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
    float f2 = getHeight();
    float f4 = getWidth();
    int j = 0;
    float f;
    int i;
    if (f2 < 800F) {
      i = 16;
    } else {
      i = 12;
    }
    f = 0.0F;
    if (f2 < 500F) {
      f = -2F;
      i = 12;
    }
    if (f2 < 300F) {
      f = 1.5F;
      i = 7;
    }
    float f3 = f2 / (float) letters.length;
    float f1 = ((float) f2 - (float) letters.length * f3) / 2.0F;
    Typeface typeface = Typeface.create("", 0);
    paint.setTypeface(typeface);
    for (; j < letters.length; j++) {
      paint.setTextSize(i);
      float f5 = (f4 - paint.measureText(letters[j])) / 2.0F + f;
      float f6 = (float) (j + 1) * f3 + f1;
      paint.setColor(-1);
      paint.setTypeface(Typeface.DEFAULT);
      paint.setAntiAlias(true);
      if (j == selectedIndex) {
        paint.setColor(selectedColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setFakeBoldText(true);
      }
      canvas.drawText(letters[j], f5, f6, paint);
      paint.reset();
    }

  }

  public boolean onTouchEvent(MotionEvent motionevent) {
    return super.onTouchEvent(motionevent);
  }
}
