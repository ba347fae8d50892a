/*
 * Dialog with two SeekBars for the voice-call and media stream volumes, created through Builder,
 * which caches one dialog instance and shows it under a fixed fragment tag. onCreateDialog
 * inflates the layout and reads both streams' current percentages through one shared
 * AudioVolumeHelper. It then attaches MediaVolumeSeekListener and TalkVolumeSeekListener, and
 * onCreateView adds VolumeKeyListener. Those listener classes reach into the package-private
 * audioManager and SeekBar fields. The helper holds one stream type at a time, so each reader or
 * writer sets the type right before using it.
 */
package cn.galsalor.classinsdk.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.util.AudioVolumeHelper;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.Serializable;

@SuppressLint("ValidFragment")
public class AudioVoiceManagerDialog extends DialogFragment {

    /* ========================参数变量======================== */
    private Builder builder;
    /**
     * Shared by this dialog and its listener classes; null until onCreateDialog runs.
     */
    AudioVolumeHelper audioManager;
    /**
     * Receives media volume changes; getMediaVoiceListener substitutes a no-op listener when none
     * was set.
     */
    private VolumeChangeListener mediaVoiceListener;

    /* ========================UI变量======================== */
    //媒体音量seekbar
    SeekBar mediaVoiceSeekBar;
    //说话音量seekbar
    SeekBar talkVoiceSeekBar;

    /* ========================内部接口======================== */

    public interface VolumeChangeListener {
        /**
         * 音量变化回调
         *
         * @param progress 当前音量进度
         * @param fromUser 是否由用户拖动触发
         */
        void onVolumeChanged(int progress, boolean fromUser);
    }

    public AudioVoiceManagerDialog() {
    }

    /**
     * showInActivity depends on this constructor, since it reads its fragment tag from the
     * builder.
     */
    public AudioVoiceManagerDialog(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder implements Serializable {
        private String tag = "[EO_AUDIO_VOICE]";
        @NonNull
        final transient AppCompatActivity context;
        /**
         * Created on the first build and reused, so build, setMediaVoiceListener and show all act
         * on one dialog.
         */
        AudioVoiceManagerDialog dialog;

        public <ActivityType extends AppCompatActivity> Builder(@NonNull ActivityType context) {
            this.context = context;
        }

        @NonNull
        public AudioVoiceManagerDialog build() {
            if (dialog == null) {
                dialog = new AudioVoiceManagerDialog(this);
            }
            return dialog;
        }

        @NonNull
        public Builder setMediaVoiceListener(VolumeChangeListener listener) {
            build().setMediaVoiceListener(listener);
            return this;
        }

        @NonNull
        public AudioVoiceManagerDialog show() {
            AudioVoiceManagerDialog dialog = build();
            dialog.showInActivity(context);
            return dialog;
        }
    }

    /**
     * 获取媒体音量修改监听器
     */
    public VolumeChangeListener getMediaVoiceListener() {
        if (mediaVoiceListener == null) {
            mediaVoiceListener = new DefaultVolumeListener(this);
        }
        return mediaVoiceListener;
    }

    @NonNull
    private Builder getBuilder() {
        return builder;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView;
        try {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.audio_voice_manager_layout, null);
        } catch (Exception e) {
            throw new IllegalStateException("init audio voice manager layout error : " + e.getMessage());
        }
        talkVoiceSeekBar = rootView.findViewById(R.id.avm_talk_voice_sb);
        mediaVoiceSeekBar = rootView.findViewById(R.id.avm_media_voice_sb);
        audioManager = new AudioVolumeHelper(getActivity());
        // The stream is set to voice call before reading the talk volume and back to music before
        // reading the media volume, because the helper reads whichever type was set last.
        audioManager.setStreamType(AudioManager.STREAM_VOICE_CALL);
        int currentVolume = audioManager.getVolumePercent();
        talkVoiceSeekBar.setProgress(currentVolume);

        audioManager.setStreamType(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getVolumePercent();
        // The media listener hears the starting level once, with fromUser false.
        getMediaVoiceListener().onVolumeChanged(currentVolume, false);
        mediaVoiceSeekBar.setProgress(currentVolume);

        // The listeners are attached after the initial setProgress calls, so those calls don't run
        // the seek listeners and write the volumes back.
        mediaVoiceSeekBar.setOnSeekBarChangeListener(new MediaVolumeSeekListener(this));
        talkVoiceSeekBar.setOnSeekBarChangeListener(new TalkVolumeSeekListener(this));

        return new AlertDialog.Builder(getContext())
                .setView(rootView)
                .setCancelable(true)
                .create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getDialog is available here because DialogFragment creates the dialog in onCreateDialog
        // before onCreateView runs.
        getDialog().setOnKeyListener(new VolumeKeyListener(this));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setMediaVoiceListener(VolumeChangeListener listener) {
        this.mediaVoiceListener = listener;
    }

    /**
     * If a fragment with the same tag exists, it is dismissed and removed, and this dialog is
     * shown only when that old fragment then reports not added, not visible and not removing;
     * otherwise this dialog is shown right away. Each show is also reported to VdsAgent.
     */
    public void showInActivity(FragmentActivity activity) {
        String tag = getBuilder().tag;
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ((DialogFragment) prev).dismiss();
            activity.getSupportFragmentManager().beginTransaction().remove(prev).commit();
            if (!prev.isAdded() && !prev.isVisible() && !prev.isRemoving()) {
                android.support.v4.app.FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                show(supportFragmentManager, tag);
                VdsAgent.showDialogFragment(this, supportFragmentManager, tag);
            }
        }
        else {
            android.support.v4.app.FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            show(supportFragmentManager, tag);
            VdsAgent.showDialogFragment(this, supportFragmentManager, tag);
        }
    }


}
