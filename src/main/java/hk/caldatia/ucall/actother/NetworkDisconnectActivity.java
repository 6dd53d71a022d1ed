/*
 * Screen shown when no network is available: it sets its own title, lets the back button close it,
 * and offers a button that calls AppUtil.openNetworkSettings.
 */
package hk.caldatia.ucall.actother;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

/**
 * 网络不可用程序
 * 
 */
public class NetworkDisconnectActivity extends UCallActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.networkdisconnect);
        
        ImageButton back = (ImageButton)this.findViewById(R.id.back_act);
        TextView title = (TextView)findViewById(R.id.title_act);
        title.setText("网络不可用");
        back.setOnClickListener(new BackClickListener(this));
        Button setNetBtn = (Button)findViewById(R.id.set_network);
        // Both buttons end by finishing this screen, so it does not stay on the back stack.
        setNetBtn.setOnClickListener(new SetNetworkClickListener(this));
    }


}
