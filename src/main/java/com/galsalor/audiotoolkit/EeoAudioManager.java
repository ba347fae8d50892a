/*
 * Wraps the platform AudioManager and a native audio library behind one lazily created shared
 * instance that opens and closes the speaker and microphone paths used for voice chat, voice
 * recording, voice messages and file playback. The constructor measures device parameters once
 * (sample rate, buffer sizes, hardware effects, low-latency support) and creates two native
 * handles, and every later start call reuses those stored values. Output goes through either a
 * native player handle or an EeoAudioTrack, and input through either a native recorder handle or
 * an EeoAudioRecord; the stored low-latency flags pick the path. Public start methods first open
 * the device, then install a delegate under that delegate's own lock and set a flag on the
 * recorder's processing handle, which getRecorderProcess can return only after the microphone is
 * open.
 */
package com.galsalor.audiotoolkit;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import cn.galsalor.classin.logger.EOLogger;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class EeoAudioManager {

  private static final String TAG = "EeoAudioManager";
  /**
   * Indexed by the value of AudioManager.getMode() in init, so the entry order matches the
   * platform mode constants 0 to 3.
   */
  private static final String[] AUDIO_MODES = {
          "MODE_NORMAL",
          "MODE_RINGTONE",
          "MODE_IN_CALL",
          "MODE_IN_COMMUNICATION",
  };
  /**
   * Fallback frames per buffer when the API level is below 17 or the platform property is missing.
   */
  private static final int DEFAULT_FRAME_PER_BUFFER  = 256;
  private static final boolean DEBUG = true;
  /**
   * Only 16-bit PCM is used, so a frame takes 2 bytes per channel; getMinInputFrameSize asserts
   * that channels equals CHANNELS.
   */
  private static final int BITS_PER_SAMPLE = 16;
  private static final int CHANNELS = 1;


  // External audio (录音) 部分
  private EeoAudioFileRecord fileRecord = null;
  private EeoAudioFilePlayer filePlayer = null;
  private EeoAudioTrack audioTrack = null;
  /**
   * Native player handle, where 0 means no native player is open; together with audioTrack it
   * tells startPlayDevice and stopPlayDev whether output is already running.
   */
  private long opensselsPlayer = 0L;
  /**
   * Native recorder handle, where 0 means none is open; getRecorderProcess and stopRecordDev test
   * it against 0.
   */
  private long opensselsRecorder = 0L;

  // 录音部分
  private EeoAudioRecord audioRecord = null;
  /**
   * Created once in the constructor and passed to every player and recorder, so all streams share
   * the same native processing handle.
   */
  private long nativeApm = 0L;
  /**
   * When this is 0, setMicphoneVolume, sendAudioData and setRemoteAudioVol return without calling
   * their delegates.
   */
  private long nativeCallBackJava = 0L;

  /**
   * storeAudioParameters fills these fields once during construction, and the start methods read
   * them from then on.
   */
  private int channels;
  private int sampleRate;
  private int nativeSampleRate;
  private int nativeChannels;
  private boolean hardwareAEC;
  private boolean hardwareAGC;
  private boolean hardwareNS;
  private boolean lowLatencyOutput;
  private boolean lowLatencyInput;
  private boolean proAudio;
  /**
   * Measured in frames: either the low-latency frames-per-buffer property or the platform minimum
   * buffer in bytes divided by bytes per frame.
   */
  private int inputBufferSize;
  private int outputBufferSize;


  // Set via setStereoInput().
  private static boolean useStereoInput;
  // Set via setStereoOutput().
  private static boolean useStereoOutput;
  // Override value used when blacklistDeviceForOpenSLESUsageIsOverridden is set.
  private static boolean blacklistDeviceForOpenSLESUsage = false;
  /**
   * Once setBlacklistDeviceForOpenSLESUsage has run, blacklistDeviceForOpenSLESUsage is used in
   * place of the EeoAudioUtils device check.
   */
  private static boolean blacklistDeviceForOpenSLESUsageIsOverridden;


  private final Context context;

  private final AudioManager audioManager;

  AudioDevicePlugReceiver audioDevicePlugReceiver;

  //拔插耳机的广播是否已注册
  private boolean isRegisterReceiver = false;
  /**
   * Guards init so that the volume logger timer is started only once.
   */
  private boolean initialized = false;

  IAudioRecordDelegate audioRecordDelegate = null;
  /**
   * Each delegate has its own lock; assignment and every call through the delegate take it, so a
   * stop method cannot clear a delegate while a call through it is running.
   */
  private final ReentrantLock recordDelegateLock = new ReentrantLock();

  IAudioPlayerDelegate audioPlayDelegate = null;
  private final ReentrantLock playDelegateLock = new ReentrantLock();

  IAudioFilePlayerDelegate filePlayerDelegate = null;
  private final ReentrantLock filePlayDelegateLock = new ReentrantLock();


  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed object to
   * other threads.
   */
  private static volatile EeoAudioManager instance = null;



  /**
   * The order matters: storeAudioParameters must finish before any start call reads the stored
   * fields, and the callback handle is registered with native code only when its creation returned
   * a non-zero value.
   */
  private EeoAudioManager(Context context) {
    EOLogger.e(TAG, "ctor" + EeoAudioUtils.getThreadInfo());

    this.context = context;
    audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    EeoAudioUtils.logDeviceInfo(TAG);

    // Logs the stream volume. 每30秒输出一次
    volumeLogger = new VolumeLogger(audioManager);

    audioDevicePlugReceiver = new AudioDevicePlugReceiver();

    // Retrieve the default hardware information.
    storeAudioParameters();

    // Initialize the APM
    nativeApm = this.nativeInitApm();
    nativeCallBackJava = this.nativeInitCallBackJava();

    if(nativeCallBackJava !=0) {
      this.nativeSetCallBackJava(nativeCallBackJava);
    }
  }

  private static void assertTrue(boolean condition) {
    if (!condition) {
      throw new AssertionError("Expected condition to be true");
    }
  }




  // Stops the volume logger.
  private void dispose() {
    if (DEBUG) {
      EOLogger.e(TAG,"dispose" + EeoAudioUtils.getThreadInfo());
    }

    volumeLogger.stop();
  }



  /**
   * The unsynchronized check skips locking once the instance exists, and the second check inside
   * the class lock stops two racing threads from both constructing it. The Context from the first
   * call is kept for the instance's lifetime, and later arguments are ignored.
   */
  public static EeoAudioManager getInstance(Context context) {
    if (instance == null) {
      synchronized(EeoAudioManager.class) {
        if (instance == null) {
          instance = new EeoAudioManager(context);
        }
      }
    }
    return instance;
  }
  // Returns the minimum frame size required for audio input.
  private static int getMinInputFrameSize(int sampleRate, int channels) {
    // Example: with 1 channel, bytesPerFrame is 1 × 16 / 8 = 2, so a platform minimum of 3840
    // bytes gives 1920 frames.
    final int bytesPerFrame = channels * (BITS_PER_SAMPLE / 8);
    // Only mono input is allowed here; a channel count of 2 throws AssertionError.
    assertTrue(channels == CHANNELS);

    int channelConfig =
            channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
    return android.media.AudioRecord.getMinBufferSize(sampleRate, channelConfig,
            AudioFormat.ENCODING_PCM_16BIT)
            / bytesPerFrame;
  }

  // Returns the minimum frame size required for audio output.
  private static int getMinOutputFrameSize(int sampleRate, int channels) {
    final int bytesPerFrame = channels * (BITS_PER_SAMPLE / 8);
    int channelConfig;
    if (channels == 1) {
      channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    } else if (channels == 2) {
      channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    } else {
      // Channel counts other than 1 or 2 give -1 instead of a frame count.
      return -1;
    }
    return AudioTrack.getMinBufferSize(
            sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT)
            / bytesPerFrame;
  }

  @TargetApi(17)
  private int getLowLatencyOutputFramesPerBuffer() {
    // Throws AssertionError on a device without low-latency output, so it is only called when
    // lowLatencyOutput is true.
    assertTrue(isLowLatencyOutputSupported());
    if (!EeoAudioUtils.runningOnJellyBeanMR1OrHigher()) {
      return DEFAULT_FRAME_PER_BUFFER;
    }
    String framesPerBuffer =
            audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
    if(framesPerBuffer != null) {
      // parseInt throws NumberFormatException if the property holds a non-numeric value.
      return Integer.parseInt(framesPerBuffer);
    } else {
      return DEFAULT_FRAME_PER_BUFFER;
    }

  }
  private int getLowLatencyInputFramesPerBuffer() {
    assertTrue(isLowLatencyInputSupported());
    // Input reuses the output frames-per-buffer property, so both directions get the same
    // low-latency buffer size.
    return getLowLatencyOutputFramesPerBuffer();
  }
  // Returns the native output sample rate reported by the AudioManager.
  @TargetApi(17)
  private int getSampleRateOnJellyBeanMR10OrHigher() {
    String sampleRateString =
            audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
    // A missing property falls back to the EeoAudioUtils default instead of failing.
    return (null == sampleRateString)
            ? EeoAudioUtils.getDefaultSampleRateHz() : Integer.parseInt(sampleRateString);
  }
  // Returns the native output sample rate for this device's output stream.
  private int getNativeOutputSampleRate() {
    // Emulators are forced to 8 kHz.
    if (EeoAudioUtils.runningOnEmulator()) {
      // This check runs first, so on an emulator 8000 Hz wins even over an overridden default
      // rate.
      EOLogger.e(TAG,"Running emulator, overriding sample rate to 8 kHz.");
      return 8000;
    }

    // Default can be overridden in EeoAudioUtils.
    // If so, use that value and return here.
    if (EeoAudioUtils.isDefaultSampleRateOverridden()) {
      EOLogger.e(TAG,"Default sample rate is overriden to "
              + EeoAudioUtils.getDefaultSampleRateHz() + " Hz");
      return EeoAudioUtils.getDefaultSampleRateHz();
    }

    // No overrides available. Deliver best possible estimate based on default
    // Android AudioManager APIs.
    final int sampleRateHz = EeoAudioUtils.runningOnJellyBeanMR1OrHigher()
            ? getSampleRateOnJellyBeanMR10OrHigher()
            : EeoAudioUtils.getDefaultSampleRateHz();
    EOLogger.e(TAG,"Sample rate is set to " + sampleRateHz + " Hz");
    return sampleRateHz;
  }
  /**
   * Static getters and setters share the class lock, so reads of the stereo flags see the latest
   * setter value.
   */
  public static synchronized boolean getStereoOutput() {
    return useStereoOutput;
  }

  public static synchronized boolean getStereoInput() {
    return useStereoInput;
  }
  private boolean hasEarpiece() {
    // Telephony support is taken as the sign that the device has an earpiece.
    return context.getPackageManager().hasSystemFeature(
            PackageManager.FEATURE_TELEPHONY);
  }

  // Initializes the EeoAudioManager and starts the volume logger.
  private boolean init() {
    if (DEBUG) {
      EOLogger.e(TAG,"init" + EeoAudioUtils.getThreadInfo());
    }
    // Repeated calls return true without starting a second logger timer.
    if (initialized) {
      return true;
    }

    // Log the current audio mode.
    EOLogger.e(TAG,"audio mode is: " + AUDIO_MODES[audioManager.getMode()]);

    // The flag is set before the logger starts, so a later call returns early.
    initialized = true;
    volumeLogger.start();

    return true;
  }

  private static boolean isAcousticEchoCancelerSupported() {
    return EeoAudioEffects.canUseAcousticEchoCanceler();
  }
  private static boolean isAutomaticGainControlSupported() {
    return EeoAudioEffects.canUseAutomaticGainControl();
  }
  private boolean isCommunicationModeEnabled() {
    return (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION);
  }
  private boolean isDeviceBlacklistedForOpenSLESUsage() {
    // The override, when set, replaces the per-device list entirely, including forcing a listed
    // device off the list.
    boolean blackListed = blacklistDeviceForOpenSLESUsageIsOverridden
            ? blacklistDeviceForOpenSLESUsage
            : EeoAudioUtils.deviceIsBlacklistedForOpenSLESUsage();
    if (blackListed) {

      EOLogger.e(TAG,Build.MODEL + " is blacklisted for OpenSL ES usage!");
    }
    return blackListed;
  }
  // Returns true if the device reports the pro-audio feature.
  @TargetApi(23)
  private boolean isProAudioSupported() {
    // The API-level check short-circuits, so the FEATURE_AUDIO_PRO lookup runs only on API 23 and
    // above, where that constant exists.
    return EeoAudioUtils.runningOnMarshmallowOrHigher()
            && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
  }

  // Returns true if low-latency audio input is supported.
  public boolean isLowLatencyInputSupported() {
    // Input support is defined as identical to output support, so the model override in
    // storeAudioParameters does not affect it.
    return isLowLatencyOutputSupported();
  }

  // Returns true if the device has support for low-latency output.
  private boolean isLowLatencyOutputSupported() {
    // Requires both OpenSL ES availability (API 9 or higher) and the platform low-latency audio
    // feature.
    return isOpenSLESSupported()
            && context.getPackageManager().hasSystemFeature(
              PackageManager.FEATURE_AUDIO_LOW_LATENCY);
  }
  private static boolean isNoiseSuppressorSupported() {
    return EeoAudioEffects.canUseNoiseSuppressor();
  }


  // Returns true if the platform supports OpenSLES.
  private static boolean isOpenSLESSupported() {
    // Check for API level 9 or higher, to confirm use of the OpenSL ES APIs.
    return EeoAudioUtils.runningOnGingerBreadOrHigher();
  }

  private void registerHeadsetPlugReceiver(){
    // isRegisterReceiver prevents a second registration; stopPlayDev unregisters and clears it, so
    // each open playback session holds one registration for wired headset plug and Bluetooth state
    // changes.
    if(!isRegisterReceiver){
      isRegisterReceiver = true;
      final IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
      intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
      intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
      context.registerReceiver(audioDevicePlugReceiver, intentFilter);
    }
  }


  // Overrides the OpenSL ES blacklist check for this device.
  public static synchronized void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
    // The override flag is set together with the value, so every later blacklist check uses enable
    // instead of the device list.
    blacklistDeviceForOpenSLESUsageIsOverridden = true;
    blacklistDeviceForOpenSLESUsage = enable;
  }

  // Enables/disables usage of stereo input.
  public static synchronized void setStereoInput(boolean enable) {
    EOLogger.w(TAG,"Overriding default input behavior: setStereoInput(" + enable + ")");
    useStereoInput = enable;
  }

  // Enables/disables usage of stereo output.
  public static synchronized void setStereoOutput(boolean enable) {
    EOLogger.w(TAG,"Overriding default output behavior: setStereoOutput(" + enable + ")");
    useStereoOutput = enable;
  }


  // Starts the speaker stream, either via OpenSL ES or via AudioTrack.
  // 听别人说话，用于听声音
  private int startPlayDevice() {
    EOLogger.i(TAG,"begin to startPlayDevice");


    // If either output path already holds a handle, it returns 0 without reconfiguring, so voice
    // play and file play can share one open speaker.
    if((audioTrack != null) || (opensselsPlayer != 0)) {
      EOLogger.i(TAG,"startPlayDevice:playing");
      return 0;
    }

    boolean isPlaySuccess = false;
    int isSuc = 0;

    // Routes output to the current device before the stream opens; the receiver then follows plug
    // and Bluetooth changes while playback runs.
    audioDevicePlugReceiver.SwitchDevice(context);
    registerHeadsetPlugReceiver();

    long apm = this.nativeApm;

    // The path is fixed by lowLatencyOutput from construction, and stopPlayDev checks the same
    // flag to decide which handle to tear down.
    if(lowLatencyOutput) {
      opensselsPlayer = nativeInitPlayer(sampleRate, channels, BITS_PER_SAMPLE, outputBufferSize, apm);
      isPlaySuccess = nativeStartPlayer(opensselsPlayer);
      // On a failed start, a non-zero handle is stopped, released and reset to 0, so the next call
      // starts over from a fresh init.
      if(!isPlaySuccess && opensselsPlayer != 0) {
        nativeStopPlayer(opensselsPlayer);
        nativeReleasePlayer(opensselsPlayer);
        opensselsPlayer = 0L;
      }

    } else {
      audioTrack = new EeoAudioTrack(context);
      isPlaySuccess = audioTrack.initPlayout(sampleRate, channels, apm);
      if(isPlaySuccess) {
        isPlaySuccess = audioTrack.startPlayout();
      }
      // A failed init or start drops the track, so audioTrack stays null and the idle check at the
      // top still sees output as closed.
      if(!isPlaySuccess) {
        audioTrack.stopPlayout();
        audioTrack = null;
      }
    }

    // Returns 0 on success and -1 on failure; startVoicePlay and startPlayVM treat any non-zero
    // result as a busy speaker.
    if(!isPlaySuccess) {
      isSuc = -1;
    }

    return isSuc;
  }

  private int stopPlayDev() {
    EOLogger.i(TAG,"begin to stopPlayDev");
    // With nothing open it returns 0 at once, so a second stop does nothing, and the receiver is
    // unregistered only when a stream was actually open.
    if((audioTrack == null) && (opensselsPlayer == 0)) {
      EOLogger.i(TAG,"stopPlayDev:!playing");
      return 0;
    }

    if(isRegisterReceiver){
      context.unregisterReceiver(audioDevicePlugReceiver);
      isRegisterReceiver = false;
    }

    boolean isSuccess = false;
    int isSucc = 0;
    // Uses the same lowLatencyOutput flag as startPlayDevice; the native path always reports
    // success, while the AudioTrack path reports stopPlayout's result.
    if(lowLatencyOutput) {
      nativeStopPlayer( opensselsPlayer);
      nativeReleasePlayer(opensselsPlayer);
      opensselsPlayer = 0L;
      isSuccess = true;
    } else {
      isSuccess = audioTrack.stopPlayout();
      audioTrack = null;
    }

    if (!isSuccess) {
      isSucc = -1;
    }

    return isSucc;
  }


  public void setMicphoneVolume(float volume) {
    // The unlocked check skips locking in the idle case; the check is repeated under the lock
    // because stopVoiceRecord or stopVoiceMessage may clear the delegate in between.
    if (audioRecordDelegate ==null || nativeCallBackJava == 0) {
      return;
    }
    recordDelegateLock.lock();
    try {
      if (audioRecordDelegate != null) {
        audioRecordDelegate.setMicphoneVolume(volume);
      }
    } finally {
      recordDelegateLock.unlock();
    }
  }


  public boolean sendAudioData(byte[] data) {
    // Returns true in every case, including when no delegate or callback handle exists and the
    // data is dropped.
    if (audioRecordDelegate ==null || nativeCallBackJava == 0) {
      return true;
    }

    recordDelegateLock.lock();
    try {
      if (audioRecordDelegate != null) {
        audioRecordDelegate.sendData(data);
      }
    } finally {
      recordDelegateLock.unlock();
    }
    return true;
  }


  //开始录制，用于说话，开麦，字面翻译 ：开始录制
  private int startRecordDev() {
    boolean isRecordSuccess = false;
    // On the native path an existing recorder counts as success without a restart. A new recorder
    // gets the shared processing and callback handles, with the first flag passed as false and the
    // noise and gain flags taken from hardwareNS and hardwareAGC.
    if(lowLatencyInput) {
      if(opensselsRecorder == 0) {
        opensselsRecorder = nativeInitRecorder(sampleRate, channels, BITS_PER_SAMPLE, inputBufferSize,
                false, hardwareNS, hardwareAGC, nativeApm, nativeCallBackJava);
        isRecordSuccess = nativeStartRecorder(opensselsRecorder);
        if(!isRecordSuccess && opensselsRecorder != 0) {
          nativeStopRecorder(opensselsRecorder);
          nativeReleaseRecorder(opensselsRecorder);
          opensselsRecorder = 0;
        }
      } else {
        isRecordSuccess = true;
      }
    } else {
      // An existing EeoAudioRecord is reused, and startRecording is called on it only when it
      // reports that it is not recording.
      if(audioRecord != null) {
        isRecordSuccess = audioRecord.isRecording();
        if(!isRecordSuccess) {
          audioRecord.startRecording();
        }
      } else {
        audioRecord = new EeoAudioRecord(context);
        isRecordSuccess = audioRecord.initRecording( sampleRate, channels, hardwareAEC, hardwareNS,hardwareAGC, nativeApm, nativeCallBackJava);
        if(isRecordSuccess) {
          isRecordSuccess = audioRecord.startRecording();
        }
      }
    }
    // Same convention as startPlayDevice: 0 means recording, -1 means failure.
    int iSuccess = isRecordSuccess ? 0 : -1;
    return iSuccess;
  }





  //停止录制，用于说话，关麦，字面翻译 ：停止录制
  private int stopRecordDev() {

    // When nothing is open it only logs. Each handle is then checked on its own, so whichever path
    // exists is torn down, and the result is always 0.
    if((audioRecord == null) && ( opensselsRecorder ==0)) {
      EOLogger.e(TAG,"startRecord:!recording");
    }

    if(opensselsRecorder != 0) {
      nativeStopRecorder( opensselsRecorder );
      nativeReleaseRecorder(opensselsRecorder);
      opensselsRecorder = 0;
    }
    if(audioRecord != null) {
      audioRecord.stopRecording();
      audioRecord = null;
    }

    return 0;
  }

  public double getVMPlayerPos() {
    // Takes the file-player lock so the position is read from a player that
    // notfiyFilePlayerFinished cannot clear mid-call; with no player it returns 0.0.
    filePlayDelegateLock.lock();
    try {
      if (null != filePlayer) {
        return filePlayer.getCurrentPos();
      }
    } finally {
      filePlayDelegateLock.unlock();
    }

    return 0.0;
  }

  /**
   * Public aliases for the private device open and close methods, with the same 0 or -1 results.
   */
  public int initMicphoneHardware() {
    return startRecordDev();
  }
  public int initSpeakerHardware() {
    return startPlayDevice();
  }
  public int releaseMicphoneHardware() {
    return stopRecordDev();
  }
  public int releaseSpeakerHardware() {
    return stopPlayDev();
  }
  public boolean processLiveAudioData(final byte[] data, long uid,long time) {
    // Hands incoming data with its user id and timestamp straight to native code; nothing on the
    // Java side checks the open device state.
    return nativeProcessLiveAudioData( data, uid, time );
  }

  public boolean processShareAudioData(final byte[] data, long uid,long time) {
    return nativeProcessShareAudioData( data, uid, time );
  }
  public void setRemoteAudioVol(long uid, float vol) {

    // Same lock-free pre-check and locked re-check as setMicphoneVolume, so a null delegate or a 0
    // callback handle drops the volume change.
    if (audioPlayDelegate == null || nativeCallBackJava == 0) {
      return;
    }

    playDelegateLock.lock();
    try {
      if (audioPlayDelegate != null) {
        audioPlayDelegate.setRemoteAudioVolume(uid, vol);
      }
    } finally {
      playDelegateLock.unlock();
    }
  }
  public boolean liveAudioStart(long roomId) {
    EOLogger.i(TAG,"liveAudioStart , uid %d", roomId);
    return nativeLiveAudioStart(roomId);
  }
  public boolean shareAudioStart(long userid) {
    return nativeShareAudioStart( userid );
  }
  public boolean exitLiveAudio(long uid) {
    EOLogger.i(TAG,"exitLiveAudio , uid %d", uid);
    return nativeExitLiveAudio( uid );
  }
  public boolean exitShareAudio(long uid) {
    return nativeExitShareAudio( uid );
  }
  public boolean startVoiceRecord(IAudioRecordDelegate delegate) {
    // The microphone must be open first, because getRecorderProcess returns 0 until a recorder
    // exists. If the processing handle is still 0, no delegate or flag is set, yet true is
    // returned.
    if(startRecordDev() != 0) {
      EOLogger.i(TAG,"fail to startVoiceRecord, check if micphone is occupied");
      return false;
    }

    long apm = getRecorderProcess();
    if(0 != apm) {
      recordDelegateLock.lock();
      try {
        audioRecordDelegate = delegate;
      } finally {
        recordDelegateLock.unlock();
      }
      nativeSetVoiceRecordFlag(apm, true);
    }

    return true;
  }
  public boolean stopVoiceRecord() {
    // The delegate is cleared before the native flag. The microphone stays open until
    // releaseMicphoneHardware; with no recorder open, only the delegate is cleared.
    recordDelegateLock.lock();
    try {
      audioRecordDelegate = null;
    } finally {
      recordDelegateLock.unlock();
    }

    long apm = getRecorderProcess();

    if(0 != apm) {
      nativeSetVoiceRecordFlag(apm, false);
    }

    return true;
  }
  public boolean startVoicePlay(IAudioPlayerDelegate delegate)
  {
    EOLogger.i(TAG,"begin to startVoicePlay");
    // Opening an already open speaker returns 0, so this succeeds alongside an active file
    // playback.
    if(startPlayDevice() != 0) {
      EOLogger.i(TAG,"fail to startVoicePlay, check if speaker is occupied");
      return false;
    }

    playDelegateLock.lock();
    try {
      audioPlayDelegate = delegate;
    } finally {
      playDelegateLock.unlock();
    }

    return true;
  }
  public boolean stopVoicePlay()
  {
    // Only drops the delegate; the speaker stays open until releaseSpeakerHardware.
    EOLogger.e(TAG, "begin to stopVoicePlay");
    playDelegateLock.lock();
    try {
      audioPlayDelegate = null;
    } finally {
      playDelegateLock.unlock();
    }

    return true;
  }
  public boolean startPlayVM(final String filePath, IAudioFilePlayerDelegate filePlayerDelegate ) {
    EOLogger.e(TAG,"begin to startPlayVM");
    boolean ret = false;
    // The whole start runs under the file-player lock, so it cannot interleave with
    // notfiyFilePlayerFinished or getVMPlayerPos. While a player exists a second call returns
    // false; a failed startPlay stops and drops the player but leaves the speaker open.
    filePlayDelegateLock.lock();
    try {
      if (filePlayer != null) {
        EOLogger.e(TAG,"VOICE Message player has been started");
      } else if (startPlayDevice() == 0) {
        this.filePlayerDelegate = filePlayerDelegate;
        filePlayer = new EeoAudioFilePlayer();
        ret = filePlayer.startPlay(filePath);
        if (!ret) {
          filePlayer.stopPlay();
          filePlayer = null;
        }
      } else {
        EOLogger.i(TAG,"fail to startPlayVM, check if speaker is occupied");
      }
    } finally {
      filePlayDelegateLock.unlock();
    }
    EOLogger.e(TAG,"end to startPlayVM");
    return ret;
  }
  public boolean stopPlayVM()
  {
    EOLogger.e(TAG,"begin to stopPlayVM");
    boolean ret = false;
    filePlayDelegateLock.lock();
    try {
      // Returns false when no file player exists, otherwise the result of stopPlay.
      if (filePlayer != null) {
        ret = filePlayer.stopPlay();
      }
    } finally {
      filePlayDelegateLock.unlock();
    }

    EOLogger.e(TAG,"end stopPlayVM");
    return ret;
  }
  public boolean startVoiceMessage(final String filePath, IAudioRecordDelegate audioRecordDelegate)
  {
    // Only one voice message can run at a time; a non-null fileRecord makes this return false.
    if (fileRecord != null) {
      EOLogger.e(TAG,"VOICE Message has been started");
      return false;
    }
    if (startRecordDev()!=0)
    {
      EOLogger.i(TAG,"fail to startVoiceRecord, check if micphone is occupied");
      return false;
    }
    // The microphone is opened before the file record, so the processing handle exists for start
    // and the VM flag. If the file cannot be initialised, fileRecord is reset and false returned,
    // with the microphone left open.
    fileRecord = new EeoAudioFileRecord();
    if (fileRecord.initAudioFileRecord(filePath))
    {
      long apm = getRecorderProcess();
      if(0 != apm) {
        recordDelegateLock.lock();
        try {
          this.audioRecordDelegate = audioRecordDelegate;
        } finally {
          recordDelegateLock.unlock();
        }
        fileRecord.start(apm);
        nativeSetVMRecordFlag(apm, true);
      }
    } else {
      fileRecord = null;
      return false;
    }
    return true;
  }
  public boolean stopVoiceMessage()
  {
    // The delegate is cleared even when no message is active, and both cases return true.
    recordDelegateLock.lock();
    try {
      audioRecordDelegate = null;
    } finally {
      recordDelegateLock.unlock();
    }
    if (fileRecord == null) {
      EOLogger.e(TAG,"VOICE Message has not been started");
      return true;
    }

    long apm = getRecorderProcess();

    if(0 != apm) {
      nativeSetVMRecordFlag(apm, false);
    }
    fileRecord.stop();
    fileRecord = null;
    return true;
  }

  public boolean setMicphoneVolumeMultiplier(float volume) {
    // Returns false when no recorder is open, since the multiplier is applied through the
    // recorder's processing handle.
    long apm = getRecorderProcess();

    if(0 != apm) {
      nativeSetVolumeMultiplier(volume, apm);
      return true;
    }
    return false;
  }
  public void notfiyFilePlayerFinished()
  {
    EOLogger.e(TAG, "file is finished");
    // Under the file-player lock it notifies the stored delegate and drops filePlayer, which lets
    // a new startPlayVM begin; with no delegate stored, filePlayer is kept.
    filePlayDelegateLock.lock();
    try {
      if (filePlayer != null && filePlayerDelegate != null) {
        filePlayerDelegate.notifyAudioFilePlayerFinished();
        filePlayer = null;
      }
    } finally {
      filePlayDelegateLock.unlock();
    }
    EOLogger.e(TAG, "file is finished ended");
  }


  /*    以下为安卓部分  */
  private long getRecorderProcess() {
    // The EeoAudioRecord path is preferred when both exist; 0 means no recorder is open, and every
    // caller skips its native flag calls on 0.
    if ((audioRecord != null)||(0 != opensselsRecorder)) {
      if(audioRecord != null)
      {
        return audioRecord.getRecordProcess();
      }
      else
      {
        return nativeGetRecorderProcess(opensselsRecorder);
      }
    }
    else {
      EOLogger.e(TAG, "start recorder firstly");
      return 0;
    }
  }

  /*录音需要的特征参数*/
  private void storeAudioParameters() {
    // Use mono as default for both audio directions.
    channels = 1;
    // The measured native rate is provisional; it is replaced below when low-latency output is
    // off.
    sampleRate = getNativeOutputSampleRate();
    hardwareAEC = isAcousticEchoCancelerSupported();
    hardwareAGC = isAutomaticGainControlSupported();
    hardwareNS = isNoiseSuppressorSupported();


    // Three listed device models are forced off the native low-latency output path.
    if(android.os.Build.MODEL.equals("OPPO A83") ||
            android.os.Build.MODEL.equals("OPPO A73t") ||
            android.os.Build.MODEL.equals("OPPO A79t")) {
      lowLatencyOutput = false;
    }else{
      lowLatencyOutput = isLowLatencyOutputSupported();
    }
    // Without low-latency output the rate is fixed at 48000 Hz, so for example a native rate of
    // 44100 becomes 48000, and the buffer sizes below are computed from this final rate.
    if (!lowLatencyOutput)
    {
      sampleRate = 48000;
    }
    // Input is not affected by the model override above, so those models can record through the
    // native recorder while playing through AudioTrack.
    lowLatencyInput = isLowLatencyInputSupported();

    // Computed after sampleRate is final; the low-latency getters assert support, so the ternaries
    // call them only when the matching flag is true.
    outputBufferSize = lowLatencyOutput ? getLowLatencyOutputFramesPerBuffer(): getMinOutputFrameSize(sampleRate, channels);
    inputBufferSize = lowLatencyInput ? getLowLatencyInputFramesPerBuffer(): getMinInputFrameSize(sampleRate, channels);

    proAudio = isProAudioSupported();
  }




  /********************************** JNI begin  *****************************************/
  private native long nativeInitCallBackJava();
  private native void nativeReleaseCallBackJava();
  private native void nativeSetCallBackJava(long nativeCallBackJava);

  private native long nativeInitApm();
  private native void nativeReleaseApm(long nativeAudioManager);

  /**
   * Handle-based API: init returns a handle that start, stop and release take, and callers treat 0
   * as no handle.
   */
  private native long nativeInitPlayer(int sampleRate, int numberOfChannels, int bitsPerSample, int bufferSizeInBytes, long nativeEeoAudioManager);
  private native boolean nativeStartPlayer(long nativeAudioManager);
  private native void nativeStopPlayer(long nativeAudioManager);
  private native void nativeReleasePlayer(long nativeAudioManager);

  private native boolean nativeExitLiveAudio(long uid);
  private native boolean nativeExitShareAudio(long uid);

  private native long nativeInitRecorder(int sampleRate, int numberOfChannels, int bitsPerSample, int bufferSizeInBytes,
                                         boolean enablePass, boolean enableNS, boolean enableGain, long nativeEeoAudioManager, long nativeCallBackJava);
  private native boolean nativeStartRecorder(long nativeAudioManager);
  private native void nativeStopRecorder(long nativeAudioManager);
  private native void nativeReleaseRecorder(long nativeAudioManager);
  private native long nativeGetRecorderProcess(long nativeAudioManager);
  private native void nativeSetVoiceRecordFlag(long nativeAudioManager, boolean flag);
  private native void nativeSetVMRecordFlag(long nativeAudioManager, boolean flag);

  private native void nativeSetVolumeMultiplier(float volume, long nativeAudioManager);

  private native boolean nativeLiveAudioStart(long uid);

  private native boolean nativeShareAudioStart(long sourceId);

  private native boolean nativeProcessLiveAudioData(final byte[] data,long uid,long time);

  private native boolean nativeProcessShareAudioData(final byte[] data,long uid,long time);

  static {
    // Runs when the class is initialised, so the native library is loaded before any native method
    // here can be called.
    System.loadLibrary("nativeAudio-lib");
  }

  public native void nativeinitPlay(int sampleRate, int numberOfChannels, int bufferSizeInBytes,String url);
  public native void nativepauseRecord();
  public native void nativepausePlay();
  public native void nativeinitRecord(int sampleRate, int numberOfChannels, int bufferSizeInBytes,String url);
  public native void nativestopRecord();
  public native void nativestartPlay();
  public native void nativestartRecord();
  public native void nativestopPlay();


  public void testOpenSLESPlay(){
    // Plays a raw PCM file from external storage at fixed values of 44100 Hz, mono, 1024,
    // independent of the stored device parameters.
    nativeinitPlay(44100, 1, 1024,new File(Environment.getExternalStorageDirectory(), "record.pcm").getAbsolutePath());
    nativestartPlay();
  }

  public void testOpenSLESrecord(){
    // Records into the same external-storage PCM file that testOpenSLESPlay reads, with the same
    // fixed values.
    nativeinitRecord(44100, 1, 1024,new File(Environment.getExternalStorageDirectory(), "record.pcm").getAbsolutePath());
    nativestartRecord();
  }

  /********************************** JNI end  *****************************************/


  /********************************** voice log begin  *****************************************/
  private final VolumeLogger volumeLogger;
  // Helper class which periodically logs the ring and voice-call stream volume.
  private static class VolumeLogger {
    private static final String THREAD_NAME = "WebRtcVolumeLevelLoggerThread";
    private static final int TIMER_PERIOD_IN_SECONDS = 30;

    private final AudioManager audioManager;
    /**
     * Null while stopped; start creates a new timer on each call.
     */
    private Timer timer;

    public VolumeLogger(AudioManager audioManager) {
      this.audioManager = audioManager;
    }

    public void start() {
      timer = new Timer(THREAD_NAME);//name
      // Runs the task at once and then every 30 × 1000 = 30000 ms on a named background thread;
      // the maximum volumes are read once here and reused by every run.
      timer.schedule(new LogVolumeTask(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING),audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)),0, TIMER_PERIOD_IN_SECONDS * 1000);//0延迟执行，多久执行一次回调
    }

    private void stop() {
      // A second stop finds timer null and does nothing; a cancelled Timer cannot be reused, so
      // start builds a new one.
      if (timer != null) {
        timer.cancel();
        timer = null;
      }
    }

    private class LogVolumeTask extends TimerTask {

      private final int maxRingVolume;
      private final int maxVoiceCallVolume;

      LogVolumeTask(int maxRingVolume, int maxVoiceCallVolume) {
        this.maxRingVolume = maxRingVolume;
        this.maxVoiceCallVolume = maxVoiceCallVolume;
      }

      @Override
      public void run() {
        final int mode = audioManager.getMode();

        // Logs only in ringtone or communication mode; every other mode produces no output for
        // that run.
        if (mode == AudioManager.MODE_RINGTONE) {
          Log.d(TAG,"STREAM_RING stream volume: "
                          + audioManager.getStreamVolume(AudioManager.STREAM_RING)+ " (max=" + maxRingVolume + ")");
        } else if (mode == AudioManager.MODE_IN_COMMUNICATION) {
          Log.d(TAG, "VOICE_CALL stream volume: "
                  + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                  + " (max=" + maxVoiceCallVolume + ")");
        }
      }
    }
  }

  /********************************** voice log end ******************************************/
}
