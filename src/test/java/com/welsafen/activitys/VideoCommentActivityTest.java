/*
 * Tests a video's comment screen, the comment picture viewer, and how WTBaseListActivity sends
 * request replies to its hooks. Comments are read through fresh adapter rows. One test swaps in a
 * full first page of older comments on the server, posts a new comment and loads the next page,
 * then restores the server's data in finally. Probe overrides the reply hooks, recording which one
 * each answer reaches while still running their default handling where it calls super.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norraria.touchgallery.TouchView.UrlTouchImageView;
import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A video's comments, the comment picture viewer, and the request rules the screens rest on.
 */
public class VideoCommentActivityTest extends PortalTestBase {

	private static VideoCommentActivity open(String id) {
		// The screen gets its layout, the video's page (built from the id) and the id itself as
		// extras.
		return Robolectric.buildActivity(VideoCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoCommentActivity.class)
				.putExtra("layout", R.layout.video_comment_layout)
				.putExtra("weburl", "http://www.travel-video.example/play/" + id + ".htm")
				.putExtra("id", id)).setup().get();
	}

	private static ListView list(VideoCommentActivity screen) {
		return (ListView) screen.findViewById(android.R.id.list);
	}

	private static View row(VideoCommentActivity screen, int position) {
		// Builds the row from the adapter rather than from the list's children, so any position
		// can be read whether or not it is laid out.
		return list(screen).getAdapter().getView(position, null, list(screen));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsTheVideosComments() {
		final VideoCommentActivity screen = open("1017");
		waitFor(() -> list(screen).getAdapter().getCount() == 3);
		View first = row(screen, 0);
		assertEquals("云海太壮观了，明年一定去！", text(first, R.id.content_id));
		assertEquals("山间客", text(first, R.id.from_what_address_id));
		assertEquals("2024-06-03 09:15", text(first, R.id.time_id));
		assertEquals("请问最佳观赏季节是几月？", text(row(screen, 2), R.id.content_id));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aPostedCommentAppearsFirstAndTheNextPageRepeatsNone() {
		// Finds video 1004's record, so its comment count can be restored after posting changes
		// it.
		Map<String, Object> comments = (Map<String, Object>) server.data().get("comments");
		Map<String, Object> video = null;
		for (Object item : (List<Object>) server.data().get("videos"))
			if (((Map<String, Object>) item).get("htmlUrl").toString().endsWith("/play/1004.htm"))
				video = (Map<String, Object>) item;
		Object count = video.get("comment");
		// A full first page of older comments.
		List<Object> older = new ArrayList<Object>();
		// Ten older comments, numbered 10 to 19, fill one whole first page.
		for (int i = 10; i < 20; i++) {
			Map<String, Object> comment = new HashMap<String, Object>();
			comment.put("content", "第" + i + "条");
			comment.put("from", "游客");
			comment.put("time", "2024-05-01 10:" + i);
			older.add(comment);
		}
		comments.put("1004", older);
		try {
			final VideoCommentActivity screen = open("1004");
			// The first page holds ten records.
			waitFor(() -> screen.getRecords().size() == 10);
			EditText input = (EditText) screen.findViewById(R.id.meeting_chat_input_edit_id);
			input.setText(" 酒店的庭院很安静 ");
			screen.findViewById(R.id.meeting_chat_send_button_id).performClick();
			// After posting, the page still holds ten records, with the new comment first and its
			// surrounding spaces trimmed. The input is emptied.
			waitFor(() -> screen.getRecords().size() == 10 && "酒店的庭院很安静".equals(screen.getRecords().get(0).get("content")));
			assertEquals("", input.getText().toString());

			screen.more.performClick();
			// Loading more shows 11 rows: the new comment plus the ten older ones.
			waitFor(() -> list(screen).getAdapter().getCount() == 11);
			List<String> shown = new ArrayList<String>();
			for (int i = 0; i < 11; i++)
				shown.add(text(row(screen, i), R.id.content_id));
			assertEquals("酒店的庭院很安静", shown.get(0));
			// Eleven distinct texts mean the next page repeated none of the older comments, even
			// though the post pushed one of them off the first page.
			assertEquals(11, new HashSet<String>(shown).size());
		} finally {
			// Restores the server's data, since the post changed both the comment list and the
			// count.
			comments.remove("1004");
			video.put("comment", count);
		}
	}

	@Test
	public void anEmptyCommentIsRefusedAndNothingIsSent() {
		final VideoCommentActivity screen = open("1017");
		waitFor(() -> list(screen).getAdapter().getCount() == 3);
		// Keeps the dialog shown by the last request, so a later request would show a different
		// one.
		Dialog cursor = ShadowDialog.getLatestDialog();
		((EditText) screen.findViewById(R.id.meeting_chat_input_edit_id)).setText("   ");
		screen.findViewById(R.id.meeting_chat_send_button_id).performClick();

		// Content that is only spaces is refused with a toast.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// A request would have shown the loading cursor again.
		assertSame(cursor, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aCommentPictureOpensZoomableAndTheViewerClosesAtOnceWithoutAUrl() {
		final VideoCommentActivity screen = open("1017");
		waitFor(() -> list(screen).getAdapter().getCount() == 3);
		// A click on row 1 starts nothing, while row 0 opens the viewer with that comment's avatar
		// URL.
		list(screen).performItemClick(row(screen, 1), 1, 1);
		assertNull(shadowOf(screen).getNextStartedActivity());
		list(screen).performItemClick(row(screen, 0), 0, 0);
		Intent show = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShowImageViewActivity.class.getName(), show.getComponent().getClassName());
		assertEquals("http://www.travel-video.example/photo/avatar/u1.png", show.getStringExtra("imageUrl"));

		ShowImageViewActivity viewer = Robolectric.buildActivity(ShowImageViewActivity.class, show).setup().get();
		// The viewer's layout holds a zoomable UrlTouchImageView, whose first child receives the
		// drawable once the picture loads.
		final ViewGroup zoom = (ViewGroup) ((ViewGroup) viewer.findViewById(R.id.show_image_layout_id)).getChildAt(0);
		assertTrue(zoom instanceof UrlTouchImageView);
		waitFor(() -> ((ImageView) zoom.getChildAt(0)).getDrawable() != null);
		assertFalse(viewer.isFinishing());

		// Without an imageUrl extra, the viewer finishes while it is being created.
		assertTrue(Robolectric.buildActivity(ShowImageViewActivity.class).setup().get().isFinishing());
	}

	/** Records which hook each answer reaches; the hooks still do their own work. */
	public static class Probe extends WTBaseListActivity {
		List<String> calls = new ArrayList<String>();

		@Override
		protected void onResponseSuccess(int type, Map<String, Object> data) {
			// This Map hook does not call super, so only the record is made.
			calls.add("success " + type);
		}

		@Override
		protected void onResponseFailed(int type, String data) {
			calls.add("failed " + type);
			// Calling super keeps the default handling, which shows the failure as a toast.
			super.onResponseFailed(type, data);
		}

		@Override
		protected void onResponseSuccess(int type, String data) {
			// The String overload is recorded as "failure". Calling super keeps its default
			// handling, including the toast.
			calls.add("failure " + type);
			super.onResponseSuccess(type, data);
		}
	}

	@Test
	public void code0ReachesOnResponseSuccessAnotherCodeOnResponseFailedAndAFailureShowsItsMessage() {
		final Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 0);
		// A post with type 0 comes back as a success and reaches the Map hook.
		probe.postRequest(1, "json.htm", params);
		waitFor(() -> probe.calls.size() == 1);
		params.put("type", 99);
		probe.postRequest(2, "json.htm", params);
		waitFor(() -> probe.calls.size() == 2);
		// A post with type 99 reaches onResponseFailed, whose default handling toasts a message
		// naming the unknown type.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("未知的类型: 99"));

		// The plain requests go through WTBaseActivity's handler.
		probe.getRequest(3, "update.htm");
		// A plain request for update.htm is answered and reaches the Map hook.
		waitFor(() -> probe.calls.size() == 3);
		// nothing.htm fails and reaches the String hook, whose toast carries the HTTP "Not Found"
		// text.
		probe.getRequest(4, "nothing.htm");
		waitFor(() -> probe.calls.size() == 4);
		// The joined record fixes the order in which the four answers reached their hooks.
		assertEquals("[success 1, failed 2, success 3, failure 4]", probe.calls.toString());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Not Found"));
	}
}
