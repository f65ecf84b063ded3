/*
 * Shows a paged list of video records fetched from "json.htm", and lets each row open a player,
 * share, text or comment screen. onCreate sets the title from intent extras, attaches
 * SpotsListAdapter and requests the current page. onListViewMore asks for the next page, and each
 * successful response rebinds the adapter to the records the base class holds. Each row button
 * carries its list position as a view tag, and onOtherNaviButtonEvent uses that tag to find the
 * record. The comment branch stores the record's htmlUrl in commentUrl before getVideoId reads it.
 */
package com.welsafen.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsafen.adapter.WTListBaseAdapter;
import com.welsafen.adapter.WTViewHolder;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTDownloadItem;
import com.welsafen.uikit.WTToolkit;

import java.util.HashMap;
import java.util.Map;

public class VideoListActivity extends WTBaseSearchListActivity {

	/**
	 * One adapter instance is reused across page loads; only its records are replaced.
	 */
	protected WTListBaseAdapter adapter = new SpotsListAdapter();
	/**
	 * Null until the first comment tap, then holds the htmlUrl of the last record whose comment
	 * button was pressed.
	 */
	private String commentUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		needMore = true;
		super.onCreate(savedInstanceState);
		if (findViewById(R.id.title) != null) {
			// Types below 10 hide the title view, while the home screen's tabs pass 11 to 13, so
			// those screens keep it and show the "title" extra.
			if (getIntent().getIntExtra("type", 0) < 10) {
				findViewById(R.id.title).setVisibility(View.GONE);
			} else if (getIntent().getStringExtra("title") != null) {
				setTitle(getIntent().getStringExtra("title"));
			}
			if ((getIntent().getStringExtra("leftText")) != null) {
				showLeftNaviButton(getIntent().getStringExtra("leftText"), true);
			}
		}
		listView.setAdapter(adapter);
		// The first request uses the base class's current page; later pages come from
		// onListViewMore.
		requestActivityData(getCurPage());
	}

	@Override
	protected void onListItemClick(int index) {
		@SuppressWarnings("unchecked")
		Map<String, Object> data = this.getRecords().get(
				index);
		// Builds the playable URL from the record's videoUrl and decodes only %2F and %2E, so
		// "v%2F12%2Emp4" becomes "v/12.mp4" after the prefix; other escapes are left as they are.
		String url = "http://video.scenicmedia.example/"
				+ data.get("videoUrl").toString();
		url = url.replace("%2F", "/");
		url = url.replace("%2E", ".");

		WTDownloadItem item = new WTDownloadItem(data);
		// statsUrl gets the raw, undecoded videoUrl, while url gets the decoded one.
		startActivity(new Intent(this, VideoPlayActivity.class)
				.putExtra("title", data.get("title").toString())
				.putExtra("imgurl", data.get("imgUrl").toString())
				.putExtra("weburl", data.get("htmlUrl").toString())
				.putExtra("url", url)
				.putExtra("item", item)
				.putExtra("statsUrl", data.get("videoUrl").toString())
				.putExtra("useLandScape", true));
	}
	
	@Override
	protected void onResponseSuccess(int actionTag, Map<String, Object> resData) {
		// The response map is not read; the list is rebuilt from getRecords(), and
		// notifyDataSetChanged redraws it.
		adapter.setRecords(this.getRecords());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListViewMore() {
		// Asks for one page past the current one, sent as the "page" parameter.
		requestActivityData(getCurPage() + 1);
	}

	protected void requestActivityData(int page) {
		Intent intent = getIntent();
		Map<String, Object> params = new HashMap<String, Object>();
		// type defaults to 1 and subType to 0 when the intent lacks them, and subName is sent only
		// when present; tag 0 is not checked by onResponseSuccess.
		params.put("page", new Integer(page));
		params.put("type", new Integer(intent.getIntExtra("type", 1)));
		params.put("subType", new Integer(intent.getIntExtra("subType", 0)));

		if (intent.getStringExtra("subName") != null) {
			params.put("subName", intent.getStringExtra("subName"));
		}
		this.postRequest(0, "json.htm", params);
	}

	@Override
	protected void onOtherNaviButtonEvent(View view) {
		// Each branch reads the row position from the button's tag, which initItemView sets, and
		// uses it to index getRecords().
		if (view.getId() == R.id.fenxiang) {
			@SuppressWarnings("unchecked")
			Map<String, Object> record = this
					.getRecords().get((Integer) view.getTag());
			String title = record.get("title").toString();
			String htmlUrl = record.get("htmlUrl").toString();
			startActivity(new Intent(this, WeiboSynchActivity.class)
					.putExtra("title", getIntent().getStringExtra("title"))
					.putExtra("videoTitle", title)
					.putExtra("videoUrl", htmlUrl));
		} else if (view.getId() == R.id.weixin) {
			@SuppressWarnings("unchecked")
			Map<String, Object> record = this
					.getRecords().get((Integer) view.getTag());
			String title = record.get("title").toString();
			String htmlUrl = record.get("htmlUrl").toString();
			// The image path is built the same way as the list thumbnails: "photo/" plus imgUrl
			// with %2F and %2E decoded.
			String url = "photo/"
					+ record.get("imgUrl").toString().replace("%2F", "/")
							.replace("%2E", ".");
			startActivity(new Intent(this, WeiXinSynchActivity.class)
					.putExtra("title", getIntent().getStringExtra("title"))
					.putExtra("imageurl", url).putExtra("videoTitle", title)
					.putExtra("videoUrl", htmlUrl));

		} else if (view.getId() == R.id.message) {
			@SuppressWarnings("unchecked")
			Map<String, Object> record = this
					.getRecords().get((Integer) view.getTag());
			String title = record.get("title").toString();
			String htmlUrl = record.get("htmlUrl").toString();
			// SENDTO with a bare "smsto:" opens a messaging app with no recipient, and the text
			// goes in "sms_body".
			Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			String message = String.format("%s  风景影像站 scenicmedia.example %s", title, htmlUrl);
			it.putExtra("sms_body", message);
			startActivity(it);
		} else if (view.getId() == R.id.click) {
			@SuppressWarnings("unchecked")
			Map<String, Object> record = this
					.getRecords().get((Integer) view.getTag());
			// This must be stored before the intent is built, because getVideoId reads this field
			// rather than taking a parameter.
			commentUrl = record.get("htmlUrl").toString();
			WTDownloadItem item = new WTDownloadItem(record);
			Intent intent = new Intent(this, VideoCommentActivity.class);
			intent.putExtra("layout", R.layout.video_comment_layout);
			intent.putExtra("weburl", commentUrl);
			intent.putExtra("id", getVideoId());
			intent.putExtra("item", item);
			startActivity(intent);
		}
	}

	// The video id is the part of the comment URL between "play/" and ".htm".
	private String getVideoId() {
		String id = null;
		if (commentUrl != null) {
			int x = commentUrl.indexOf("play/");
			int y = commentUrl.indexOf(".htm");
			// For example, ".../play/123.htm" gives x at "play/", and the substring from x+5 up to
			// ".htm" is "123"; a null commentUrl returns null.
			id = commentUrl.substring(x + 5, y);
		}
		return id;
	}

	/**
	 * Binds each record to a listrow view with its thumbnail, title, duration, comment count and
	 * four action buttons.
	 */
	public class SpotsListAdapter extends WTListBaseAdapter {

		@Override
		protected void initItemView(int position, int viewType,
				WTViewHolder viewHolder) {
			@SuppressWarnings("unchecked")
			Map<String, Object> record = VideoListActivity.this
					.getRecords().get(position);
			TextView titles = (TextView) viewHolder.findViewById(R.id.title);
			TextView times = (TextView) viewHolder.findViewById(R.id.time);
			TextView clicks = (TextView) viewHolder.findViewById(R.id.click);
			ImageView imgview = (ImageView) viewHolder.findViewById(R.id.image);

			String url = "photo/"
					+ record.get("imgUrl").toString().replace("%2F", "/")
							.replace("%2E", ".");
			imageLoader.loadImage(url, imgview);

			titles.setText(record.get("title").toString());
			times.setText(record.get("timeLen").toString());
			// The click TextView both shows the comment count and serves as the comment button.
			clicks.setText("评论:" + record.get("comment").toString());

			// Tags are set again on every bind because recycled rows show new positions; a stale
			// tag would open the wrong record.
			viewHolder.findViewById(R.id.fenxiang).setTag(new Integer(position));
			viewHolder.findViewById(R.id.weixin).setTag(new Integer(position));
			viewHolder.findViewById(R.id.message).setTag(new Integer(position));
			viewHolder.findViewById(R.id.click).setTag(new Integer(position));
		}

		@Override
		protected void initItemViewHolder(View itemView, int viewType,
				WTViewHolder viewHolder) {
			// Registers the views that initItemView later fetches through viewHolder.findViewById.
			viewHolder.holderView(itemView.findViewById(R.id.time));
			viewHolder.holderView(itemView.findViewById(R.id.title));
			viewHolder.holderView(itemView.findViewById(R.id.click));
			viewHolder.holderView(itemView.findViewById(R.id.image));
			viewHolder.holderView(itemView.findViewById(R.id.fenxiang));
			viewHolder.holderView(itemView.findViewById(R.id.weixin));
			viewHolder.holderView(itemView.findViewById(R.id.message));
		}

		@Override
		protected View createItemView(int viewType) {
			View v = inflater.inflate(R.layout.listrow, null);
			// All four buttons share the inherited mNaviButtonOnClickListener, and
			// onOtherNaviButtonEvent tells them apart by view id.
			v.findViewById(R.id.fenxiang).setOnClickListener(
					mNaviButtonOnClickListener);
			v.findViewById(R.id.weixin).setOnClickListener(
					mNaviButtonOnClickListener);
			v.findViewById(R.id.message).setOnClickListener(
					mNaviButtonOnClickListener);
			v.findViewById(R.id.click).setOnClickListener(
					mNaviButtonOnClickListener);

			WTToolkit.addClickScope(v.findViewById(R.id.fenxiang));
			WTToolkit.addClickScope(v.findViewById(R.id.weixin));
			WTToolkit.addClickScope(v.findViewById(R.id.message));
			WTToolkit.addClickScope(v.findViewById(R.id.click));
			return v;
		}

	}
}
