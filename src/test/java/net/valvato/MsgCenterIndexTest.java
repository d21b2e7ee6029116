/*
 * Checks the message-center screen against StubServer replies in two runs: one with the stored
 * notices, and one where the request fails.
 */
package net.valvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;

import net.valvato.activity.msgcenter.MsgCenterIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterIndexTest {

	@Test
	public void showsNoticesGroupedBySiteAllExpanded() throws Exception {
		StubServer.start(new File("stubs/site"));
		MsgCenterIndex activity = Launch.open(MsgCenterIndex.class, null);
		Launch.idleUntil(Launch.LOADED);
		ExpandableListView list = activity.findViewById(R.id.msg_list);
		// Clicking the first row must leave group 0 expanded. The screen text must then show the
		// header, the total and each group followed by its notices, in order.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(list.isGroupExpanded(0));
		assertEquals("返回 通知中心 3条新通知 1 admin 回复了你的帖子 你的帖子被设为精华 2 你有一条新的好友请求", shadowOf((View) activity.findViewById(android.R.id.content)).innerText());
		// The back button has to finish the activity.
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedRequestOnlyDismissesLoading() throws Exception {
		// This folder has no file for the request, so StubServer answers 404 and the request
		// fails.
		StubServer.start(new File("target"));
		MsgCenterIndex activity = Launch.open(MsgCenterIndex.class, null);
		Launch.idleUntil(Launch.LOADED);
		assertTrue(Launch.LOADED.getAsBoolean());
		// On failure only the loading dialog is dismissed, and the total-count view keeps its
		// empty text.
		assertEquals("", ((TextView) activity.findViewById(R.id.msg_total_count)).getText().toString());
	}
}
