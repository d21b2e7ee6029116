/*
 * Delivers the outcome of an HTTP request back to its caller. HttpConnThread broadcasts ACTION
 * with a "filter" extra, and onReceive looks up the listener ValvatoApp holds under that filter.
 * It calls onFailed when an "exception" extra is present and onSucceed with the body and cache
 * path otherwise.
 */
package net.valvato.boardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.valvato.tools.ValvatoApp;

public class HttpConnReceiver extends BroadcastReceiver {

	public static final String ACTION = "net.valvato.HTTP_CONN";

	public interface HttpConnListener {
		void onSucceed(String result, String cachePath);

		void onFailed(Exception e);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A listener must be registered under this filter before the broadcast arrives; otherwise
		// the lookup gives null.
		HttpConnListener listener = ValvatoApp.getInstance().getHttpConnListener(intent.getStringExtra("filter"));
		Exception e = (Exception) intent.getSerializableExtra("exception");
		if(e != null)
			listener.onFailed(e);
		else
			listener.onSucceed(intent.getStringExtra("result"), intent.getStringExtra("cachePath"));
	}
}
