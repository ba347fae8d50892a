/*
 * Classroom settings popup with camera, camera-side, mirror and microphone switches, an exit
 * button and a label for the current audio route. Switch states come from a SettingsData object
 * persisted via SettingsStore. Each switch change updates that object, saves it and notifies the
 * SettingsListener if one is set. An audio broadcast receiver is registered when the popup is
 * built and whenever its view is attached again. dismiss unregisters it, with receiverRegistered
 * preventing a double register or unregister.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.commonview.RelativePopupWindow;
import cn.galsalor.classinsdk.classroom.widget.Switch;
import cn.galsalor.classinsdk.common.SettingsStore;

import com.google.gson.annotations.SerializedName;

public class SettingsPopup extends RelativePopupWindow {
    /**
     * Serialized with the Gson names below. Every field defaults to true when nothing is stored.
     */
    public static class SettingsData {
        @SerializedName("camera_enable")
        public boolean cameraEnable = true;
        @SerializedName("camera")
        public boolean camera = true;
        @SerializedName("direction_enable")
        public boolean directionEnable = true;
        @SerializedName("direction")
        public boolean direction = true;
        @SerializedName("micphone")
        public boolean microphone = true;
        @SerializedName("mirror")
        public boolean mirror = true;
    }

    private SettingsData settings;

    public interface SettingsListener {
        boolean onCameraChanged(boolean start);

        void onMicChanged(boolean bool);

        void onExit(boolean bool);

        void onDirectionChanged(boolean bool);

        void onMirrorChanged(boolean bool);
    }

    /**
     * Roles 1, 3 and 4 get working switches; every other role sees them disabled.
     */
    private final byte role;
    private Switch cameraSwitch;
    private View cameraSideGroup;
    private View mirrorGroup;
    private SettingsListener listener;
	private Context context;

	private boolean isRoleAllowed(byte role) {
        return role == 3 || role == 4 || role == 1;
	}

	/**
	 * Settings are loaded before initView, which reads them to set the switches.
	 */
	public SettingsPopup(Context context, byte role) {
        this.role = role;
        this.context = context;
        settings = SettingsStore.getSettings(SettingsData.class);
        if (settings == null) {
            settings = new SettingsData();
        }

        initView(context);
    }

    /**
     * Same order as the other handlers: update field, save, then notify.
     */
    private void onMirrorChanged(Switch self, boolean checked) {
        settings.mirror = checked;
        SettingsStore.saveSettings(settings);
        if (listener != null) {
            listener.onMirrorChanged(checked);
        }
    }

    private void onMicChanged(Switch sw, boolean isChecked) {
        settings.microphone = isChecked;
        SettingsStore.saveSettings(settings);
        if (listener != null) {
            listener.onMicChanged(isChecked);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the receiver registered in initView or when shown again.
        unregisterAudioReceiver();
    }

    private void onDirectionChanged(Switch _switch, boolean is_check) {
        settings.direction = is_check;
        SettingsStore.saveSettings(settings);
        if (listener != null) {
            listener.onDirectionChanged(is_check);
        }
    }

    public void setListener(SettingsListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds the non-focusable, transparent window and wires the switches according to the role.
	 */
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.class_room_setting_window_layout, null);
		setContentView(view);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(false);
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		cameraSwitch = (Switch) getContentView().findViewById(R.id.camera_toggle);
		TextView cameraLabel = (TextView) getContentView().findViewById(R.id.camera_label);
		cameraSideGroup = getContentView().findViewById(R.id.camera_side_group);
		Switch directionSwitch = (Switch) getContentView().findViewById(R.id.camera_side_toggle);
		mirrorGroup = getContentView().findViewById(R.id.mirror_group);
		Switch mirrorSwitch = (Switch) getContentView().findViewById(R.id.mirror_toggle);
		Switch micSwitch = (Switch) getContentView().findViewById(R.id.mic_toggle);
		TextView micLabel = (TextView) getContentView().findViewById(R.id.mic_label);

		// The camera-side and mirror groups are shown only while the camera is on.
		boolean isRoleAllowed = isRoleAllowed(role);
		if (isRoleAllowed) {
			cameraSwitch.setChecked(settings.camera);
			directionSwitch.setChecked(settings.direction);
			cameraSideGroup.setVisibility(settings.camera ? View.VISIBLE : View.GONE);
			mirrorSwitch.setChecked(settings.mirror);
			mirrorGroup.setVisibility(settings.camera ? View.VISIBLE : View.GONE);
			micSwitch.setChecked(settings.microphone);
			// Listeners are attached after the saved states are restored, so that restore notifies
			// nobody.
			cameraSwitch.setOnCheckedChangeListener((toggle, checked) -> this.onCameraChanged(toggle, checked));
			directionSwitch.setOnCheckedChangeListener((sw, checked) -> this.onDirectionChanged(sw, checked));
			mirrorSwitch.setOnCheckedChangeListener((sw, checked) -> this.onMirrorChanged(sw, checked));
			micSwitch.setOnCheckedChangeListener((sw, checked) -> this.onMicChanged(sw, checked));
		} else {
			cameraLabel.setTextColor(Color.parseColor("#808080"));
			cameraSwitch.setChecked(false);
			cameraSideGroup.setVisibility(View.GONE);
			mirrorGroup.setVisibility(View.GONE);
			micLabel.setTextColor(Color.parseColor("#808080"));
			micSwitch.setChecked(false);

			cameraSwitch.setEnabled(false);
			directionSwitch.setEnabled(false);
			mirrorSwitch.setEnabled(false);
			micSwitch.setEnabled(false);
		}

		//退出课堂
		Button exitButton = (Button) getContentView().findViewById(R.id.btn_exit_classroom);
		exitButton.setOnClickListener((v) -> this.onExitClicked(v));

		// Showing the popup again after dismiss attaches the view again, and this re-registers the
		// receiver. The flag stops a second registration if the receiver is still active.
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (!receiverRegistered) {
					registerAudioReceiver();
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});

		// First registration happens at construction, before the popup is shown.
		registerAudioReceiver();
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, so the flag
	 * guards the call.
	 */
	private void unregisterAudioReceiver() {
		if (!receiverRegistered) {
			return;
		}
		receiverRegistered = false;
		context.unregisterReceiver(headsetReceiver);
	}

	private boolean receiverRegistered;

	/**
	 * Audio route flags used to choose the label; set in registerAudioReceiver.
	 */
	boolean bluetoothOn = false;
	boolean headsetOn = false;

	/**
	 * Bluetooth wins over a wired headset, otherwise speakers. For example, with both on the label
	 * reads bluetooth.
	 */
	final void updateSpeakerType() {
		String text;
		if (bluetoothOn) {
			text = context.getString(R.string.bluetooth);
		} else if (headsetOn) {
			text = context.getString(R.string.headset);
		} else {
			text = context.getString(R.string.speakers);
		}
		((TextView)getContentView().findViewById(R.id.speaker_type_tv)).setText(text);
	}


	private BroadcastReceiver headsetReceiver = new AudioRouteReceiver(this);

	/**
	 * The listener is notified first, and its boolean result is ignored. The setting is saved and
	 * the side groups toggled even with no listener.
	 */
	private void onCameraChanged(Switch self, boolean checked) {
        if (listener != null) {
            listener.onCameraChanged(checked);
            cameraSwitch.setChecked(checked);
        }

        settings.camera = checked;
        SettingsStore.saveSettings(settings);
        cameraSideGroup.setVisibility(checked ? View.VISIBLE : View.GONE);
        mirrorGroup.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * Only acts when a listener is set. Dismissing first also releases the receiver before onExit
     * runs.
     */
    private void onExitClicked(View v) {
        if (listener != null) {
            dismiss();
            listener.onExit(true);
        }
    }

    /**
     * Reads the current route first so the label is right before any broadcast arrives. If
     * AudioManager is unavailable both flags keep their old values.
     */
    private void registerAudioReceiver() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            bluetoothOn = am.isBluetoothA2dpOn();
            headsetOn = am.isWiredHeadsetOn();
        }
        updateSpeakerType();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(headsetReceiver, intentFilter);
        // Set only after registerReceiver returns, so a failed registration leaves the flag false.
        receiverRegistered = true;
    }
}
