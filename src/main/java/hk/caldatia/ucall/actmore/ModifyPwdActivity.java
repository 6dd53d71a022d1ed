/*
 * Builds the change-password form with old, new and confirm fields and a submit button whose
 * listener gets this activity. It serves a progress dialog for id 1 and cancels any stored
 * password-change task when the screen is destroyed.
 */
package hk.caldatia.ucall.actmore;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.garlevel.ucall.view.Dialogs;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

public class ModifyPwdActivity extends UCallActivity {
	EditText oldPwdEdit;
	EditText newPwdEdit;
	EditText surePwdEdit;
	
	Button submitButton;
	/**
	 * Package-visible slots for an old and a new password. Nothing in this class assigns or reads
	 * them.
	 */
	String pendingOldPwd;
	String pendingNewPwd;
	ChangePwdTask modifyTask;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifypwd);
		oldPwdEdit = (EditText) findViewById(R.id.etOldPwd);
		newPwdEdit = (EditText) findViewById(R.id.etNewPwd);
		surePwdEdit = (EditText) findViewById(R.id.etSurePwd);

		submitButton = (Button) findViewById(R.id.btnModifyPwd);
		submitButton.setOnClickListener(new ModifyPwdSubmitListener(this));
		
		ImageButton backbutton = (ImageButton) findViewById(R.id.back_act);
		TextView title = (TextView) findViewById(R.id.title_act);
		title.setText("修改密码");

		backbutton.setOnClickListener(new ModifyPwdCloseListener(this));
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 1 is built here. Every other id falls through to the base implementation.
        if (id == 1) return Dialogs.createProgressDialog(this, R.string.submittingNewpwd); 
        return super.onCreateDialog(id);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts a running task and stops its onPostExecute from running, so
		// nothing touches the form after destruction.
		if (modifyTask != null) modifyTask.cancel(true);
	}

}
