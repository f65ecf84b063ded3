/*
 * Downloads advertisement images on a pool of ten threads, keeps each decoded bitmap in a shared
 * in-memory map and writes it as a PNG into the app's cache directory, then records in the
 * settings that an ad is available. The map and the file both use the decimal string of the URL's
 * hashCode as their key. getADBitmap looks that key up in memory first and falls back to decoding
 * the file, putting a hit back into the map. The single instance comes from getInstance, whose
 * constructor sets up the map, the executor and the directory before any download can run.
 */
package com.welsafen.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welsafen.activitys.WelsaFenApplication;
import com.welsafen.uikit.WTSettings;
import com.welsafen.uikit.WTToolkit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * @ClassName: ADManager
 * @Description: 广告管理
 */
public class ADManager {
	private static String TAG = ADManager.class.getSimpleName();
	
	/**
	 * volatile so that a thread skipping the lock in getInstance sees a fully constructed
	 * instance, not a partly initialised one.
	 */
	private static volatile ADManager mInstance;
	
	/* 内存里面图片 */
	private static Map<String, Bitmap> mADMapBitmap;
	/* 广告保存路径 */
	private File mADDir;
	private Context mContext;
	
	public static ADManager getInstance() {
		if (null == mInstance) {
			synchronized (ADManager.class) {
				// Checked again under the lock because another thread may have created the
				// instance after the first check.
				if (null == mInstance) {
					mInstance = new ADManager();
				}
			}
		}
		return mInstance;
	}
	
	private ADManager() {
		// Downloads fill the map from the pool's threads while the UI reads it.
		mADMapBitmap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
		mContext = WelsaFenApplication.getInstance();
		// Ten worker threads, so up to ten downloads run at once and further calls wait in the
		// queue.
		mExecutor = Executors.newFixedThreadPool(10);
		createDir();
	}
	
	private ExecutorService mExecutor;
	/* 下载广告 */
	public void downloadAD(final String url) {
		if (null != mExecutor) {
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					HttpGet mGet = new HttpGet(url);
					HttpResponse mResponse;
					HttpEntity mEntity;
					// A new client is made for each download, and its connection manager is shut
					// down in finally on every path, including the early return for a body that is
					// not an image.
					HttpClient mClient = new DefaultHttpClient();
					try {
						mResponse = mClient.execute(mGet);
						int code = mResponse.getStatusLine().getStatusCode();
						if (code == HttpStatus.SC_OK) {
							mEntity = mResponse.getEntity();
							byte[] bytes = EntityUtils.toByteArray(mEntity);
							
							Bitmap mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							// A body that is no image is neither cached nor saved.
							if (null == mBitmap) {
								return;
							}
							// The key is the URL's hashCode as a decimal string and may be
							// negative, e.g. "-42". Callers of getADBitmap must pass this same
							// string, not the URL itself.
							mADMapBitmap.put(url.hashCode() + "", mBitmap);
							
							// Set only after the bitmap was decoded and its file was saved.
							if (saveFile(mBitmap, url.hashCode() + "")) {
								WTSettings.instance().saveIsAd(true);
							}
						}
					} catch (Exception e) {
						// Network, I/O and decoding failures are only logged, and the settings
						// flag keeps its previous value.
						e.printStackTrace();
					} finally {
						mClient.getConnectionManager().shutdown();
					}
				}
			});
		}
	}
	
	/* 创建缓存目录 */
	private void createDir() {
		// mkdirs runs only if the returned directory is missing; getADBitmapFromFile calls this
		// again when the directory has disappeared.
		mADDir = mContext.getCacheDir();
		if (!mADDir.exists()) {
			mADDir.mkdirs();
		}
		Log.i(TAG, "AD dir:" + ((null == mADDir) ? "null" : mADDir.getAbsolutePath()));
	}
	
	/**
	 * 保存图片到缓存目录
	 * @param bm 要保存的图片
	 * @param url url
	 */
	private boolean saveFile(Bitmap bm, String url) {
		Log.e(TAG, "保存图片");
		// The path is <cacheDir>/<key>.png. An earlier file with the same key is deleted first so
		// the new image replaces it.
		File imgFile = new File(mADDir.getAbsolutePath() + "/" + url + ".png");
		if (imgFile.exists()) {
			imgFile.delete();
		}
		try {
			imgFile.createNewFile();
			
			// 第一步创建FileOutputStream
			FileOutputStream fos = new FileOutputStream(imgFile);
			try {
				// 第二步将bitmap压缩成指定格式的图片
				if (!bm.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
					throw new IOException("compress failed");
				}
				
				fos.flush();
			} finally {
				fos.close();
			}
			Log.i(TAG, "已经保存");
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 在内存中获取广告BITMAP
	 * @param url url
	 * @return BITMAP
	 */
	public Bitmap getADBitmap(String url) {
		Bitmap bitmap = null;
		if (null == mADMapBitmap || WTToolkit.isEmptyIsNull(url)) {
			return null;
		}
		if (mADMapBitmap.containsKey(url)) {// 有了直接返回
			bitmap = mADMapBitmap.get(url);
		} else {// 没有，需要在缓存目录拿
			// A miss reads the PNG from disk, and a successful decode there refills the map for
			// the next call.
			bitmap = getADBitmapFromFile(url);
		}
		return bitmap;
	}
	
	/**
	 * 从缓存目录获取广告BITMAP
	 * @param url url
	 * @return BITMAP
	 */
	private Bitmap getADBitmapFromFile(String url) {
		Bitmap bitmap = null;
		if (null == mADDir || !mADDir.exists()) {
			createDir();// 再创建一次
		}
		if (null != mADDir && mADDir.exists()) {
			File imgFile = new File(mADDir.getAbsoluteFile() + "/" + url + ".png");
			if (imgFile.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 stores two bytes per pixel instead of the four of the default ARGB_8888
				// and drops alpha. A reloaded ad therefore takes half the memory of the one
				// decoded right after download.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
				
				if (null != bitmap) {// 填入内存，以后可以直接取走
					mADMapBitmap.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}
}
