// Stand-in for the outside analytics service's agent, which no registry serves: it only logs the
// page that is resumed or paused.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onResume(Context context){
		Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context){
		Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
	}
}
