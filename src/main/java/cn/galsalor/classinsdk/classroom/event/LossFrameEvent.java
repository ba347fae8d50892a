/*
 * Event object pairing any payload with one of four lost-frame kinds: video, audio, and their
 * shared-screen counterparts.
 */
package cn.galsalor.classinsdk.classroom.event;

public class LossFrameEvent {
    public Object payload;
    public Event type;

    public LossFrameEvent(Object payload, Event type) {
        this.payload = payload;
        this.type = type;
    }

    public enum Event{
        LOSS_VIDEO_FRAME, LOSS_AUDIO_FRAME, LOSS_SHARE_VIDEO_FRAME, LOSS_SHARE_AUDIO_FRAME;
    }
}
