/*
 * Single shared SQLite helper for siteinfo.db, opened with the application object from ValvatoApp,
 * so that object has to exist first. The siteinfo table keeps one row per site id, holding the
 * site URL, user-center URL and uid that ValvatoApp reads.
 */
package net.valvato.source.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.valvato.tools.ValvatoApp;

public class SiteInfoDBHelper extends SQLiteOpenHelper {

	private static SiteInfoDBHelper instance;

	private SiteInfoDBHelper(){
		super(ValvatoApp.getInstance(), "siteinfo.db", null, 1);
	}

	public static synchronized SiteInfoDBHelper getInstance(){
		if(instance == null)
			instance = new SiteInfoDBHelper();
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// siteappid is the primary key, so a second insert for the same id is rejected.
		db.execSQL("CREATE TABLE siteinfo (siteappid TEXT PRIMARY KEY, siteurl TEXT, ucenterurl TEXT, uid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
