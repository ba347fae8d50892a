/*
 * A compound view that links a play/pause button, a next button, a seek bar and two time labels to
 * a KoolVideoView passed in through setPlayer. A Timer started after inflation posts to a Handler
 * about once a second while the player is playing and the bar is not pressed. The handler scales
 * the player position onto the bar and refreshes the labels. Seek-bar drags and beginSeek/endSeek
 * store a target in progress and seek the player when released, resuming it first if it was
 * stopped. Position updates appear only after setPlayer and a positive setTotalTime.
 */
package com.ixvora.student.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.player.util.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.ixleria.mediaplayer.KoolVideoView;

public class MediaController extends RelativeLayout {

	private ImageView pauseButton;

	private TextView currentTimeText;

	private TextView endTimeText;

	private SeekBar seekBar;

	/**
	 * True between beginSeek and endSeek, so only the first beginSeek of a drag records the paused
	 * state.
	 */
	private boolean seeking = false;

	/**
	 * Written by pausePlayback, resumePlayback and updatePausedState; togglePlayback branches on
	 * this flag, not on the player.
	 */
	public boolean paused = false;

	private KoolVideoView player;

	private PlayerControl callback;

	private PlaybackListener playbackListener;

	private Timer progressTimer;

	/**
	 * Media length as given to setTotalTime; while it is zero, every scaling that divides by it is
	 * skipped.
	 */
	private int totalTime;

	/**
	 * Last position shown by updateTime, capped at the duration.
	 */
	private int currentTime;

	/**
	 * Last value from onVisibilityChanged; buffer progress is drawn only while it is VISIBLE.
	 */
	private int visibility;

	/**
	 * True only during a user drag, so onProgressChanged reports to the callback for drags but not
	 * for programmatic setProgress calls.
	 */
	private boolean tracking = false;

	private ImageView nextButton;


	public interface PlaybackListener {
		void onStartedPlay();

		void onPausedPlay();
	}

	class SeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Maps bar units to media position, e.g. 25 of max 100 on a total of 60000 gives
			// 15000; the long cast keeps totalTime * progress from overflowing int.
			MediaController.this.progress = (int) ((long) totalTime * progress / seekBar.getMax());
			currentTimeText.setText(TimeUtil.formatDuration(MediaController.this.progress));

			String time = TimeUtil.formatDuration(MediaController.this.progress);
			if (MediaController.this.callback != null && tracking) {
				MediaController.this.callback.onPlayerMessage(time, progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			tracking = true;
			seekBar.setThumb(getResources().getDrawable(
					R.drawable.player_seekbar_thumb_big));
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			seekBar.setThumb(getResources().getDrawable(
					R.drawable.player_seekbar_thumb_nomal));
			tracking = false;
			if (callback != null) {
				callback.hideControls();
			}
			if (!player.isPlaying()) {// 如果播放器暂停状态 则播放器同步
				resumePlayback();
			}
			// Seeks to the position last computed in onProgressChanged, after playback has been
			// resumed.
			player.seekTo(MediaController.this.progress);
			if (MediaController.this.seekBar.isPressed()) {
				MediaController.this.seekBar.setPressed(false);
			}
		}

	}

	/**
	 * The next button only forwards to callback.isPlaybackReady, and only when a callback is set.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == pauseButton) {
				handlePauseClick();
			} else if (v == nextButton) {
				if (callback != null) {
					callback.isPlaybackReady();
				}
			}

		}

	};

	public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Looks up the children by id, so the layout must contain all five ids. The timer starts here,
	 * before setPlayer, and its task returns early until a player exists.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		pauseButton = (ImageView) findViewById(R.id.iv_pause);
		nextButton = (ImageView) findViewById(R.id.iv_next);
		seekBar = (SeekBar) findViewById(R.id.sb_progress);
		endTimeText = (TextView) findViewById(R.id.tv_end_time);
		currentTimeText = (TextView) findViewById(R.id.tv_cur_time);
		nextButton.setOnClickListener(clickListener);
		pauseButton.setOnClickListener(clickListener);
		seekBar.setOnSeekBarChangeListener(new SeekListener());
		startProgressTimer();
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Holds the controller weakly. Each message converts the player position into bar units, e.g.
	 * 30000 of 60000 on max 1000 gives 500. The update is skipped when the total or the position
	 * is not positive.
	 */
	class ProgressHandler extends Handler {

		private WeakReference<MediaController> reference;

		public ProgressHandler(MediaController controller) {
			reference = new WeakReference<MediaController>(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MediaController controller = reference.get();
			int curProgress = player.getCurrentPosition();
			if (totalTime > 0 && curProgress > 0) {
				long result = (long) controller.seekBar.getMax() * curProgress / totalTime;
				controller.seekBar.setProgress((int) result);
				controller.updateTime(curProgress, totalTime);
			}
		}
	}

	private ProgressHandler progressHandler = new ProgressHandler(this);

	/**
	 * Target media position, written by drags and seekToPosition and read whenever the player is
	 * sought.
	 */
	int progress;

	public int getCurrentTime() {
		return currentTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	/**
	 * Called directly by endSeek rather than posted, so it runs on the caller's thread.
	 */
	private Runnable seekRunnable = new Runnable() {

		@Override
		public void run() {
			if (player != null && progress >= 0) {
				if (!player.isPlaying()) {
					resumePlayback();
				}
				player.seekTo(progress);
			}
		}
	};

	/**
	 * 启动线程
	 */
	public void startProgressTimer() {
		// The guard keeps a single timer. A cancelled Timer cannot be rescheduled, so
		// stopProgressTimer drops it and a later call creates a new one.
		if (progressTimer == null) {
			progressTimer = new Timer();
			progressTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (player == null) {
						return;
					}
					if (seekBar == null) {
						return;
					}
					// Skipping while the bar is pressed keeps timer updates from moving the thumb
					// under the user's finger.
					if (player.isPlaying() && !seekBar.isPressed()) {
						// The task runs on the Timer's background thread. The handler is built on
						// the thread that constructs this view, which is where the view updates in
						// handleMessage run.
						progressHandler.sendEmptyMessage(0);
					}
				}
			}, 100, 1000); // 100毫秒后开始每隔１秒执行任务
		}
	}

	public void stopProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	/**
	 * Scales bufferProgress times 1000 onto the secondary progress, e.g. 30 with max 100 and total
	 * 60000 gives 50, drawn as 51. Nothing happens while hidden or before totalTime is positive.
	 */
	public void setBufferProgress(int bufferProgress) {
		if (seekBar != null && visibility == View.VISIBLE) {
			if (totalTime > 0) {
				int secondProgress = (int) ((long) seekBar.getMax() * bufferProgress * 1000
						/ totalTime);
				seekBar.setSecondaryProgress(secondProgress + 1);
			}
		}
	}

	public void setTotalTime(int time) {
		this.totalTime = time;
	}

	/**
	 * Clamps pos to duration so the current label never passes the end, e.g. 61000 against 60000
	 * shows 60000.
	 */
	public void updateTime(int pos, int duration) {
		if (pos > duration) {
			this.currentTime = duration;
			pos = duration;
		} else {
			this.currentTime = pos;
		}
		currentTimeText.setText(TimeUtil.formatDuration(pos));
		endTimeText.setText(TimeUtil.formatDuration(duration));
	}

	public void showComplete() {
		seekBar.setProgress(seekBar.getMax());
		currentTimeText.setText(TimeUtil.formatDuration(totalTime));
		endTimeText.setText(TimeUtil.formatDuration(totalTime));
	}

	/**
	 * Clears progress, both bar levels and the labels; totalTime is left unchanged.
	 */
	public void reset() {
		progress = 0;
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		currentTimeText.setText(TimeUtil.formatDuration(0));
		endTimeText.setText(TimeUtil.formatDuration(0));
	}

	private void init() {
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	public void setPlayer(KoolVideoView player, PlayerControl callback) {
		this.player = player;
		this.callback = callback;
	}



	/**
	 * Returns -1 when no player has been set.
	 */
	public int getDuration() {
		return player != null ? player.getDuration() : -1;
	}

	public KoolVideoView getPlayer() {
		return player != null ? player : null;
	}

	/**
	 * Resuming also restarts the timer in case stopProgressTimer has run.
	 */
	public void togglePlayback() {
		if (player == null)
			return;

		if (paused) {// 如果暂停 则播放
			startProgressTimer();
			resumePlayback(); // 开始播放器
		} else {
			pausePlayback(); // 停止播放器
		}
	}

	/**
	 * Leaving the paused state requires a callback, so a paused controller with no callback stays
	 * paused. Pausing needs no callback.
	 */
	public void handlePauseClick() {
		// 添加判断如果是已暂停状态
		if (paused) {
			if (callback != null) {
				togglePlayback();
			} else {
				return;
			}

		} else {
			togglePlayback();
		}

	}

	public void setSeekBarEnable(boolean b) {
		seekBar.setEnabled(b);
	}

	/**
	 * The flag is set before updatePauseIcon because the icon is chosen from it; listeners are
	 * told last.
	 */
	public void pausePlayback() {
		if (player != null) {
			paused = true;
			player.pause();
			updatePauseIcon();

			if (playbackListener != null) {
				playbackListener.onPausedPlay();
			}
		}
	}

	public void resumePlayback() {
		if (player != null) {
			paused = false;
			player.start();
			updatePauseIcon();

			if (playbackListener != null) {
				playbackListener.onStartedPlay();
			}
		}
	}

	private void updatePauseIcon() {
		if (pauseButton == null)
			return;
		if (paused) {
			pauseButton.setImageResource(R.drawable.player_icon_play);
		} else {
			pauseButton.setImageResource(R.drawable.player_icon_pause);
		}
	}

	/**
	 * Only the first call of a drag samples the player's paused state; later calls just move the
	 * bar and progress.
	 */
	public void beginSeek(int pos) {
		if (player != null) {
			if (!seeking) {
				updatePausedState();
			}
			seeking = true;
			seekToPosition(pos);
		}
	}

	/**
	 * Restores the thumb and seeks at once through seekRunnable, resuming a stopped player first.
	 */
	public void endSeek() {
		if (player != null) {
			seeking = false;
			seekBar.setThumb(getResources().getDrawable(
					R.drawable.player_seekbar_thumb));
			seekRunnable.run();
		}
	}

	private void seekToPosition(int pos) {

		// Positions past totalTime are ignored. The bar is set on its own scale here, e.g. 30000
		// of 60000 with max 100 gives 50.
		if (pos <= totalTime) {
			progress = pos;
			seekBar.setThumb(getResources().getDrawable(
					R.drawable.player_seekbar_thumb_big));
			if (totalTime > 0) {
				seekBar.setProgress((int) ((long) pos * seekBar.getMax() / totalTime));
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	/**
	 * With no player, paused becomes false.
	 */
	private void updatePausedState() {
		paused = (player != null && !player.isPlaying());
	}

	/**
	 * Stores visibility for setBufferProgress. When this view itself becomes visible, it resyncs
	 * paused and the icon with the player's real state.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		this.visibility = visibility;
		if (changedView == this && visibility == VISIBLE) {
			updatePausedState();
			updatePauseIcon();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setOnPauseOrStartListener(PlaybackListener listener) {
		this.playbackListener = listener;
	}

}
