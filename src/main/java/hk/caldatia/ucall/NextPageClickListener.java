/*
 * Moves the pager forward one page from its current item. ViewPager clamps the index, so a click
 * on the last page leaves the page unchanged.
 */
package hk.caldatia.ucall;

import android.support.v4.view.ViewPager;
import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
    private final ViewPager pager;
    final MainFramentActivity activity;

    NextPageClickListener(final MainFramentActivity activity, final ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    public final void onClick( final View view) {
        this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
    }
}
