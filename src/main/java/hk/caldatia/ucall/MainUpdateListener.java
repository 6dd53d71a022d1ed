/*
 * On a page selection, sends message 100 to each of the three static screen handlers that exists.
 * It then sets the sliding menu's two flags by page: the first page enables only the first flag,
 * the last page only the second, and pages in between disable both.
 */
package hk.caldatia.ucall;

import hk.garlevel.ucall.fragment.PageSelectListener;

final class MainUpdateListener implements PageSelectListener {
    final MainFramentActivity activity;
    MainUpdateListener(final MainFramentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected() {
        if (DialActivity.uiHandler != null) {
            DialActivity.uiHandler.sendEmptyMessage(100);
        }
        if (ContactActivity.handler != null) {
            ContactActivity.handler.sendEmptyMessage(100);
        }
        if (RechargeActivity.handler != null) {
            RechargeActivity.handler.sendEmptyMessage(100);
        }
        if (this.activity.centerFragment.isAtFirstPage()) {
            MainFramentActivity.slidingMenu.setMenuEnabled(true, false);
        } else if (this.activity.centerFragment.isAtLastPage()) {
            MainFramentActivity.slidingMenu.setMenuEnabled(false, true);
        } else {
            MainFramentActivity.slidingMenu.setMenuEnabled(false, false);
        }
    }
}
