/*
 * Turns the parser's item list into a SpannableStringBuilder and sets it on a TextView. Text
 * segments are appended in order while pos tracks where each one starts, and each gets size,
 * color, style, underline, link and alignment spans over exactly its own range; buttons are
 * skipped. If a segment's color is within about 10% of the background on all three channels, a
 * final span in the fallback color covers the whole text.
 */
package hk.garlevel.ucall.richtext;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

public final class SpannableRenderer {
    /**
     * 构造Android所使用的SpannableStringBuilder对象（简称为EXM）
     *
     * @param list              经过解析的待处理的标记列表
     * @param view              保存最终数据的文本视图
     * @param bkcolor           the background color of the item
     * @param fallbackColor     文本颜色与背景色过于接近时整体使用的替代颜色
     */
    public static void render(List list, TextView view, int bkcolor, int fallbackColor) {
        // With a null view the method does nothing.
        if (view != null) {
            boolean hilited = false;
            int pos = 0;

            SpannableStringBuilder sb = new SpannableStringBuilder();

            Iterator it = list.iterator();
            while (it.hasNext()) {
                TagHandler item = (TagHandler) it.next();

                if (item.getKind() == TagHandler.TEXT_SEGMENT) {
                    TextSegment ts = (TextSegment) item;
                    int distance = ts.getText().length();

                    sb.append(ts.getText());

                    // FontTag defaults to 16, so every segment gets a size span unless size="0"
                    // was given; the true flag makes the size dip rather than pixels.
                    if (ts.getFontSize() != 0) {
                        sb.setSpan(
                                new AbsoluteSizeSpan(ts.getFontSize(), true),
                                pos,  // pos是从0开始处理, 范围为[start, end)
                                pos + distance,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }

                    // A segment whose color equals this constant skips the closeness check, and
                    // once one close segment is found the check is skipped for the rest.
                    if (!hilited && ts.getColor() != -872415232)
                    {
                        int color = ts.getColor();

                        int rr = Color.red(bkcolor);
                        int rg = Color.green(bkcolor);
                        int rb = Color.blue(bkcolor);

                        // 透明度忽略
                        int cr = Color.red(color);
                        int cg = Color.green(color);
                        int cb = Color.blue(color);

                        // Each channel difference is scaled to 0..1 and counts as close below 0.1,
                        // which means at most 25 out of 255. Example: white text (255,255,255) on
                        // a background of (240,250,235) gives 15, 5 and 20, all close, so hilited
                        // becomes true.
                        double dd = Math.abs(rr - cr) / 255.0;
                        boolean redClose = (dd < 0.1);
                        dd = Math.abs(rg - cg) / 255.0;
                        boolean greenClose = (dd < 0.1);
                        dd = Math.abs(rb - cb) / 255.0;
                        boolean blueClose = (dd < 0.1);

                        boolean withBkColor = (redClose && greenClose && blueClose);

                        if (withBkColor) {
                            hilited = true;
                        }
                    }
                    // The segment's own color is applied even when it is close to the background;
                    // the fallback span added after the loop covers the same range again.
                    sb.setSpan(new ForegroundColorSpan(ts.getColor()), pos, pos + distance, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (ts.isUnderline()) {
                        sb.setSpan(new UnderlineSpan(), pos, pos + distance, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Bold and italic together map to a single BOLD_ITALIC span rather than two
                    // separate spans.
                    if (ts.isBold() && ts.isItalic())
                    {
                        sb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), pos, pos + distance, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (ts.isBold()) {
                        sb.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + distance, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (ts.isItalic()) {
                        sb.setSpan(new StyleSpan(Typeface.ITALIC), pos, pos + distance, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (ts.getLink() != null) {
                        sb.setSpan(new URLSpan(ts.getLink().getHref()), pos, pos + distance, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Only "center" and "right", in any case, produce an alignment span, with
                    // right mapped to ALIGN_OPPOSITE; "left" or any other value adds none.
                    if (ts.getAlignment().equalsIgnoreCase("center")) {
                        sb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), pos, pos + distance, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (ts.getAlignment().equalsIgnoreCase("right")) {
                        sb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), pos, pos + distance, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // pos advances by the appended length, so the next segment's spans start right
                    // after this one.
                    pos += ts.getText().length();
                } // END IF
            } // END WHILE

            // The fallback span runs from 0 to pos, the whole built text, and is added after all
            // the per-segment color spans.
            if (hilited) {
                sb.setSpan(new ForegroundColorSpan(fallbackColor), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            view.setText(sb);
        }
    }
}
