/*
 * Plays one short sound effect through a SoundPool that allows a single stream. loadSound loads a
 * resource and keeps its sound ID, playSound starts it and keeps the returned stream ID, and
 * pause, resume and stop act on that stream. mPlaying decides whether pause and stop do anything.
 * releaseSound frees the pool, so initSoundPool has to run before anything can be loaded or played
 * again.
 */
package com.welsafen.uikit;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

public class SoundPoolManager {
	/* 同时播放的最大流数 */
	private int maxStreams = 1;
	private SoundPool mSoundPool;
	private int soundId = -1;
	/* play返回的流ID，暂停、继续和停止都作用于它 */
	private int streamId = 0;
	/* 音效播放的单例 */
	private static SoundPoolManager mSoundPoolManager;
	/*是否播放*/
	private boolean mPlaying = false;

	/* 单例 */
	public static SoundPoolManager getInstance() {
		if (null == mSoundPoolManager) {
			mSoundPoolManager = new SoundPoolManager();
		}
		return mSoundPoolManager;
	}

	public SoundPoolManager() {
		initSoundPool();
	}

	public void initSoundPool() {
		if (null == mSoundPool) {
			mSoundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
		}
	}

	public void loadSound(Context mContext, int soundResId) {
		if (null != mSoundPool) {
			// SoundPool.load returns at once and decodes in the background, so a play right after
			// it may find the sound not ready yet. Each load replaces the kept ID.
			soundId = mSoundPool.load(mContext, soundResId, 1);
		}
	}

	/* 播放已加载的音效 */
	public void playSound() {
		if (null == mSoundPool || soundId == -1) {
			return;
		}
		// Full volume on both channels, priority 1, no loop (0) and normal rate (1).
		streamId = mSoundPool.play(soundId, 1, 1, 1, 0, 1);
		mPlaying = true;
		Log.d("SoundPoolManager----play", "开始播放齿轮音频特效"+mPlaying);
	}
	
	public void pauseSound(){
		if(null == mSoundPool || !mPlaying){
			return;
		}
		mSoundPool.pause(streamId);
		mPlaying = false;
		Log.d("SoundPoolManager----pause", "暂停播放齿轮音频特效"+mPlaying);
	}
	
	public void resumeSound(){
		mSoundPool.resume(streamId);
	}
	
	public void stopSound(){
		if(null == mSoundPool||!mPlaying ){
			return;
		}
		mSoundPool.stop(streamId);
		mPlaying = false;
		Log.d("SoundPoolManager----stopSound", "停止播放齿轮音频特效"+mPlaying);
	}

	/* 停止并释放音效资源 */
	public void releaseSound() {
		if (mSoundPool != null) {
			mSoundPool.stop(streamId);
			mSoundPool.release();
			mSoundPool = null;
			Log.d("SoundPoolManager----releaseSound", "释放releaseSound");
		}
	}
}
