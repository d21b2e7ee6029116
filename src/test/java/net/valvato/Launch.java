/*
 * Robolectric harness that launches a screen against the files in stubs/site and prints what the
 * screen shows. launch takes the activity class and site id from the "activity" and "siteAppId"
 * system properties. The other tests reuse fillStore, open, idleUntil and LOADED.
 */
package net.valvato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.valvato.source.storage.SiteInfoDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Launch {

	/**
	 * True once the most recently shown dialog is hidden; the tests use this as the sign that
	 * loading has ended.
	 */
	static final BooleanSupplier LOADED = () -> !ShadowDialog.getLatestDialog().isShowing();

	@Test
	public void launch() throws Exception {
		fillStore();
		// StubServer points the JVM's HTTP proxy at itself, so the app's requests are answered
		// from this folder.
		StubServer.start(new File("stubs/site"));
		Activity activity = open(Class.forName(System.getProperty("activity")).asSubclass(Activity.class), System.getProperty("siteAppId"));
		idleUntil(LOADED);
		System.out.println(shadowOf((View) activity.findViewById(android.R.id.content)).innerText());
		if(ShadowToast.getLatestToast() != null)
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}

	static void fillStore() throws Exception {
		SQLiteDatabase db = SiteInfoDBHelper.getInstance().getWritableDatabase();
		// The script is split on every ";", so no statement in sites.sql can contain one inside a
		// string. Blank pieces, such as the text after the last ";", are skipped.
		for(String sql : Files.readString(Paths.get("stubs/sites.sql")).split(";"))
			if(!sql.isBlank())
				db.execSQL(sql);
	}

	static <T extends Activity> T open(Class<T> activityClass, String siteAppId){
		// setup() drives the activity through create, start and resume, so onCreate has run before
		// the activity is returned.
		return Robolectric.buildActivity(activityClass, new Intent().putExtra("siteAppId", siteAppId)).setup().get();
	}

	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Each round sleeps 100 ms of real time so worker threads can finish, then advances the
		// main looper by 100 ms to deliver broadcasts and posted tasks. After 50 rounds, about 5
		// seconds, it returns without failing and leaves the result to the caller's assertions.
		for(int i = 0; i < 50 && !done.getAsBoolean(); i++){
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
