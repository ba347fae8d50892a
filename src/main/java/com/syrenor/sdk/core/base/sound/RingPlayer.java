/*
 * Plays call tones (incoming ring, outgoing ringback, busy and hang-up) through a MediaPlayer and
 * drives the matching vibration. startRing checks the per-type enabled flag in RingConfig and
 * resolves the tone's URI. It then dispatches on the URI's scheme prefix (assets, file, content or
 * raw) to one of three start methods, each of which builds a fresh MediaPlayer in the shared
 * mediaPlayer field. Custom rings replay themselves through a ReplayTask posted on a main-looper
 * handler while isStarted holds, and stopRing tears down the player, vibration, pending replays
 * and saved audio state. Ring settings live in RingConfig and are saved to or loaded from the
 * current account's config storage by syncRingConfig.
 */
package com.syrenor.sdk.core.base.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;

import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.dispatch.TaskHandler;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.model.AccountManager;
import com.syrenor.sdk.core.model.AccountStorage;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.storage.UserInfoStorage;

import java.io.File;
import java.util.Locale;

/**
 * Holds a single current MediaPlayer in mediaPlayer. Each start method assigns a new instance to
 * it, and the completion and error listeners and stopRing release whichever instance that field
 * holds at the time.
 */
public class RingPlayer {

	public static final String TAG = Logger.getLogTag(RingPlayer.class);
	public final Context context;
	/**
	 * Set at the start of each start method; the 2000 ms and 70000 ms checks that set playStatus
	 * both measure from it.
	 */
	long startTime;

	/**
	 * Null whenever no tone is active: completion, error and stopRing each stop, release and clear
	 * it. The listeners check for null first, so a player already released by stopRing is not
	 * released again.
	 */
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	/**
	 * Last replay posted by a custom ring's completion; stopRing cancels it so a stopped ring does
	 * not restart after the loop delay.
	 */
	private ReplayTask replayTask;
	/**
	 * Fetched again by each vibrate call, because stopRing cancels it and sets it to null.
	 */
	private Vibrator vibrator;

	/**
	 * While false, setSpeakerStatus snapshots the current audio mode and speakerphone state into
	 * the two fields below. While true, stopRing writes those saved values back and then resets
	 * the flag.
	 */
	private boolean speakerStatusChanged = false;
	private int savedAudioMode = AudioManager.MODE_NORMAL;
	private boolean savedSpeakerOn = false;

	/** Whether the ring in progress is for an incoming call. */
	public boolean incoming = false;
	/**
	 * Gates replay: a custom ring's completion schedules the next ReplayTask only while this is
	 * true. It is set by the outgoing asset branch and by startRingBackTone, cleared by stopRing,
	 * and also required by isPlaying.
	 */
	public boolean isStarted = false;

	private int streamType;
	/**
	 * Built on the main looper; replay tasks are posted to it with a delay and cancelled through
	 * it.
	 */
	TaskHandler handler = new TaskHandler(Looper.getMainLooper());
	/**
	 * Starts with the defaults in RingConfig; updateRingConfig and loadRingConfig overwrite its
	 * fields.
	 */
	private RingConfig ringConfig = new RingConfig();
	private RingBackListener ringBackListener;
	private HangUpListener hangUpListener;
	/**
	 * Set to 1 on a player error, 3 when starting took over 2000 ms, and 4 when completion came
	 * more than 70000 ms after the start.
	 */
	private int playStatus;

	/**
	 * Prefers the shared AudioManager held by the core base service and falls back to the system
	 * service. With a null context, neither the audio manager nor the vibrator is set.
	 */
	public RingPlayer(Context context) {
		this.context = context;
		if (this.context != null) {
			this.audioManager = CoreState.getBaseService().audioManager;
			if (this.audioManager == null) {
				this.audioManager = (AudioManager)context.getSystemService(android.content.Context.AUDIO_SERVICE);
			}
			this.vibrator = (Vibrator)context.getSystemService(android.content.Context.VIBRATOR_SERVICE);
		}

	}

	public void setRingBackListener(RingBackListener ringBackListener) {
		this.ringBackListener = ringBackListener;
	}

	public void setHangUpListener(HangUpListener hangUpListener) {
		this.hangUpListener = hangUpListener;
	}

	/**
	 * Vibrate-only mode counts as silent as well; startRing passes the negation of this result to
	 * the start methods as their volume or play flag.
	 */
	public boolean isSilentMode() {
		return (this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
				|| (this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
	}

	@SuppressWarnings("deprecation")
	public void vibrateRepeat() {
		// Vibrates when the ringer is in vibrate mode, or in normal mode with ringer vibration
		// switched on; silent mode never vibrates.
		int ringerMode = this.audioManager.getRingerMode();
		int vibrateMode = this.audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		if ((ringerMode == AudioManager.RINGER_MODE_VIBRATE) || (ringerMode == AudioManager.RINGER_MODE_NORMAL && vibrateMode == AudioManager.VIBRATE_SETTING_ON) ) {
			this.vibrator = (Vibrator)this.context.getSystemService(android.content.Context.VIBRATOR_SERVICE);
			if (this.vibrator != null) {
				// The pattern is a 1000 ms pause, then 1000 ms on, 1000 ms off and 1000 ms on.
				// Repeat index 0 loops the whole pattern until stopRing cancels the vibrator.
				this.vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, 0);
			}

		}
	}

	@SuppressWarnings("deprecation")
	public void vibrateShort() {

		int ringerMode = this.audioManager.getRingerMode();
		int vibrateMode = this.audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		if ((ringerMode == AudioManager.RINGER_MODE_VIBRATE) || (ringerMode == AudioManager.RINGER_MODE_NORMAL && vibrateMode == AudioManager.VIBRATE_SETTING_ON) ) {
			this.vibrator = (Vibrator)this.context.getSystemService(android.content.Context.VIBRATOR_SERVICE);
			if (this.vibrator != null) {
				// A single 300 ms pulse, under the same ringer conditions as vibrateRepeat.
				this.vibrator.vibrate(300L);
			}
		}
	}

	/**
	 * Returns false when the type is disabled, when the scheme is not recognised (including a null
	 * URI), or when the chosen start method fails. loopDelayTime is the pause before each replay
	 * of a custom ring.
	 */
	public boolean startRing(CallRing type, long loopDelayTime, int streamType) {
		if (!isRingEnabled(type)) {
			Logger.debug(RingPlayer.TAG, "not enable play ringTone .");
			return false;
		}
		boolean ret = false;
		String url = getRingUri(type);

		boolean silentMode = isSilentMode();

		Scheme scheme = Scheme.ofUri(url);
		switch (scheme) {
		case ASSETS:
			ret = playAssetRing(url, type, loopDelayTime, streamType, silentMode);
			break;
		case FILE:
			ret = playFileRing(url, type, loopDelayTime, streamType, silentMode);
			break;
		case CONTENT:
			ret = playContentRing(url, type, loopDelayTime, streamType, silentMode);
			break;
		case RAW:
			ret = playRawRing(url, type, loopDelayTime, streamType, silentMode);
			break;
		default:
			Logger.verbose(RingPlayer.TAG, "UIL doesn't support scheme(protocol) by default [%s]. "
					+ "You should implement this support yourself (BaseImageDownloader" + ".getStreamFromOtherSource(...))", new Object[] { url });
			break;
		}

		return ret;
	}

	/**
	 * Opens the tone from the app's assets through the core context. Hang-up goes to
	 * startHangUpRing, incoming and outgoing go to startCustomRing, and busy goes to
	 * startRingBackTone with looping off. Any failure to open the asset is caught and reported as
	 * false.
	 */
	private boolean playAssetRing(String uri, CallRing type, long loopDelayTime, int streamType, boolean silentMode) {
		String filePath = Scheme.ASSETS.crop(uri);

		try {
			AssetFileDescriptor afd = CoreState.getContext().getAssets().openFd(filePath);
			if ((type == CallRing.INCOMING) || (type == CallRing.HANGUP)) {
				boolean ret;
				if (type == CallRing.HANGUP) {
					ret = startHangUpRing(afd, null, loopDelayTime, !silentMode, streamType);
				} else {
					ret = startCustomRing(afd, null, loopDelayTime, !silentMode, streamType);
				}
				return ret;
			} else {
				boolean ret;
				boolean vibrate = type == CallRing.OUTGOING;
				if (type == CallRing.OUTGOING) {
					// Set before starting so the first completion already schedules a replay;
					// outgoing asset tones repeat through ReplayTask, not through MediaPlayer
					// looping.
					this.isStarted = true;
					ret = startCustomRing(afd, null, loopDelayTime, !silentMode, streamType);
				} else {
					// Only BUSY reaches this branch, so vibrate is false and the tone plays once.
					ret = startRingBackTone(afd, null, true, streamType, vibrate);
				}
				return ret;
			}
		} catch (Exception e) {
			Logger.logThrowable(RingPlayer.TAG, e, "get Exception on startPlayCustomRing");
		}
		return false;
	}

	/**
	 * Same dispatch as the asset path, except that outgoing goes to startRingBackTone with vibrate
	 * true, which makes MediaPlayer loop the tone itself.
	 */
	private boolean playContentRing(String uri, CallRing type, long loopDelayTime, int streamType, boolean silentMode) {
		Uri uris = null;
		try {
			uris = Uri.parse(uri);
			if ((type == CallRing.INCOMING) || (type == CallRing.HANGUP)) {
				if (type == CallRing.HANGUP) {
					return startHangUpRing(null, uris, loopDelayTime, !silentMode, streamType);
				}
				boolean ret = startCustomRing(null, uris, loopDelayTime, !silentMode, streamType);
				return ret;
			} else {
				boolean vibrate = type == CallRing.OUTGOING;
				boolean ret = startRingBackTone(null, uris, true, streamType, vibrate);
				return ret;
			}
		} catch (Exception e) {
			Logger.logThrowable(RingPlayer.TAG, e, "get Exception on startPlayCustomRing");
		}
		return false;
	}

	private boolean playRawRing(String uri, CallRing type, long loopDelayTime, int streamType, boolean silentMode) {
		String filePath = Scheme.RAW.crop(uri);
		int reousrce = StringUtil.parseInt(filePath, 0);
		if ((type == CallRing.INCOMING) || (type == CallRing.HANGUP)) {
			if (type == CallRing.HANGUP) {
				return playResourceHangUpRing(reousrce, loopDelayTime, !silentMode, streamType);
			}
			boolean ret = playResourceRing(reousrce, loopDelayTime, !silentMode, streamType);
			return ret;
		} else {
			boolean ret;
			// Outgoing loops inside the player; busy plays once.
			ret = startRingBackResource(reousrce, true, streamType, type == CallRing.OUTGOING);
			return ret;
		}

	}

	/**
	 * The cropped path is used as a file path and wrapped back into a file Uri for the player.
	 */
	private boolean playFileRing(String uri, CallRing type, long loopDelayTime, int streamType, boolean silentMode) {
		String filePath = Scheme.FILE.crop(uri);
		File file = new File(filePath);
		if ((type == CallRing.INCOMING) || (type == CallRing.HANGUP)) {
			if (type == CallRing.HANGUP) {
				return startHangUpRing(null, Uri.fromFile(file), loopDelayTime, !silentMode, streamType);
			}
			boolean ret = startCustomRing(null, Uri.fromFile(file), loopDelayTime, !silentMode, streamType);
			return ret;
		} else {
			boolean vibrate = type == CallRing.OUTGOING;
			boolean ret = startRingBackTone(null, Uri.fromFile(file), true, streamType, vibrate);
			return ret;
		}
	}

	public boolean playResourceRing(int resourceId, long interval, boolean playSpeaker, int streamType) {
		Uri uri = Uri.parse("android.resource://" + this.context.getPackageName() + "/" + resourceId);
		return startCustomRing(null, uri, interval, playSpeaker, streamType);
	}

	/**
	 * Same URI construction as playResourceRing, but the tone plays once through the hang-up path.
	 */
	public boolean playResourceHangUpRing(int resourceId, long interval, boolean playSpeaker, int streamType) {
		Uri uri = Uri.parse("android.resource://" + this.context.getPackageName() + "/" + resourceId);
		return startHangUpRing(null, uri, interval, playSpeaker, streamType);
	}

	/**
	 * When isSilentMode is true the volume is lowered to 0.6; either way the player is prepared
	 * and started synchronously, so a slow source blocks the caller. Each completion releases this
	 * player and, while isStarted is true, schedules a ReplayTask that calls this method again
	 * after loopDelayTime, giving a repeating ring with a gap. Returns false if any setup step
	 * throws.
	 */
	private boolean startCustomRing(final AssetFileDescriptor afd, final Uri uri, final long loopDelayTime, final boolean isSilentMode, final int streamType) {
		this.startTime = StringUtil.getCurrentTime();
		this.mediaPlayer = new MediaPlayer();

		this.mediaPlayer.reset();
		try {
			this.streamType = streamType;

			if (afd != null) {
				this.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} else {
				this.mediaPlayer.setDataSource(this.context, uri);
			}

			this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer mp) {
					if (RingPlayer.this.mediaPlayer != null) {
						try {
							RingPlayer.this.mediaPlayer.stop();
							RingPlayer.this.mediaPlayer.release();
						} catch (Exception e) {
							Logger.error(RingPlayer.TAG, "PlayCustomRing MediaPlayer onCompletion Exception");
							Logger.logThrowable(RingPlayer.TAG, e, "PlayCustomRing MediaPlayer OnCompletionListener, ");
						} finally {
							RingPlayer.this.mediaPlayer = null;
						}
					}

					long current = StringUtil.getCurrentTime();
					// A completion more than 70000 ms after the start sets status 4.
					if (current - RingPlayer.this.startTime > 70000L) {
						RingPlayer.this.playStatus = 4;
					}

					// replay the ring after the loop delay while still started
					if (isStarted) {
						// The same descriptor, URI, flag and stream type are reused, so each
						// replay rebuilds a player from identical input.
						replayTask = new ReplayTask(afd, uri, loopDelayTime, isSilentMode, streamType);
						handler.postDelayed(replayTask, loopDelayTime);
					}
				}
			});

			this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (RingPlayer.this.mediaPlayer != null) {
						try {
							RingPlayer.this.mediaPlayer.stop();
							RingPlayer.this.mediaPlayer.release();
						} catch (Exception e) {
							Logger.error(RingPlayer.TAG, "PlayCustomRing MediaPlayer OnErrorListener Exception");
							Logger.logThrowable(RingPlayer.TAG, e, "PlayCustomRing MediaPlayer OnErrorListener, ");
						} finally {
							RingPlayer.this.mediaPlayer = null;
						}
					}
					RingPlayer.this.playStatus = 1;
					Logger.error(RingPlayer.TAG, "RingPlayer startPlayCustomRing MediaPlayer setOnErrorListener onError, what: %d :extra: %d ", new Object[]{what, extra});
					// Returning false makes MediaPlayer call the completion listener as well. That
					// listener then finds mediaPlayer null and, while isStarted is true, still
					// schedules a replay.
					return false;
				}
			});
			this.mediaPlayer.setAudioStreamType(this.streamType);
			if (isSilentMode) {
				this.mediaPlayer.setVolume(0.6F, 0.6F);
				this.mediaPlayer.setLooping(false);
				this.mediaPlayer.prepare();
				this.mediaPlayer.start();
			} else {
				this.mediaPlayer.setLooping(false);
				this.mediaPlayer.prepare();
				this.mediaPlayer.start();
			}
			// Restarts the repeating vibration on every play and replay; the pattern keeps looping
			// between plays until stopRing cancels it.
			vibrateRepeat();
			long tmp = StringUtil.getCurrentTime() - this.startTime;
			// A start that took over 2000 ms marks status 3 but still counts as success.
			if (tmp > 2000L) {
				this.playStatus = 3;
			}
			return true;
		} catch (Throwable e) {
			Logger.logThrowable(RingPlayer.TAG, e, "new MediaPlayer failed, ");
		}
		return false;
	}

	/**
	 * Plays the hang-up tone once, with no replay. When the flag is true, the tone plays at 0.6
	 * volume and hangUpListener fires on completion or error. When it is false, nothing plays and
	 * the listener fires at once. The listener is cleared after each call, so it fires at most
	 * once per registration.
	 */
	private boolean startHangUpRing(final AssetFileDescriptor afd, final Uri uri, final long loopDelayTime, final boolean isSilentMode, final int streamType) {
		this.startTime = StringUtil.getCurrentTime();
		this.mediaPlayer = new MediaPlayer();
		this.mediaPlayer.reset();
		try {
			this.streamType = streamType;

			if (afd != null) {
				this.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} else {
				this.mediaPlayer.setDataSource(this.context, uri);
			}

			this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer mp) {
					Logger.debug(RingPlayer.TAG, "PlayHangUpRing MediaPlayer onCompletion");
					if (RingPlayer.this.mediaPlayer != null) {
						try {
							Logger.debug(RingPlayer.TAG, "PlayHangUpRing MediaPlayer onCompletion stop mediaplayer");
							RingPlayer.this.mediaPlayer.stop();
							RingPlayer.this.mediaPlayer.release();
						} catch (Exception e) {
							Logger.debug(RingPlayer.TAG, "PlayHangUpRing MediaPlayer OnCompletionListener Exception");
							Logger.logThrowable(RingPlayer.TAG, e, "PlayHangUpRing MediaPlayer OnCompletionListener, ");
						} finally {
							// Notifying in finally means the listener runs even if stop or release
							// throws, and clearing it stops the later check from firing it a
							// second time.
							RingPlayer.this.mediaPlayer = null;
							if (RingPlayer.this.hangUpListener != null) {
								RingPlayer.this.hangUpListener.onHangUpFinished();
								RingPlayer.this.hangUpListener = null;
							}
						}
					}

					long current = StringUtil.getCurrentTime();
					if (current - RingPlayer.this.startTime > 70000L) {
						RingPlayer.this.playStatus = 4;
					}
					Logger.debug(RingPlayer.TAG, "RingPlayer setOnCompletionListener onCompletion");
					// Covers the case where mediaPlayer was already cleared, for example by
					// stopRing, so the listener still learns that the tone ended.
					if (RingPlayer.this.hangUpListener != null) {
						RingPlayer.this.hangUpListener.onHangUpFinished();
						RingPlayer.this.hangUpListener = null;
					}
				}
			});
			this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				public boolean onError(MediaPlayer mp, int what, int extra) {

					if (RingPlayer.this.mediaPlayer != null) {
						try {
							RingPlayer.this.mediaPlayer.stop();
							RingPlayer.this.mediaPlayer.release();
						} catch (Exception e) {
							Logger.error(RingPlayer.TAG, "PlayHangUpRing MediaPlayer OnErrorListener Exception");
							Logger.logThrowable(RingPlayer.TAG, e, "PlayHangUpRing MediaPlayer OnErrorListener, ");
						} finally {
							RingPlayer.this.mediaPlayer = null;
							if (RingPlayer.this.hangUpListener != null) {
								RingPlayer.this.hangUpListener.onHangUpFinished();
								RingPlayer.this.hangUpListener = null;
							}
						}
					}

					Logger.debug(RingPlayer.TAG, "RingPlayer startPlayHangUpRing MediaPlayer onError, what: %d :extra: %d ", new Object[] { Integer.valueOf(what), Integer.valueOf(extra) });
					if (RingPlayer.this.hangUpListener != null) {
						RingPlayer.this.hangUpListener.onHangUpFinished();
						RingPlayer.this.hangUpListener = null;
					}
					RingPlayer.this.playStatus = 1;
					// Returning false also triggers onCompletion, which finds the listener already
					// cleared.
					return false;
				}
			});
			this.mediaPlayer.setAudioStreamType(this.streamType);
			if (isSilentMode) {
				this.mediaPlayer.setVolume(0.6F, 0.6F);
				this.mediaPlayer.setLooping(false);
				this.mediaPlayer.prepare();
				this.mediaPlayer.start();
			} else if (this.hangUpListener != null) {
				this.hangUpListener.onHangUpFinished();
				this.hangUpListener = null;
			}
			// Vibrates once even when no tone was played.
			vibrateShort();
			long tmp = StringUtil.getCurrentTime() - this.startTime;
			if (tmp > 2000L) {
				this.playStatus = 3;
			}
			return true;
		} catch (Throwable e) {
			Logger.logThrowable(RingPlayer.TAG, e, "new MediaPlayer failed, ");
			// A setup failure also ends the hang-up sequence, so a waiting caller still gets its
			// callback.
			if (this.hangUpListener != null) {
				this.hangUpListener.onHangUpFinished();
				this.hangUpListener = null;
			}
		}
		return false;
	}

	public boolean startRingBackResource(int resourceId, boolean playSpeaker, int streamType, boolean vibrate) {
		Uri uri = Uri.parse("android.resource://" + this.context.getPackageName() + "/" + resourceId);
		return startRingBackTone(null, uri, playSpeaker, streamType, vibrate);
	}

	/**
	 * Plays a ringback or busy tone. Every caller passes true as isSilentMode, so the tone plays
	 * at 0.6 volume, and vibrate controls MediaPlayer looping rather than vibration. There is no
	 * ReplayTask here; completion notifies ringBackListener once and clears it. Sets isStarted on
	 * success.
	 */
	private boolean startRingBackTone(final AssetFileDescriptor afd, final Uri uri, final boolean isSilentMode, final int streamType, boolean vibrate) {
		this.startTime = StringUtil.getCurrentTime();
		this.mediaPlayer = new MediaPlayer();
		this.mediaPlayer.reset();
		try {
			this.streamType = streamType;
			if (afd != null) {
				this.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} else {
				this.mediaPlayer.setDataSource(this.context, uri);
			}

			this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer mp) {
					if (RingPlayer.this.mediaPlayer != null) {
						try {
							RingPlayer.this.mediaPlayer.stop();
							RingPlayer.this.mediaPlayer.release();
						} catch (Exception e) {
							Logger.error(RingPlayer.TAG, "RingBackTone MediaPlayer OnCompletionListener Exception");
							Logger.logThrowable(RingPlayer.TAG, e, "RingBackTone MediaPlayer OnCompletionListener, ");
						} finally {
							RingPlayer.this.mediaPlayer = null;
						}
					}

					long current = StringUtil.getCurrentTime();
					if (current - RingPlayer.this.startTime > 70000L) {
						RingPlayer.this.playStatus = 4;
					}
					if (RingPlayer.this.ringBackListener != null) {
						RingPlayer.this.ringBackListener.onRingBackFinished();
						RingPlayer.this.ringBackListener = null;
					}
				}
			});
			this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				public boolean onError(MediaPlayer mp, int what, int extra) {

					if (RingPlayer.this.mediaPlayer != null) {
						try {
							RingPlayer.this.mediaPlayer.stop();
							RingPlayer.this.mediaPlayer.release();
						} catch (Exception e) {
							Logger.error(RingPlayer.TAG, "RingBackTone MediaPlayer OnErrorListener Exception");
							Logger.logThrowable(RingPlayer.TAG, e, "RingBackTone MediaPlayer OnErrorListener, ");
						} finally {
							RingPlayer.this.mediaPlayer = null;
						}
					}
					RingPlayer.this.playStatus = 1;
					Logger.error(RingPlayer.TAG, "RingPlayer startRingBackTone MediaPlayer onError, what: %d :extra: %d ", new Object[] { Integer.valueOf(what), Integer.valueOf(extra) });
					return false;
				}
			});
			// Snapshots the current audio mode and speakerphone state for stopRing to restore.
			setSpeakerStatus(true);
			this.mediaPlayer.setAudioStreamType(this.streamType);
			if (isSilentMode) {
				this.mediaPlayer.setVolume(0.6F, 0.6F);
				// True for outgoing, so the player loops on its own and neither onCompletion nor
				// ringBackListener is reached until stopRing.
				this.mediaPlayer.setLooping(vibrate);
				this.mediaPlayer.prepare();
				this.mediaPlayer.start();
			}
			long tmp = StringUtil.getCurrentTime() - this.startTime;
			if (tmp > 2000L) {
				this.playStatus = 3;
			}
			this.isStarted = true;
			return true;
		} catch (Throwable e) {
			Logger.logThrowable(RingPlayer.TAG, e, "new MediaPlayer failed, ");
			if (this.ringBackListener != null) {
				this.ringBackListener.onRingBackFinished();
				this.ringBackListener = null;
			}
		}
		return false;
	}

	public void setSpeakerStatus(boolean isSpeakerOn) {
		Logger.info(RingPlayer.TAG, "setSpeakerStatus, isSpeakerOn: %b, mIsSpkStatusChanged: %b", new Object[] { Boolean.valueOf(isSpeakerOn), Boolean.valueOf(speakerStatusChanged) });
		// The snapshot is taken only while no change is recorded, so repeated calls keep the first
		// saved state.
		if (!this.speakerStatusChanged) {
			this.savedAudioMode = this.audioManager.getMode();
			this.savedSpeakerOn = this.audioManager.isSpeakerphoneOn();
		}

		Logger.verbose(RingPlayer.TAG, "setSpeakerStatus mode is" + this.audioManager.getMode());
	}

	/**
	 * Can be called repeatedly, since every step checks for null first. It cancels vibration,
	 * stops and releases the player, cancels any pending replay, clears isStarted so no new replay
	 * is scheduled, and then restores the saved audio state.
	 */
	public void stopRing() {
		Logger.debug(RingPlayer.TAG, "stop isStarted: %b", new Object[] { Boolean.valueOf(this.isStarted) });
		if (this.vibrator != null) {
			this.vibrator.cancel();
			this.vibrator = null;
		}

		if (this.mediaPlayer != null) {
			try {
				Logger.debug(RingPlayer.TAG, "RingPlayer stop ");
				this.mediaPlayer.stop();
				this.mediaPlayer.release();
				this.mediaPlayer = null;
				// Cancelled right after release so a replay already queued by a completion does
				// not rebuild the player.
				if( this.replayTask != null )
					handler.cancel(this.replayTask);
			} catch (Exception e) {
				// If stop threw, mediaPlayer is still set, so release is retried here before the
				// field is cleared.
				if (this.mediaPlayer != null) {
					try {
						this.mediaPlayer.release();
					} catch (Exception ex) {
						Logger.logThrowable(RingPlayer.TAG, e, "get Exception MediaPlayer stop mMediaPlayer.release()");
					}
				}
				Logger.debug(RingPlayer.TAG, "RingPlayer stop Exception");
				Logger.logThrowable(RingPlayer.TAG, e, "get Exception MediaPlayer stop");
			} finally {
				this.mediaPlayer = null;
			}
		}
		// Repeated outside the player block because a replay can be pending while mediaPlayer is
		// null, in the gap between a completion and its delayed restart.
		if( this.replayTask != null )
			handler.cancel(this.replayTask);
		try {
			this.isStarted = false;
			// Restores the state captured by setSpeakerStatus only if a change was recorded.
			if (this.speakerStatusChanged) {
				this.audioManager.setSpeakerphoneOn(this.savedSpeakerOn);
				this.audioManager.setMode(this.savedAudioMode);
			}

			if (Build.BRAND.equalsIgnoreCase("Freescale") && !Build.MODEL.equalsIgnoreCase("XE1109S") && !Build.MODEL.equalsIgnoreCase("XE1103H")) {
				this.audioManager.setMode(-1);
			}
			this.speakerStatusChanged = false;
		} catch (Exception e) {
			Logger.debug(RingPlayer.TAG, "RingPlayer stop Exception2");
		}
		this.mediaPlayer = null;
	}

	public void resetAudioMode() {
		if ((Build.MODEL.equalsIgnoreCase("XE1109S")) || (Build.MODEL.equalsIgnoreCase("XE1103H"))) {
			Logger.verbose(RingPlayer.TAG, "set mode 0 for car device");
			Logger.verbose(RingPlayer.TAG, "oncallrelease");
			this.audioManager.setMode(AudioManager.MODE_NORMAL);
		} else if (this.audioManager != null) {
			this.audioManager.setMode(-1);
		}
	}

	/**
	 * identify selects which tone to change, and unrecognised values are ignored. "Ring_silent"
	 * stops the current ring without touching the config. Each match marks the config changed, so
	 * the next syncRingConfig saves instead of loading.
	 */
	public void updateRingConfig(boolean isOn, String identify, String filePath) {
		ringConfig = (this.ringConfig != null ? this.ringConfig : new RingConfig());
		if ("InComing".equals(identify)) {
			ringConfig.incomingEnabled = isOn;
			ringConfig.incomingUri = filePath;
			ringConfig.changed = true;
		}
		if ("OutGoing".equals(identify)) {
			ringConfig.outgoingEnabled = isOn;
			ringConfig.outgoingUri = filePath;
			ringConfig.changed = true;
		}
		if ("Disconnect".equals(identify)) {
			ringConfig.busyEnabled = isOn;
			ringConfig.busyUri = filePath;
			ringConfig.changed = true;
		}
		if ("Ring_silent".equals(identify)) {
			stopRing();
		}
		if ("HangUp".equals(identify)) {
			ringConfig.hangUpEnabled = isOn;
			ringConfig.hangUpUri = filePath;
			ringConfig.changed = true;
		}
	}

	/**
	 * The direction depends on the changed flag: local edits are written to account storage,
	 * otherwise stored values are read in. For example, after updateRingConfig with "HangUp", the
	 * next sync saves and clears changed, and the sync after that loads.
	 */
	public void syncRingConfig() {
		ringConfig = (this.ringConfig != null ? this.ringConfig : new RingConfig());

		if (ringConfig.changed) {
			saveRingConfig();
		} else {
			loadRingConfig();
		}
	}

	/**
	 * Does nothing without a current account, or unless key 24 was stored true, which
	 * saveRingConfig writes whenever it runs after an edit. Enabled flags are applied whenever the
	 * load proceeds, but a URI is read only when its tone is enabled, so a disabled tone keeps its
	 * previous URI.
	 */
	private void loadRingConfig() {
		try {
			AccountStorage userInfo = AccountManager.getAccount();
			if (userInfo == null) {
				return;
			}

			UserInfoStorage config = userInfo.getConfigStorage();
			boolean configChanged = StringUtil.isTrue((Boolean)config.getValue(24));
			if (configChanged) {
				boolean enanble = StringUtil.isTrue((Boolean)config.getValue(19));
				ringConfig.incomingEnabled = enanble;
				if (ringConfig.incomingEnabled) {
					ringConfig.incomingUri = StringUtil.safeString((String)config.getValue(18));
				}

				enanble = StringUtil.isTrue((Boolean)config.getValue(21));
				ringConfig.outgoingEnabled = enanble;
				if (ringConfig.outgoingEnabled) {
					ringConfig.outgoingUri = StringUtil.safeString((String)config.getValue(20));
				}

				enanble = StringUtil.isTrue((Boolean)config.getValue(23));
				ringConfig.busyEnabled = enanble;
				if (ringConfig.busyEnabled) {
					ringConfig.busyUri = StringUtil.safeString((String)config.getValue(22));
				}

				enanble = StringUtil.isTrue((Boolean)config.getValue(26));
				ringConfig.hangUpEnabled = enanble;
				if (ringConfig.hangUpEnabled) {
					ringConfig.hangUpUri = StringUtil.safeString((String)config.getValue(25));
				}
			}

		} catch (Exception e) {
			Logger.debug(RingPlayer.TAG, "[initDefault] Exception");
			Logger.logThrowable(RingPlayer.TAG, e, "get Exception initDefault");
		}
	}

	private void saveRingConfig() {
		Logger.debug(RingPlayer.TAG, "update RingPlayer builder.");
		try {
			AccountStorage userInfo = AccountManager.getAccount();
			if (userInfo == null) {
				return;
			}
			UserInfoStorage config = userInfo.getConfigStorage();
			// Written before changed is cleared, so the stored flag is true and loadRingConfig
			// will accept these values later.
			config.setValue(24, Boolean.valueOf(ringConfig.changed));

			config.setValue(19, Boolean.valueOf(ringConfig.incomingEnabled));
			config.setValue(18, ringConfig.incomingUri);

			config.setValue(21, Boolean.valueOf(ringConfig.outgoingEnabled));
			config.setValue(20, ringConfig.outgoingUri);

			config.setValue(23, Boolean.valueOf(ringConfig.busyEnabled));
			config.setValue(22, ringConfig.busyUri);

			config.setValue(26, Boolean.valueOf(ringConfig.hangUpEnabled));
			config.setValue(25, ringConfig.hangUpUri);

			ringConfig.changed = false;
		} catch (Exception e) {
			Logger.debug(RingPlayer.TAG, "[update] Exception");
			Logger.logThrowable(RingPlayer.TAG, e, "get Exception update");
		}
	}

	/**
	 * With no config, every tone is enabled; an unmatched type returns false.
	 */
	public boolean isRingEnabled(CallRing type) {
		if (ringConfig == null) {
			return true;
		}
		switch (type) {
		case INCOMING:
			return ringConfig.incomingEnabled;
		case OUTGOING:
			return ringConfig.outgoingEnabled;
		case BUSY:
			return ringConfig.busyEnabled;
		case HANGUP:
			return ringConfig.hangUpEnabled;
		}

		return false;
	}

	/**
	 * On one device brand, bundled asset tones override the configured URIs (for incoming, only on
	 * two models). Otherwise the configured URI is returned, and startRing dispatches it by
	 * scheme.
	 */
	public String getRingUri(CallRing type) {
		switch (type) {
		case INCOMING:
			if ((Build.BRAND.equalsIgnoreCase("Freescale")) && ((Build.MODEL.equalsIgnoreCase("XE1109S")) || (Build.MODEL.equalsIgnoreCase("XE1103H")))) {
				return "assets://incoming.ogg";
			}
			return ringConfig.incomingUri;
		case OUTGOING:
			if (Build.BRAND.equalsIgnoreCase("Freescale")) {
				return "assets://outgoing.ogg";
			}
			return ringConfig.outgoingUri;
		case BUSY:
			if (Build.BRAND.equalsIgnoreCase("Freescale")) {
				return "assets://busy.ogg";
			}
			return ringConfig.busyUri;
		case HANGUP:
			if (Build.BRAND.equalsIgnoreCase("Freescale")) {
				return "assets://playend.mp3";
			}
			return ringConfig.hangUpUri;
		}
		return null;
	}

	/**
	 * True only while a player exists and the ring is marked started; an incoming ring started
	 * without isStarted reports false.
	 */
	public boolean isPlaying() {
		return (this.mediaPlayer != null) && (this.isStarted);
	}

	public int getStreamType() {
		return this.streamType;
	}

	public static enum CallRing {
		INCOMING, OUTGOING, BUSY, HANGUP;
	}

	/**
	 * Prefix-based URI schemes: each constant's prefix is its scheme plus "://", so UNKNOWN's
	 * prefix is just "://".
	 */
	public static enum Scheme {
		FILE("file"),
		CONTENT("content"),
		ASSETS("assets"),
		RAW("raw"),
		UNKNOWN("");

		private String scheme;
		private String uriPrefix;

		private Scheme(String scheme) {
			this.scheme = scheme;
			this.uriPrefix = (scheme + "://");
		}

		/**
		 * Checks constants in declaration order and returns the first whose prefix matches; a null
		 * URI returns UNKNOWN.
		 */
		public static Scheme ofUri(String uri) {
			if (uri != null) {
				for (Scheme s : values()) {
					if (s.belongsTo(uri)) {
						return s;
					}
				}
			}
			return UNKNOWN;
		}

		private boolean belongsTo(String url) {
			return url.toLowerCase(Locale.US).startsWith(this.uriPrefix);
		}

		public String wrap(String path) {
			return this.uriPrefix + path;
		}

		public String crop(String uri) {
			if (!belongsTo(uri)) {
				throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", new Object[] { uri, this.scheme }));
			}
			return uri.substring(this.uriPrefix.length());
		}
	}

	/**
	 * Defaults enable the incoming, outgoing and busy tones with bundled assets, while the hang-up
	 * tone starts disabled. changed marks unsaved edits for syncRingConfig.
	 */
	public static class RingConfig {
		boolean changed = false;
		boolean incomingEnabled = true;
		boolean outgoingEnabled = true;
		boolean busyEnabled = true;
		boolean hangUpEnabled = false;
		String incomingUri = "assets://incoming.ogg";
		String outgoingUri = "assets://outgoing.ogg";
		String busyUri = "assets://busy.ogg";
		String hangUpUri = "assets://playend.mp3";
	}

	/**
	 * Fires at most once per registration, because every path that notifies it also clears it.
	 */
	public static abstract interface HangUpListener {
		public abstract void onHangUpFinished();
	}

	/**
	 * Fires once when a ringback tone completes or fails to start, then is cleared.
	 */
	public static abstract interface RingBackListener {
		public abstract void onRingBackFinished();
	}

	/**
	 * Holds the arguments of one custom-ring play; run repeats startCustomRing with them, and that
	 * play's own completion may post the next task. The loop field holds the volume flag passed as
	 * startCustomRing's fourth argument.
	 */
	private final class ReplayTask implements Runnable {
		private AssetFileDescriptor descriptor;
		private Uri uri;
		private long delay;
		private boolean loop;
		private int streamType;

		public ReplayTask(AssetFileDescriptor descriptor, Uri uri, long delay, boolean loop, int streamType) {
			this.descriptor = descriptor;
			this.uri = uri;
			this.delay = delay;
			this.loop = loop;
			this.streamType = streamType;
		}

		public void run() {
			RingPlayer.this.startCustomRing(this.descriptor, this.uri, this.delay, this.loop, this.streamType);
		}
	}
}
