/*
 * Base activity that owns a loading dialog: _initWidget creates it and _showLoading and
 * _dismissLoading use it, so those two need _initWidget to have run first.
 */
package net.valvato.source.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.TextView;

public class ValvatoBaseActivity extends Activity {

	protected TextView title_name;
	private ProgressDialog loadingDialog;

	protected void _initHeader(){
	}

	protected void _initWidget(){
		loadingDialog = new ProgressDialog(this);
	}

	public void _showLoading(String msg){
		loadingDialog.setMessage(msg);
		loadingDialog.show();
	}

	public void _dismissLoading(){
		loadingDialog.dismiss();
	}
}
