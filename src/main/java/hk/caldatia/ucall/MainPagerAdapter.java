/*
 * Serves a fixed list of views as ViewPager pages. instantiateItem adds the view at a position to
 * the pager and returns that same view as its key, so isViewFromObject can compare by identity.
 * destroyItem removes the view again. The page count is the list size, and no state is saved or
 * restored.
 */
package hk.caldatia.ucall;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import hk.garlevel.ucall.download.AppUtil;

final class MainPagerAdapter extends PagerAdapter {
    private final List pages;
    final MainFramentActivity activity;
    MainPagerAdapter(final MainFramentActivity activity,final  List list) {
        super();
        this.activity = activity;
        this.pages = list;
    }

    /**
     * The view argument is the ViewPager container. The page to remove is looked up by position in
     * the list rather than taken from the object argument.
     */
    public final void destroyItem(View view, int position, Object object) {
        String s = "mListViews.size:" + this.pages.size() + ",arg1:" + position;
        AppUtil.reserveHook();
        ((ViewPager) view).removeView((View)this.pages.get(position));
    }

    public final void finishUpdate(View view) {
    }

    public final int getCount() {
        return this.pages.size();
    }

    public final Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView((View) this.pages.get(position));
        return this.pages.get(position);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void restoreState(Parcelable object, ClassLoader classLoader) {
    }

    public final Parcelable saveState() {
        return null;
    }

    public final void startUpdate(View view) {
    }
}
