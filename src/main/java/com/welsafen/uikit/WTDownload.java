/*
 * Downloads the videos in the shared FavoritesBridge.array, one thread per entry, to title-named
 * .mp4 files in an ITITVideo folder on external storage. A thread resumes from the entry's
 * downSize: it seeks the file there and discards as many bytes of the response. After each chunk
 * it records the new count through SendMessage and notifies the owner's handler with an empty
 * message 0, and at the end it marks the entry downloaded once the expected length is written.
 * Static fields shared by all threads steer them: mSelectItemIndex stops the thread with that
 * index, and mStopAllThread ends paused waits. Commands arrive through downHandler, keyed on
 * msg.arg1.
 */
package com.welsafen.uikit;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welsafen.adapter.WTListBaseAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class WTDownload {
	public static String SD_CARD_TEMP_DIR = Environment
			.getExternalStorageDirectory() + File.separator;
	/**
	 * -10 matches no list index, so it means no thread is selected for stopping. readStream resets
	 * it whenever a thread begins reading.
	 */
	public static int mSelectItemIndex = -10;
	/**
	 * Set by command 2 and cleared by each thread as it begins reading. A thread that starts later
	 * therefore also clears a pending stop for the others.
	 */
	public static boolean mStopAllThread = false;
	private ArrayList<WTDownloadItem> array = null;
	private Handler handler = null;
	public static ArrayList<DownLoadThread> mArrayThread;
	private WTListBaseAdapter mAdapter;
	private boolean isPause = false;

	public WTDownload(Handler handler, WTListBaseAdapter mAdapter) {
		super();
		this.handler = handler;
		this.mAdapter = mAdapter;
	}

	/**
	 * arg1 selects the command: 0 marks arg2 as the index to stop, 1 downloads the last entry, 2
	 * asks all threads to stop, 3 forwards message 0 to the owner's handler, and 4 stores a
	 * Boolean from obj.
	 */
	public Handler downHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.arg1) {

			case 0:
				mSelectItemIndex = msg.arg2;
				break;

			case 1:
				// The new entry must already be appended to FavoritesBridge.array, since the
				// thread takes the last index.
				DownLoadThread downLoadThread = new DownLoadThread(FavoritesBridge.array.size() - 1);
				downLoadThread.start();
				addArrayThread(downLoadThread);
				break;

			case 2:
				mStopAllThread = true;
				break;

			case 3:
				handler.sendEmptyMessage(0);

				break;
			case 4:
				// obj must be a non-null Boolean. Anything else throws on the handler's thread.
				isPause = (Boolean) msg.obj;

				break;

			default:
				break;
			}
		}

	};

	public WTDownload(ArrayList<WTDownloadItem> array, Handler handler) {
		super();
		this.array = array;
		this.handler = handler;
	}

	public ArrayList<WTDownloadItem> getArray() {
		return array;
	}

	public void setArray(ArrayList<WTDownloadItem> array) {
		this.array = array;
	}

	/**
	 * A thread is started for each non-null entry not yet downloaded. isDownloaded must be set,
	 * because a null Boolean fails when unboxed here.
	 */
	public void loadDown() {

		if (FavoritesBridge.array != null) {

			for (int i = 0; i < FavoritesBridge.array.size(); i++) {
				if (FavoritesBridge.array.get(i) != null
						&& !FavoritesBridge.array.get(i).getIsDownloaded()) {
					DownLoadItemVideo(i);
				}
			}

		}

	}

	public void addArrayThread(DownLoadThread temp) {
		if (mArrayThread == null) {
			mArrayThread = new ArrayList<DownLoadThread>();
		}
		mArrayThread.add(temp);
	}

	/**
	 * Works on the entry at a fixed position in FavoritesBridge.array, so moving entries while it
	 * runs changes which entry it reads and updates.
	 */
	public class DownLoadThread extends Thread {

		URL url;
		String title;
		RandomAccessFile randomAccessFile;
		HttpURLConnection urlConnection;
		int index;
		long videoSize;

		public DownLoadThread(int index) {
			this.index = index;

			String urlDe = "http://video.example/"
					+ FavoritesBridge.array.get(this.index).getVideoUrl()
							.toString().trim();
			// Encoded separators are turned back into plain ones: "a%2Fb%2Emp4" becomes "a/b.mp4".
			urlDe = urlDe.replace("%2F", "/").replace("%2E", ".");
			try {
				// On a malformed URL, url stays null, so run() cannot open a connection.
				url = new URL(urlDe);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void run() {
			try {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				// Only a connect timeout of 6000 ms is set, and reads may block without limit.
				urlConnection.setConnectTimeout(6000);

				// Any status other than 200 ends the thread without touching the file.
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// An unknown length gives -1, and then the read loop runs to the end of the
					// stream.
					videoSize = urlConnection.getContentLength();
					FavoritesBridge.array.get(index).setVideoLength(videoSize);
					
					InputStream input = urlConnection.getInputStream();
					String title = FavoritesBridge.array.get(index).getTitle();

					File dir = new File(SD_CARD_TEMP_DIR + File.separator
							+ "ITITVideo");
					if (!dir.exists()) {
						dir.mkdirs();
					}

					// strip punctuation from the title to build the file name
					title = title.replace("：", "").replace("“", "")
							.replace("”", "").replace("--", "")
							.replace("，", "").replace("》", "").replace("《", "");
					String nameS = SD_CARD_TEMP_DIR + File.separator + "ITITVideo" + File.separator + title+".mp4";
					
					File file = new File(nameS);
					// The canonical path must lie inside the ITITVideo folder, so a title
					// containing ".." or a separator cannot put the file elsewhere. The stream and
					// connection are closed before the throw, which the catch below prints.
					if (!file.getCanonicalPath().startsWith(
							dir.getCanonicalPath() + File.separator)) {
						input.close();
						urlConnection.disconnect();
						throw new IOException("Invalid video file name: " + title);
					}
					// "rw" creates the file if needed and keeps its existing bytes, so writing
					// from downSize continues an earlier download.
					randomAccessFile = new RandomAccessFile(file, "rw");
					randomAccessFile.seek((int) FavoritesBridge.array.get(index).getDownSize());
					readStream(input, index);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private void readStream(InputStream input, int index) {
			WTDownloadItem itemPause = FavoritesBridge.array.get(index);

			// Resets the shared flags at the start of every read, so a stop issued before this
			// thread began does not end it.
			WTDownload.mSelectItemIndex = -10;
			WTDownload.mStopAllThread = false;
			isPause = false;
			int len = 0;
			int totalLength = 0;
			byte[] buffer = new byte[1024 * 1024];

			long downSize = FavoritesBridge.array.get(index).getDownSize();
			try {
				totalLength = (int) downSize;

				boolean beenRead = totalLength > 1 ? true : false;

				// No Range header is sent, so the response starts at byte 0 and the bytes already
				// on disk are read and dropped. For example, a downSize of 5000 discards 5000
				// bytes before the first write.
				if (beenRead) {
					skip(totalLength, input);
				}

				// With a known size the loop ends at the expected length: for 3,000,000 bytes
				// resumed at 1,048,576, it reads until totalLength reaches 3,000,000 or the stream
				// ends.
				while (videoSize < 0 || totalLength < videoSize) {
					len = input.read(buffer);
					if (len == -1) {
						// An unknown length is known once the stream has ended.
						if (videoSize < 0) {
							FavoritesBridge.array.get(index).setVideoLength(totalLength);
						}
						break;
					}
					randomAccessFile.write(buffer, 0, len);
					totalLength += len;
					
					// Stores the running count in the entry so that a later run can resume from
					// it.
					SendMessage(itemPause, totalLength);
					
					// A selected thread leaves before the pause check, and the downloaded test
					// below then fails for it.
					if (mSelectItemIndex == index) {
						break;
					}

					handler.sendEmptyMessage(0);

					// busy-wait while this item is paused
					while (index != mSelectItemIndex && itemPause.getIsPaused()
							&& !mStopAllThread) {
					}
					if (mStopAllThread || mSelectItemIndex == index) {
						break;
					}
				}
				randomAccessFile.close();
				input.close();
				urlConnection.disconnect();
				// The entry is marked downloaded only when it was not stopped by selection and at
				// least videoLength bytes were written; a length still unknown was not read to its
				// end.
				if (mSelectItemIndex != index
						&& FavoritesBridge.array.get(index) != null
						&& FavoritesBridge.array.get(index).getVideoLength() >= 0
						&& (totalLength == FavoritesBridge.array
								.get(index).getVideoLength() || totalLength > FavoritesBridge.array
								.get(index).getVideoLength())) {

					Log.d("---------下载完--------", "下载完");
					FavoritesBridge.array.get(index).setIsDownloaded(true);
				}
				handler.sendEmptyMessage(0);
				Log.d("---------线程结束--------", "线程结束");

			} catch (IOException e) {
				e.printStackTrace();
				// A failed read or write still releases the file and the connection.
				try {
					randomAccessFile.close();
				} catch (IOException closeError) {
				}
				urlConnection.disconnect();
			}
		}

	}

	private void DownLoadItemVideo(int i) {

		DownLoadThread downLoadThread = new DownLoadThread(i);
		downLoadThread.start();
		addArrayThread(downLoadThread);

	}

	/**
	 * Finds the entry with indexOf. WTDownloadItem does not override equals, so this matches the
	 * same object. An entry no longer in the list gets no update.
	 */
	public void SendMessage(WTDownloadItem item, int downSize) {

		Log.i("-------选择item---5----",	"MSELECTITEMII=="+mSelectItemIndex+"INDEX ==== " );
		
		if (item != null && FavoritesBridge.array.indexOf(item) >= 0 && FavoritesBridge.array.indexOf(item) <= FavoritesBridge.array.size() -1) {
			FavoritesBridge.array.get(FavoritesBridge.array.indexOf(item)).setDownSize(downSize);
		}

	}

	/**
	 * Skips n bytes of the stream, reading single bytes when skip makes no progress.
	 *
	 * @return the number of bytes actually skipped
	 */
	public long skip(long n, InputStream in) throws IOException {
		long totalBytesSkipped = 0L;
		while (totalBytesSkipped < n) {
			long bytesSkipped = in.skip(n - totalBytesSkipped);
			// A zero from skip can mean either no progress or end of stream. A single read tells
			// which, and -1 stops early with fewer bytes skipped, which readStream does not check.
			if (bytesSkipped == 0L) {
				int b = in.read();
				if (b < 0) {
					break;
				} else {
					bytesSkipped = 1l;
				}
			}
			totalBytesSkipped += bytesSkipped;
		}

		return totalBytesSkipped;
	}
}
