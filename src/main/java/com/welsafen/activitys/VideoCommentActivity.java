/*
 * Builds on WTBaseListActivity. requestActivityData posts comment.htm with the video id and a page
 * number, and sendComment posts addcomment.htm. Because customManageResponseSuccess returns true,
 * both replies come to onResponseSuccess, which tells them apart by action tag. List replies
 * collect into resData, and the adapter reads its rows from getRecords().
 */
package com.welsafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsafen.adapter.WTListBaseAdapter;
import com.welsafen.adapter.WTViewHolder;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * The comments of one video (the "id" extra), page by page, with an input row that sends a new
 * one. A comment with a picture opens it in ShowImageViewActivity.
 */
public class VideoCommentActivity extends WTBaseListActivity {

	/**
	 * Action tags passed with each request and returned to onResponseSuccess.
	 */
	private static final int ACTION_LIST = 0;
	private static final int ACTION_SEND = 1;

	private CommentAdapter adapter = new CommentAdapter();
	private EditText mInputEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		needMore = true;
		super.onCreate(savedInstanceState);
		showLeftNaviButton("返回", true);
		setTitle("评论");
		mInputEdit = (EditText) findViewById(R.id.meeting_chat_input_edit_id);
		findViewById(R.id.meeting_chat_send_button_id).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						sendComment();
					}
				});
		listView.setAdapter(adapter);
		// Loads the current page at once; later pages come from onListViewMore.
		requestActivityData(getCurPage());
	}

	protected void requestActivityData(int page) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", getIntent().getStringExtra("id"));
		params.put("page", new Integer(page));
		postRequest(ACTION_LIST, "comment.htm", params);
	}

	/**
	 * An empty comment is refused here and nothing is sent.
	 */
	private void sendComment() {
		// Trimmed first, so input made only of spaces counts as empty.
		String content = mInputEdit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", getIntent().getStringExtra("id"));
		params.put("content", content);
		postRequest(ACTION_SEND, "addcomment.htm", params);
	}

	@Override
	protected void onListViewMore() {
		// Asks for the page after the current one; its records are appended in onResponseSuccess.
		requestActivityData(getCurPage() + 1);
	}

	/**
	 * The list and the send replies differ, so onResponseSuccess takes each apart itself.
	 */
	@Override
	protected Boolean customManageResponseSuccess() {
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponseSuccess(int actionTag, Map<String, Object> data) {
		if (actionTag == ACTION_SEND) {
			// The server's pages have shifted by the new comment, so the list is asked again from
			// page 1, where the newest comes first.
			mInputEdit.setText("");
			// Clearing resData makes the reply to the next request count as a first page, so it
			// replaces the whole list.
			resData = null;
			mCurPage = 1;
			// The footer is added back only when it is absent, so it never appears twice.
			if (footLayout != null && listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footLayout);
			}
			requestActivityData(1);
			// Returns before the adapter update, so the list keeps its old rows until the page 1
			// reply arrives.
			return;
		} else {
			// As in the base: the first page is kept whole, later pages add their comments.
			if (resData == null) {
				resData = data;
			} else {
				// pageInfo is replaced by the newest page's info, while the data rows are
				// appended.
				resData.put("pageInfo", data.get("pageInfo"));
				addNewRecord(data.get("data"));
			}
			onMoreItemManagement();
		}
		adapter.setRecords(getRecords());
		adapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onListItemClick(int position) {
		// position indexes getRecords() directly, the same list the adapter shows.
		Map<String, Object> record = getRecords().get(position);
		if (record.get("imgUrl") != null) {
			startActivity(new Intent(this, ShowImageViewActivity.class).putExtra("imageUrl",
					WTSettings.DEF_URL + pictureUrl(record)));
		}
	}

	/**
	 * The picture's path under the portal, with %2F and %2E unescaped as elsewhere.
	 */
	private static String pictureUrl(Map<String, Object> record) {
		// Example: an imgUrl of a%2Fb%2Ejpg gives photo/a/b.jpg.
		return "photo/" + record.get("imgUrl").toString().replace("%2F", "/").replace("%2E", ".");
	}

	/**
	 * Rows show content, author and time; a comment's picture shows as a thumbnail.
	 */
	public class CommentAdapter extends WTListBaseAdapter {

		@Override
		protected View createItemView(int type) {
			return inflater.inflate(R.layout.video_comment_list_item, null);
		}

		@Override
		protected void initItemViewHolder(View view, int type, WTViewHolder viewHolder) {
			// Each subview is looked up once here, so initItemView can find it through the holder
			// when the row is reused.
			viewHolder.holderView(view.findViewById(R.id.content_id));
			viewHolder.holderView(view.findViewById(R.id.from_what_address_id));
			viewHolder.holderView(view.findViewById(R.id.time_id));
			viewHolder.holderView(view.findViewById(R.id.image));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void initItemView(int position, int type, WTViewHolder viewHolder) {
			Map<String, Object> record = getRecords().get(position);
			((TextView) viewHolder.findViewById(R.id.content_id)).setText(record.get("content").toString());
			((TextView) viewHolder.findViewById(R.id.from_what_address_id)).setText(record.get("from").toString());
			((TextView) viewHolder.findViewById(R.id.time_id)).setText(record.get("time").toString());
			ImageView image = (ImageView) viewHolder.findViewById(R.id.image);
			// Rows are reused, so a row without a picture hides the last one's.
			if (record.get("imgUrl") != null) {
				image.setVisibility(View.VISIBLE);
				// Loads the same relative path that the full-size view uses, without DEF_URL in
				// front.
				imageLoader.loadImage(pictureUrl(record), image);
			} else {
				image.setVisibility(View.GONE);
			}
		}
	}
}
