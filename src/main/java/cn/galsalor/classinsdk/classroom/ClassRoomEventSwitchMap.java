package cn.galsalor.classinsdk.classroom;

import cn.galsalor.classinsdk.classroom.event.ClassRoomEvent;
import cn.galsalor.classinsdk.classroom.event.LossFrameEvent;

/**
 * Maps enum ordinals to the case indexes used when switching on these events.
 */
public final class ClassRoomEventSwitchMap {
    /**
     * Indexes start at 1. Any ordinal not set here stays 0, which the switch reads as no matching
     * case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ClassRoomEvent.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ClassRoomEvent.LOGIN_KICK_OUT.ordinal()] = 1;
        $EnumSwitchMapping$0[ClassRoomEvent.MSG_SERVER_INTERRUPT.ordinal()] = 2;
        // Same scheme for loss-frame events: audio 1, video 2, share audio 3, share video 4.
        $EnumSwitchMapping$1 = new int[LossFrameEvent.Event.values().length];
        $EnumSwitchMapping$1[LossFrameEvent.Event.LOSS_AUDIO_FRAME.ordinal()] = 1;
        $EnumSwitchMapping$1[LossFrameEvent.Event.LOSS_VIDEO_FRAME.ordinal()] = 2;
        $EnumSwitchMapping$1[LossFrameEvent.Event.LOSS_SHARE_AUDIO_FRAME.ordinal()] = 3;
        $EnumSwitchMapping$1[LossFrameEvent.Event.LOSS_SHARE_VIDEO_FRAME.ordinal()] = 4;
    }
}
