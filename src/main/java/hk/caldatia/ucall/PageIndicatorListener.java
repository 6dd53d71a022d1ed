/*
 * Keeps a page indicator in step with a ViewPager. On each selection, it writes "position/count"
 * with its first character highlighted. It also shows or hides the previous and next buttons at
 * the two ends. Scroll callbacks are ignored.
 */
package hk.caldatia.ucall;

import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    private final int count;
    private final TextView indicatorView;
    private final ImageButton prevButton;
    private final ImageButton nextButton;
    final MainFramentActivity activity;

    /**
     * count is the fixed total of pages, used both in the label and in the last-page test.
     */
    PageIndicatorListener(final MainFramentActivity activity,final  int count, final TextView indicatorView,
                          final ImageButton prevButton, final ImageButton nextButton) {
        this.activity = activity;
        this.count = count;
        this.indicatorView = indicatorView;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
    }

    public final void onPageScrollStateChanged(final int state) {
    }

    public final void onPageScrolled(final int position, final float positionOffset,final  int positionOffsetPixels) {
    }

    public final void onPageSelected(final int position) {
        // The position is zero-based, so the first of 5 pages reads "1/5".
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                new StringBuilder(String.valueOf(position+1)).append("/").append(this.count).toString());
        // The span covers only the first character, so from page 10 on only the leading digit is
        // highlighted.
        ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textHighLight)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.indicatorView.setText(ssb);
        // With a count of 5, position 0 hides previous, position 4 hides next, and positions 1 to
        // 3 show both.
        if (position == 0) {
            this.prevButton.setVisibility(View.INVISIBLE);
            this.nextButton.setVisibility(View.VISIBLE);
        } else if (position == this.count - 1) {
            this.nextButton.setVisibility(View.INVISIBLE);
            this.prevButton.setVisibility(View.VISIBLE);
        } else {
            this.prevButton.setVisibility(View.VISIBLE);
            this.nextButton.setVisibility(View.VISIBLE);
        }
    }
}
