/*
 * Sends taps on the download screen's tab buttons to selectTab: btnDowning selects tab 0 and
 * btnDowned selects tab 1. Taps on any other view are ignored.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

import hk.caldatia.ucall.R;

final class DownloadTabClickListener implements View.OnClickListener
{
    final DownloadFileActivity activity;

    DownloadTabClickListener(DownloadFileActivity downloadFileActivity)
    {
        activity = downloadFileActivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnDowning:
                activity.selectTab(0);
                break;
                
            case R.id.btnDowned:
                activity.selectTab(1);
                break;
                
            default:
                break;
        }
    }
}
