/*
 * Writes debug-level log lines under the tag "DEBUG".
 */
package net.valvato.source;

import android.util.Log;

public class DEBUG {

	public static void o(String msg){
		Log.d("DEBUG", msg);
	}
}
