package com.syrenor.sdk.core.voip;

/**
 * The VoIP log level chosen by the app, handed to VoipManager.
 */
public class VoipCallback {

    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
