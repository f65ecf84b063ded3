/*
 * Drives a MediaPlayer inside a SurfaceView along with a seek bar, elapsed and remaining time
 * labels, a play/pause button and a wait cursor. Once the surface exists, surfaceCreated builds a
 * player and loads videoUrl on a new thread, and onPrepared starts it. A one-second timer posts
 * messages to a Handler that moves the bar and updates the labels. When the surface is destroyed,
 * stop saves the position in seekTo, cancels the timer and releases the player; the next
 * surfaceCreated rebuilds both and resumes from that position.
 */
package com.welsafen.uikit;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welsafen.ititv.R;
import com.welsafen.views.WTImageButton;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback {
	private SurfaceHolder surfaceHolder;
	public MediaPlayer mediaPlayer;
	private Timer mTimer = new Timer();
	String videoUrl;
	private int videoWidth;
	private int videoHeight;
	private SeekBar skbProgress;
	private TextView minDurView;
	private TextView maxDurView;
	private WTImageButton playButton;
	private WTImageButton seekForwardButton;
	private WTImageButton seekBackButton;
	private ProgressBar waitCursor;

	/**
	 * The body uses mButtonClickListener and mTimerTask, which are declared further down. All
	 * field initializers run before the constructor body, so neither is null here.
	 */
	public VideoPlayer(View surfaceRootView, String videoUrl) {
		this.videoUrl = videoUrl;

		skbProgress = (SeekBar) surfaceRootView.findViewById(R.id.seekBar);
		skbProgress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						if (mediaPlayer.isPlaying() && seekBar.isPressed()) {
							// Seeks only when a drag is released during playback, converting bar
							// units to milliseconds: progress 50 of max 100 on a 200000 ms video
							// gives 100000 ms. Multiplying before dividing keeps integer division
							// from rounding progress/max down to 0.
							mediaPlayer.seekTo(seekBar.getProgress()
									* mediaPlayer.getDuration()
									/ seekBar.getMax());
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
					}

				});

		SurfaceView mSurfaceView = (SurfaceView) surfaceRootView
				.findViewById(R.id.videoView);
		surfaceHolder = mSurfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// MediaPlayer needs this type on old Android versions; newer versions set it automatically
		// and ignore the call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		minDurView = (TextView) surfaceRootView.findViewById(R.id.minTime);
		maxDurView = (TextView) surfaceRootView.findViewById(R.id.maxTime);
		playButton = (WTImageButton) surfaceRootView.findViewById(R.id.videoPlay);
		playButton.setOnClickListener(mButtonClickListener);

        seekBackButton = (WTImageButton) surfaceRootView.findViewById(R.id.videoSeekBack);
        seekBackButton.setOnClickListener(mButtonClickListener);

        seekForwardButton = (WTImageButton) surfaceRootView.findViewById(R.id.videoSeekForward);
        seekForwardButton.setOnClickListener(mButtonClickListener);

		waitCursor = (ProgressBar) surfaceRootView.findViewById(R.id.waitCursor);

		// Ticks every second starting now; the timer thread only posts a message, so view updates
		// happen on the handler's thread. The ticks stop with the surface and start again with
		// the next one.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (mediaPlayer == null)
				return;
			// A player that stop releases or clears between the null check and this call throws
			// here, and that tick is simply dropped.
			try {
				// Skips ticks while the user holds the bar, so the thumb is not moved under the
				// finger.
				if (mediaPlayer.isPlaying() && skbProgress.isPressed() == false) {
					handleProgress.sendEmptyMessage(0);
				}
			} catch (Exception e) {
			}
		}
	};

	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			if (mediaPlayer != null) {
				// Both values are in whole seconds. For position 75 and duration 200 with max 100,
				// the bar goes to 37 (7500 / 200, truncated), the left label shows " 1:15" and the
				// right one "- 2:05".
				int position = mediaPlayer.getCurrentPosition() / 1000;
				int duration = mediaPlayer.getDuration() / 1000;

				// Skipped when the duration is under one second, since it is then 0 and would
				// divide by zero.
				if (duration != 0) {
					skbProgress.setProgress(skbProgress.getMax() * position / duration);

					int mDurSeconds = duration - position;
					minDurView.setText(String.format("%2d:%02d",
							position / 60, position % 60));
					maxDurView.setText(String.format("-%2d:%02d",
							mDurSeconds / 60, mDurSeconds % 60));
				}

				if (mediaPlayer.isPlaying()) {
					playButton.setBackgroundResource(R.drawable.v_pause_button);
				} else {
					playButton.setBackgroundResource(R.drawable.v_play_button);
				}
			}
		}
	};

	/* 点击播放按钮 */
	public void play() {
		if (mediaPlayer != null) {
			this.mediaPlayer.start();
			playButton.setBackgroundResource(R.drawable.v_pause_button);
		}
	}

	/**
	 * Runs on a background thread because prepare() blocks until the source is ready. It keeps
	 * the player it started with, which stop() may release meanwhile.
	 */
	private void playUrl(String videoPath) {
		final MediaPlayer mediaPlayer = this.mediaPlayer;
		try {
			this.videoUrl = videoPath;
			Log.i("--videoUrl--", videoPath);

			if (mediaPlayer != null) {
				// reset runs only while playing; the player that surfaceCreated just built is idle
				// and goes straight to setDataSource.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.reset();
				}

				// The cursor is shown only for a fresh start. A resume after the surface returns
				// has seekTo above 0 and loads without it.
				if (waitCursor != null && seekTo == 0) {
					// Views change on the UI thread only.
					waitCursor.post(new Runnable() {
						public void run() {
							waitCursor.setVisibility(View.VISIBLE);
						}
					});
				}

				mediaPlayer.setDataSource(videoPath);
				mediaPlayer.prepare();// 缓冲
				// Resumes at the position saved by stop(), then clears it so a later load starts
				// at zero. A player that stop() has released keeps the position it saved.
				synchronized (this) {
					if (mediaPlayer == this.mediaPlayer) {
						mediaPlayer.seekTo(seekTo);
						seekTo = 0;
					}
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/* 点击暂停按钮 */
	public void pause() {
		if (mediaPlayer != null) {
			this.mediaPlayer.pause();
			playButton.setBackgroundResource(R.drawable.v_play_button);
		}
	}

	/**
	 * Position in ms saved by stop and applied by the next playUrl. 0 means start from the
	 * beginning and also makes playUrl show the wait cursor.
	 */
	int seekTo = 0;

	/**
	 * Synchronized with the block in playUrl, so a load that finishes meanwhile sees either the
	 * live player or the cleared field, not a half-released player.
	 */
	private synchronized void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (this.mediaPlayer != null) {
			// Read before stop and release, while the player can still report its position.
			seekTo = mediaPlayer.getCurrentPosition();

			this.mediaPlayer.stop();

			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.e("mediaPlayer", "surface changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			Log.i("--videoUrl--", "surfaceCreated");
			// A cancelled Timer cannot be reused, and a TimerTask cannot be scheduled twice. A new
			// timer therefore runs a fresh task that delegates to mTimerTask.
			if (mTimer == null) {
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					public void run() {
						mTimerTask.run();
					}
				}, 0, 1000);
			}
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnBufferingUpdateListener(VideoPlayer.this);
				mediaPlayer.setOnPreparedListener(VideoPlayer.this);
				mediaPlayer.setOnCompletionListener(VideoPlayer.this);

				Log.e("mediaPlayer", "surface created");
				if (videoUrl != null) {
					Runnable r = new Runnable() {
						public void run() {
							playUrl(videoUrl);
						}
					};
					new Thread(r).start();
				}
			}
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("mediaPlayer", "surface destroyed");
		stop();

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		// A source that reports zero width or height is prepared but not started automatically.
		// The wait cursor is hidden in either case.
		if (videoHeight != 0 && videoWidth != 0) {
			mp.start();
		}

		waitCursor.setVisibility(View.GONE);

		Log.e("mediaPlayer", "onPrepared");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Rewinds and pauses instead of stopping, so the player stays prepared and the play button
		// can start it again.
		mp.seekTo(0);
		mp.pause();

		skbProgress.setProgress(0);
		minDurView.setText(String.format("%2d:%02d", 0, 0));
		// The right label shows the full length, e.g. 125 s gives "- 2:05".
		int duration = mediaPlayer.getDuration() / 1000;
		maxDurView.setText(String.format("-%2d:%02d", duration / 60, duration
				% 60));
	}

	View.OnClickListener mButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.videoPlay) {
				if (mediaPlayer.isPlaying()) {
					pause();
				} else {
					play();
				}
			}
		}
	};

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying() && skbProgress.isPressed() == false) {
				// The buffered percentage, 0 to 100, is set as-is against the bar's max.
				skbProgress.setSecondaryProgress(percent);
			}
		}
	}

}
