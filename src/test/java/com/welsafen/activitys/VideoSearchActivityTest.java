/*
 * Opens VideoSearchActivity with the layout and title extras that the search tab sends, and checks
 * searching, the refusal of an empty field and voice input. A search, from the button or from the
 * keyboard's search action, sends a request whose results fill the adapter, which titles renders
 * row by row. Voice results are fed straight into onResults as RecognizerResult lists built by
 * results, so the text appended to the field can be checked without a recognizer.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.iflytek.speech.RecognizerResult;
import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen (VideoSearchActivity), opened as the category home's search tab opens it.
 */
public class VideoSearchActivityTest extends PortalTestBase {

	private VideoSearchActivity open() {
		Intent intent = new Intent().putExtra("layout", R.layout.search_layout).putExtra("title", "搜索");
		return Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();
	}

	private static String titles(VideoSearchActivity search) {
		StringBuilder s = new StringBuilder();
		// Renders each row with a null convertView and joins the titles with commas, in adapter
		// order.
		for (int i = 0; i < search.adapter.getCount(); i++) {
			View row = search.adapter.getView(i, null, search.listView);
			s.append(i == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.title)).getText());
		}
		return s.toString();
	}

	@Test
	public void theButtonOrTheKeyboardSearchFillsTheListWithTheMatches() {
		final VideoSearchActivity search = open();
		assertEquals(View.VISIBLE, search.findViewById(R.id.searchbar).getVisibility());
		search.inputField.setText("山");
		search.findViewById(R.id.searchBtn).performClick();
		// Results arrive asynchronously, so the test waits until the adapter holds rows.
		waitFor(() -> search.adapter.getCount() > 0);
		// The catalog's five titles with 山, newest first.
		assertEquals("漓江山水,黄山云海,山居酒店巡礼,长白山天池,敦煌鸣沙山", titles(search));

		// A new search replaces the list.
		search.inputField.setText("黄山");
		// onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key, and the one
		// match replaces the earlier five.
		search.inputField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> search.adapter.getCount() == 1);
		assertEquals("黄山云海", titles(search));
	}

	@Test
	public void anEmptyFieldIsRefusedAndNothingIsSent() {
		VideoSearchActivity search = open();
		search.findViewById(R.id.searchBtn).performClick();
		// The toast is posted, so the main looper is idled before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("亲，搜索的内容不能为空！", ShadowToast.getTextOfLatestToast());
		// A request would have shown the loading dialog.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, search.adapter.getCount());
	}

	private static ArrayList<RecognizerResult> results(String... texts) {
		ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
		for (String text : texts) {
			// Only text is set; the results hold nothing else that onResults reads here.
			RecognizerResult result = new RecognizerResult();
			result.text = text;
			results.add(result);
		}
		return results;
	}

	@Test
	public void voiceStartsTheRecognizerAndAppendsItsResultsWithoutTheLastFullStop() {
		VideoSearchActivity search = open();
		search.inputField.setText("旧的");
		// The stand-in recognizer ends at once with an error, which the screen ignores.
		search.findViewById(R.id.soundButton).performClick();
		// A click on the voice button clears the field before listening.
		assertEquals("", search.inputField.getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());

		search.onResults(results("你好。", "黄山。"), false);
		search.onResults(results("云海。"), true);
		// Each batch is appended without its final full stop: "你好。黄山。" gives "你好。黄山", then "云海。"
		// adds "云海", giving "你好。黄山云海".
		assertEquals("你好。黄山云海", search.inputField.getText().toString());
		assertTrue(search.inputField.getSelectionEnd() == search.inputField.length());
	}
}
