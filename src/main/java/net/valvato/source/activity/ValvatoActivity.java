/*
 * Base for site screens. It keeps the current site id and a main-thread Handler, builds request
 * URLs from a site's stored base URL, and shows toasts from any thread.
 */
package net.valvato.source.activity;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.valvato.tools.ValvatoApp;

public class ValvatoActivity extends ValvatoBaseActivity {

	public String siteAppId;
	public Handler handler = new Handler(Looper.getMainLooper());

	public static String getSiteUrl(String siteAppId, String query){
		// For a stored siteurl S and the query "module=profile", this returns S +
		// "?module=profile". The site must have a row, or getSiteInfo returns null.
		return ValvatoApp.getInstance().getSiteInfo(siteAppId).getSiteUrl() + "?" + query;
	}

	public void ShowMessageByHandler(final int resId, int type){
		// Posting to the main looper lets worker threads call this, since toasts have to be shown
		// on the UI thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ValvatoActivity.this, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
