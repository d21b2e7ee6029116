/*
 * Checks the profile screen of site "1": the stored reply must fill the profile, the credits and
 * the avatar, and each kind of bad reply must show its own message. Every load opens a new
 * activity while the app's cache folder stays, so a cached reply carries into later loads in the
 * same test.
 */
package net.valvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import net.valvato.activity.siteview.siteview_forumindex;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowMyprofileTest {

	static final String PROFILE = "admin (UID:1) 管理员 2012-5-1 10:00 12小时 2012-6-1 09:30 2012-6-1 09:40 积分 120 威望 5点 金钱 30元";
	/**
	 * Host, path and query of the profile request; StubServer maps these to a file of that name
	 * under its folder.
	 */
	static final String REPLY = "bbs.example.com/api/mobile/index.php?module=profile";

	@Rule
	public TemporaryFolder site = new TemporaryFolder();

	@Before
	public void fillStore() throws Exception {
		Launch.fillStore();
	}

	@Test
	public void fillsProfileCreditsAndAvatar() throws Exception {
		StubServer.start(new File("stubs/site"));
		ImageView avatar = Launch.open(siteview_forumindex.class, "1").findViewById(R.id.tab_index_more_profile_avatar);
		// The avatar arrives on its own download thread, so waiting for the dialog alone is not
		// enough.
		Launch.idleUntil(() -> Launch.LOADED.getAsBoolean() && avatar.getDrawable() != null);
		assertNotNull(avatar.getDrawable());
		assertEquals(PROFILE, shadowOf((View) avatar.getParent()).innerText());
	}

	@Test
	public void badRepliesShowTheirMessageAndOnlyGoodOnesAreCached() throws Exception {
		StubServer.start(site.getRoot());
		File reply = new File(site.getRoot(), REPLY);
		reply.getParentFile().mkdirs();
		// No reply file exists yet, so the server answers 404.
		assertToast(R.string.message_no_internet);
		Files.writeString(reply.toPath(), "<html>");
		// A reply that is not JSON.
		assertToast(R.string.message_parse_error);
		Files.writeString(reply.toPath(), "{\"Variables\":{}}");
		// Valid JSON whose Variables lacks the profile keys, which makes JsonParser.profile throw.
		assertToast(R.string.parse_json_error);
		Files.copy(new File("stubs/site", REPLY).toPath(), reply.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// This load gets the good reply, and the reply is cached.
		assertEquals(PROFILE, load(Launch.LOADED));
		Files.writeString(reply.toPath(), "<html>");
		// The server now holds a bad reply, yet the text is unchanged because the cached reply is
		// read instead. The earlier steps each saw the newly written file, which shows that bad
		// replies were not left in the cache.
		assertEquals(PROFILE, load(Launch.LOADED));
	}

	private void assertToast(int resId) throws Exception {
		String message = RuntimeEnvironment.getApplication().getString(resId);
		// Waits until the latest toast shows the expected text, then also requires that loading
		// has been dismissed.
		load(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertTrue(Launch.LOADED.getAsBoolean());
	}

	private String load(BooleanSupplier done) throws Exception {
		View content = Launch.open(siteview_forumindex.class, "1").findViewById(android.R.id.content);
		Launch.idleUntil(done);
		return shadowOf(content).innerText();
	}
}
