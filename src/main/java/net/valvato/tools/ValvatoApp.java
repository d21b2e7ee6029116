/*
 * Application object holding app-wide state: its single instance, the HTTP reply listeners keyed
 * by filter, the executor that runs HttpConnThread requests, and lookups of a site's siteinfo row.
 * A caller registers a listener under a filter and queues an HttpConnThread carrying that filter.
 * The receiver registered in onCreate then routes the resulting broadcast back to that listener.
 */
package net.valvato.tools;

import android.app.Application;
import android.content.IntentFilter;
import android.database.Cursor;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.valvato.boardcast.HttpConnReceiver;
import net.valvato.model.LoginUser;
import net.valvato.model.SiteInfo;
import net.valvato.source.storage.SiteInfoDBHelper;

public class ValvatoApp extends Application {

	private static ValvatoApp instance;
	private HashMap<String, HttpConnReceiver.HttpConnListener> httpConnListeners = new HashMap<String, HttpConnReceiver.HttpConnListener>();
	/**
	 * A cached pool starts threads as needed and reuses idle ones, so several requests can run at
	 * once.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs, and SiteInfoDBHelper and HttpConnThread
		// both go through it.
		instance = this;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from the receiver.
		registerReceiver(new HttpConnReceiver(), new IntentFilter(HttpConnReceiver.ACTION), RECEIVER_NOT_EXPORTED);
	}

	public static ValvatoApp getInstance(){
		return instance;
	}

	public void setHttpConnListener(String filter, HttpConnReceiver.HttpConnListener listener){
		// One listener per filter; registering again under the same filter replaces the earlier
		// one.
		httpConnListeners.put(filter, listener);
	}

	public HttpConnReceiver.HttpConnListener getHttpConnListener(String filter){
		return httpConnListeners.get(filter);
	}

	public void sendHttpConnThread(HttpConnThread httpConnThread){
		// The thread object is run as a task on the pool, not started as its own thread.
		executor.execute(httpConnThread);
	}

	public SiteInfo getSiteInfo(String siteAppId){
		Cursor cursor = _querySite(siteAppId);
		// Null when no row has this id.
		SiteInfo siteInfo = cursor.moveToFirst() ? new SiteInfo(cursor) : null;
		cursor.close();
		return siteInfo;
	}

	public LoginUser getLoginUser(String siteAppId){
		Cursor cursor = _querySite(siteAppId);
		String uid = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("uid")) : null;
		cursor.close();
		// Null both when no row exists and when the row's uid column is NULL.
		return uid == null ? null : new LoginUser(uid);
	}

	private Cursor _querySite(String siteAppId){
		// The id is bound through the ? placeholder, and the null column list selects every
		// column.
		return SiteInfoDBHelper.getInstance().getReadableDatabase().query("siteinfo", null, "siteappid = ?", new String[]{siteAppId}, null, null, null);
	}
}
