/*
 * Copies one site's base URL and user-center URL from the cursor's current row. The cursor must
 * already be on a row, and getColumnIndexOrThrow throws IllegalArgumentException when a column is
 * absent.
 */
package net.valvato.model;

import android.database.Cursor;

public class SiteInfo {

	private String siteUrl;
	private String uCenterUrl;

	public SiteInfo(Cursor cursor){
		siteUrl = cursor.getString(cursor.getColumnIndexOrThrow("siteurl"));
		uCenterUrl = cursor.getString(cursor.getColumnIndexOrThrow("ucenterurl"));
	}

	public String getSiteUrl(){
		return siteUrl;
	}

	public String getUCenterUrl(){
		return uCenterUrl;
	}
}
