/*
 * Version dialog that reads hasNew, verdesc and verurl from the intent that started it. When a new
 * version exists, the OK button is shown and cancel gets a "later" label; otherwise only a close
 * button remains. Both buttons share one VersionDialogClickListener, which reads verUrl from this
 * activity.
 */
package hk.caldatia.ucall.actother;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hk.garlevel.ucall.richtext.RichTextParser;
import hk.garlevel.ucall.download.AppUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

public class VersionDialogActivity extends UCallActivity
{
    /**
     * Package-visible so that the click listener can queue the download.
     */
    String verUrl;
    private boolean hasNew;
    private String verDesc;

    RichTextParser richTextParser = new RichTextParser();
    private Button okButton;
    private Button cancelButton;

    private View.OnClickListener clickListener = new VersionDialogClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_dialog);

        // When the extras are missing, hasNew is false and the description and URL are null, which
        // leaves a dialog with only a close button.
        hasNew = getIntent().getBooleanExtra("hasNew", false);
        verDesc = getIntent().getStringExtra("verdesc");
        String logText = "verdesc:" + verDesc;
        AppUtil.reserveHook();
        verUrl = getIntent().getStringExtra("verurl");

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        okButton.setOnClickListener(clickListener);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setText(hasNew ? "稍后再说" : "关闭");
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(clickListener);

        TextView tvDesc = (TextView) findViewById(R.id.tv_verdesc);
        tvDesc.setText(verDesc);
    }
}
