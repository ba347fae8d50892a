/*
 * Plain set of notification choices with a getter and setter per field and no checks. The three
 * switches read false until set, so a fresh object has each of them off.
 */
package com.syrenor.sdk;

/**
 * How new-message notifications look and sound.
 */
public class ECNotifyOptions {

    private boolean newMsgNotify;
    private boolean sound;
    private boolean shake;
    /**
     * Null until set; the setter accepts any string unchanged.
     */
    private String ringtone;
    private int icon;
    /**
     * The setter keeps the given bitmap object itself, so recycling it elsewhere affects this
     * option too.
     */
    private android.graphics.Bitmap largeIcon;

    public boolean isNewMsgNotify() {
        return newMsgNotify;
    }

    public void setNewMsgNotify(boolean newMsgNotify) {
        this.newMsgNotify = newMsgNotify;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public android.graphics.Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(android.graphics.Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }
}
