/*
 * Shows the shared favorites and download list held in FavoritesBridge.array. A tap plays a
 * finished download from its local file or toggles pause on an unfinished one, and a long press
 * removes the entry. Commands reach the download worker as Messages posted to the static
 * WTDownload's downHandler, with arg1 selecting the action, while this activity's handler
 * re-points the adapter at the shared list whenever it is asked. onCreate reads the list from file
 * if it is null and starts the downloader; onDestroy waits for the download threads to end, writes
 * the list back and clears both.
 */
package com.welsafen.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsafen.adapter.WTListBaseAdapter;
import com.welsafen.adapter.WTViewHolder;
import com.welsafen.ititv.R;
import com.welsafen.uikit.FavoritesBridge;
import com.welsafen.uikit.WTDownload;
import com.welsafen.uikit.WTDownloadItem;
import com.welsafen.uikit.WTToolkit;

import java.io.File;
import java.util.ArrayList;

public class FavoritesActivity extends WTBaseSearchListActivity {

	/**
	 * Static and set from outside before launch: leftText labels the left navigation button, and
	 * type picks where back or left navigation leads.
	 */
	public static String leftText;
	public static int type;
	/**
	 * Refers to the live activity from onCreate until onDestroy; onDestroy clears it only if it
	 * still points at that same instance.
	 */
	public static FavoritesActivity instance = null;
	protected SpotsListAdapter adapter = null;
	private ArrayList<WTDownloadItem> mData = null;
	/**
	 * Hold the start and stop icons of the row that initItemView bound most recently;
	 * onListItemClick switches these, then notifyDataSetChanged redraws every row from its own
	 * pause flag.
	 */
	ImageView startDown = null;
	ImageView stopDown = null;
	/**
	 * Static, so one downloader outlives a single activity instance; onDestroy sets it back to
	 * null.
	 */
	static WTDownload down = null;
	private String commentUrl = null;
	/**
	 * Every message, whatever it carries, re-points mData and the adapter at the current shared
	 * list; it is sent after removals and is also handed to WTDownload.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mData = FavoritesBridge.array;
			adapter.refreshListData(FavoritesBridge.array);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so any use of it during base setup already sees false.
		needMore = false;
		super.onCreate(savedInstanceState);
		instance = this;
		// The list is read back whenever a closed screen has left it null.
		if (FavoritesBridge.array == null) FavoritesBridge.FirstReadFile();
		// The title and left button are set only when the layout contains a title view.
		if (findViewById(R.id.title) != null) {
			setTitle("收藏夹");
			showLeftNaviButton(leftText, true);
		}
		// Reuses a downloader left by an earlier instance; loadDown runs on every create either
		// way.
		if (down == null) {
			down = new WTDownload(handler, adapter);
		}
		down.loadDown();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitle("收藏夹");
		showLeftNaviButton(leftText, true);
		// A fresh adapter is built each time the screen starts, bound to the shared list and
		// installed on the list view.
		adapter = null;
		adapter = new SpotsListAdapter();
		adapter.refreshListData(FavoritesBridge.array);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onListItemClick(int index) {
		// Three cases: a downloaded item plays its local file, a paused one resumes, and any other
		// pauses; a pause message carries arg1 4 and the new paused state in obj.
		if (FavoritesBridge.array.get(index).getIsDownloaded()) {
			// Strips these punctuation marks to form the file name, e.g. 《A》：B becomes AB, played
			// from SD_CARD_TEMP_DIR/ITITVideo/AB.mp4; onOtherNaviButtonEvent repeats the same
			// stripping so both resolve the same file.
			String title = FavoritesBridge.array.get(index).getTitle().replace("：", "").replace("“", "").replace("”", "").replace("--", "")
					.replace("，", "").replace("》", "").replace("《", "");
			String url = "file://" + WTDownload.SD_CARD_TEMP_DIR + File.separator + "ITITVideo" + File.separator + title + ".mp4";
			WTDownloadItem itemPlay = FavoritesBridge.array.get(index);
			itemPlay.setVideoUrl(url);
			startActivity(new Intent(this, VideoPlayActivity.class).putExtra("title", itemPlay.getTitle())
					.putExtra("imgurl", itemPlay.getImageUrl()).putExtra("weburl", FavoritesBridge.array.get(index).getHtmlUrl())
					.putExtra("url", url).putExtra("item", itemPlay).putExtra("statsUrl", FavoritesBridge.array.get(index).getVideoUrl().toString())
					.putExtra("useLandScape", true));
		} else if (FavoritesBridge.array.get(index).getIsPaused()) {
			FavoritesBridge.array.get(index).setIsPaused(false);
			stopDown.setVisibility(View.GONE);
			startDown.setVisibility(View.VISIBLE);
			// obj false tells the worker to resume.
			Message msgPause = new Message();
			msgPause.arg1 = 4;
			msgPause.obj = false;
			down.downHandler.sendMessage(msgPause);
		} else if (!FavoritesBridge.array.get(index).getIsPaused()) {
			stopDown.setVisibility(View.VISIBLE);
			startDown.setVisibility(View.GONE);
			FavoritesBridge.array.get(index).setIsPaused(true);
			Message msgPause = new Message();
			msgPause.arg1 = 4;
			msgPause.obj = true;
			down.downHandler.sendMessage(msgPause);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onLongItemClick(final int index) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.favoriteDeleteOperate);
		dialog.setItems(R.array.favorite, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any choice in the dialog removes the entry; the index is stored in WTDownload
				// before removal, and the handler then refreshes the list.
				WTDownload.mSelectItemIndex = index;
				FavoritesBridge.array.remove(index);
				handler.sendEmptyMessage(0);
			}
		});
		dialog.create();
		dialog.show();
	}

	@Override
	protected void onOtherNaviButtonEvent(View view) {
		// The tag is the row position that initItemView set on the button.
		WTDownloadItem data = FavoritesBridge.array.get((Integer) view.getTag());
		// The share and comment buttons act only on fully downloaded items.
		if (data.getIsDownloaded()) {
			if (view.getId() == R.id.fenxiang) {
				String title = data.getTitle().toString();
				String htmlUrl = data.getHtmlUrl().toString();
				startActivity(new Intent(this, WeiboSynchActivity.class).putExtra("title", "返回").putExtra("videoTitle", title)
						.putExtra("videoUrl", htmlUrl));
			} else if (view.getId() == R.id.weixin) {
				String title = data.getTitle().toString();
				String htmlUrl = data.getHtmlUrl().toString();
				// Decodes %2F and %2E and prefixes photo/, e.g. a%2Fb%2Ejpg becomes photo/a/b.jpg,
				// the same path the adapter loads.
				String url = "photo/" + data.getImageUrl().toString().replace("%2F", "/").replace("%2E", ".");
				startActivity(new Intent(this, WeiXinSynchActivity.class).putExtra("title", "收藏").putExtra("imageurl", url)
						.putExtra("videoTitle", title).putExtra("videoUrl", htmlUrl));
			} else if (view.getId() == R.id.message) {
				String title = data.getTitle().toString();
				String htmlUrl = data.getHtmlUrl().toString();
				// smsto: with no recipient opens a message whose body is prefilled with the title
				// and page URL.
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				String body = String.format("%s  旅游视讯网 travel-video.example %s", title, htmlUrl);
				intent.putExtra("sms_body", body);
				startActivity(intent);
			} else if (view.getId() == R.id.click) {
				String title = data.getTitle().replace("：", "").replace("“", "").replace("”", "").replace("--", "").replace("，", "").replace("》", "")
						.replace("《", "");
				String url = "file://" + WTDownload.SD_CARD_TEMP_DIR + File.separator + "ITITVideo" + File.separator + title + ".mp4";
				data.setVideoUrl(url);
				// Kept in the field so getVideoId can cut the id out of it.
				commentUrl = data.getHtmlUrl();
				Intent intent = new Intent(this, VideoCommentActivity.class);
				intent.putExtra("layout", R.layout.video_comment_layout);
				intent.putExtra("weburl", commentUrl);
				intent.putExtra("id", getVideoId());
				intent.putExtra("item", data);
				startActivity(intent);
			}
		}
	}

	/**
	 * Returns the text between "play/" and ".htm", e.g. .../play/123.htm gives "123", or null when
	 * commentUrl is null; if ".htm" is absent, endIndex is -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getVideoId() {
		String id = null;
		if (commentUrl != null) {
			int startIndex = commentUrl.indexOf("play/");
			int endIndex = commentUrl.indexOf(".htm");
			id = commentUrl.substring(startIndex + 5, endIndex);
		}
		return id;
	}

	/**
	 * Keeps its own mData for the row count, but initItemView reads FavoritesBridge.array
	 * directly; both name the same list once refreshListData is given it.
	 */
	public class SpotsListAdapter extends WTListBaseAdapter {

		ArrayList<WTDownloadItem> mData = null;

		public void refreshListData(ArrayList<WTDownloadItem> array) {
			mData = array;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list shows zero rows.
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types are declared, but getItemViewType always returns 0, so only type 0
			// rows are created.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		protected View createItemView(int type) {
			// Click listeners are attached once per inflated row; the position tag set at bind
			// time tells the listener which item was pressed.
			View rootView = inflater.inflate(R.layout.listrow, null);
			rootView.findViewById(R.id.fenxiang).setOnClickListener(mNaviButtonOnClickListener);
			rootView.findViewById(R.id.weixin).setOnClickListener(mNaviButtonOnClickListener);
			rootView.findViewById(R.id.message).setOnClickListener(mNaviButtonOnClickListener);
			rootView.findViewById(R.id.click).setOnClickListener(mNaviButtonOnClickListener);
			WTToolkit.addClickScope(rootView.findViewById(R.id.fenxiang));
			WTToolkit.addClickScope(rootView.findViewById(R.id.weixin));
			WTToolkit.addClickScope(rootView.findViewById(R.id.message));
			WTToolkit.addClickScope(rootView.findViewById(R.id.click));
			return rootView;
		}

		@Override
		protected void initItemView(int position, int type, WTViewHolder viewHolder) {
			final WTDownloadItem record = FavoritesBridge.array.get(position);
			TextView title = (TextView) viewHolder.findViewById(R.id.title);
			TextView time = (TextView) viewHolder.findViewById(R.id.time);
			TextView click = (TextView) viewHolder.findViewById(R.id.click);
			ImageView imageView = (ImageView) viewHolder.findViewById(R.id.image);
			ProgressBar bar = (ProgressBar) viewHolder.findViewById(R.id.progress);
			TextView progressText = (TextView) viewHolder.findViewById(R.id.progress_text);
			LinearLayout progressLinear = (LinearLayout) viewHolder.findViewById(R.id.pargress_linear);
			LinearLayout videoIntroduce = (LinearLayout) viewHolder.findViewById(R.id.video_introduce);
			startDown = (ImageView) viewHolder.findViewById(R.id.start_id);
			stopDown = (ImageView) viewHolder.findViewById(R.id.stop_id);

			String url = "photo/" + record.getImageUrl().toString().replace("%2F", "/").replace("%2E", ".");
			imageLoader.loadImage(url, imageView);
			title.setText(record.getTitle().toString());
			time.setText(record.getItemLen().toString());
			click.setText("评论:" + record.getClick());

			// Downloaded rows show the introduction and hide the progress area and both icons;
			// other rows show progress and exactly one icon matching the pause flag.
			if (record.getIsDownloaded()) {
				videoIntroduce.setVisibility(View.VISIBLE);
				progressLinear.setVisibility(View.GONE);
				stopDown.setVisibility(View.GONE);
				startDown.setVisibility(View.GONE);
			} else {
				progressLinear.setVisibility(View.VISIBLE);
				videoIntroduce.setVisibility(View.GONE);
				if (record.getIsPaused()) {
					stopDown.setVisibility(View.VISIBLE);
					startDown.setVisibility(View.GONE);
				} else {
					stopDown.setVisibility(View.GONE);
					startDown.setVisibility(View.VISIBLE);
				}
			}
			// Skipped when the length is 0, which avoids dividing by zero.
			if (record.getVideoLength() != 0) {
				// Bytes become megabytes rounded to two decimals, e.g. 5,242,880 of 10,485,760
				// gives 5.0 and 10.0, so the bar shows 50 and the text reads 5.0M/10.0M.
				float size = (float) (Math.round(((float) record.getDownSize() / (1024 * 1024)) * 100)) / 100;
				float length = (float) (Math.round(((float) record.getVideoLength() / (1024 * 1024)) * 100)) / 100;
				bar.setProgress((int) (size / length * 100));
				progressText.setText("" + size + "M/" + length + "M");
			}
			// Tags are reset on each bind because recycled views can move to another position.
			viewHolder.findViewById(R.id.fenxiang).setTag(new Integer(position));
			viewHolder.findViewById(R.id.weixin).setTag(new Integer(position));
			viewHolder.findViewById(R.id.message).setTag(new Integer(position));
			viewHolder.findViewById(R.id.click).setTag(new Integer(position));
		}

		@Override
		protected void initItemViewHolder(final View itemView, int type, WTViewHolder viewHolder) {
			viewHolder.holderView(itemView.findViewById(R.id.time));
			viewHolder.holderView(itemView.findViewById(R.id.title));
			viewHolder.holderView(itemView.findViewById(R.id.click));
			viewHolder.holderView(itemView.findViewById(R.id.image));
			viewHolder.holderView(itemView.findViewById(R.id.fenxiang));
			viewHolder.holderView(itemView.findViewById(R.id.weixin));
			viewHolder.holderView(itemView.findViewById(R.id.message));

			viewHolder.holderView(itemView.findViewById(R.id.video_introduce));
			viewHolder.holderView(itemView.findViewById(R.id.pargress_linear));
			viewHolder.holderView(itemView.findViewById(R.id.progress_text));
			viewHolder.holderView(itemView.findViewById(R.id.progress));
			viewHolder.holderView(itemView.findViewById(R.id.progressText));
			viewHolder.holderView(itemView.findViewById(R.id.stop_id));
			viewHolder.holderView(itemView.findViewById(R.id.start_id));

		}
	}

	@Override
	protected void onLeftNaviButtonEvent() {
		// type 14 leads to MainTwoActivity and any other value to VideoListHomeActivity; onKeyDown
		// repeats this for Back.
		if (type == 14) {
			Intent intent = new Intent(this, MainTwoActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, VideoListHomeActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Removes the entry at selectIndex, first waiting one second if it is not yet downloaded, then
	 * asks the handler to refresh; the no-argument constructor leaves selectIndex at 0.
	 */
	public class ThreadHandler extends Thread {
		int selectIndex;

		public ThreadHandler(int index) {
			this.selectIndex = index;
		}

		public ThreadHandler() {

		}

		@Override
		public void run() {
			if (!FavoritesBridge.array.get(selectIndex).getIsDownloaded()) {
				try {
					Thread.sleep(1000);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			FavoritesBridge.array.remove(selectIndex);
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Passes arg to the downloader as arg1.
	 */
	public void sendToDownMessage(int arg) {
		Message msg = new Message();
		msg.arg1 = arg;
		down.downHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		// Download threads poll this flag; it must be set before the wait below can finish.
		WTDownload.mStopAllThread = true;
		if (WTDownload.mArrayThread != null) {
			for (int i = 0; i < WTDownload.mArrayThread.size(); i++) {
				WTDownload.DownLoadThread thread = WTDownload.mArrayThread.get(i);
				// Spins on the calling thread until this download thread reaches TERMINATED.
				while (thread.getState() != Thread.State.TERMINATED) {
					Log.i("-----运行状态------", "" + thread.getState());
					WTDownload.mStopAllThread = true;
				}
				Log.i("------运行状态------", "" + thread.getState());
				WTDownload.mArrayThread.remove(i);
				// the next thread has moved into slot i
				i--;
			}
		}
		// The list is saved before it is cleared, so the next onCreate reads back the current
		// entries.
		FavoritesBridge.writeFile(FavoritesBridge.array);
		FavoritesBridge.array = null;
		down = null;
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Asks the downloader to add an entry with arg1 1; the request is dropped when no downloader
	 * exists.
	 */
	public static void sendAdd() {
		Message addFavoriteMsg = new Message();
		addFavoriteMsg.arg1 = 1;
		if (down != null) {
			down.downHandler.sendMessage(addFavoriteMsg);
		}
	}

	/**
	 * Back leads to the same navigation as the left button; other keys keep their default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (type == 14) {
			Intent intent = new Intent(this, MainTwoActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, VideoListHomeActivity.class);
			startActivity(intent);
		}
		return true;
	}
}
