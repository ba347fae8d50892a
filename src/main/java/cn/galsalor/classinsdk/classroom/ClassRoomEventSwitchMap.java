/*
 * Holds lookup tables that turn an enum constant's ordinal into a small case number, so a switch
 * can work on plain ints. Each table is sized to its enum's value count. Constants not assigned
 * here keep the default 0, which no case uses.
 */
package cn.galsalor.classinsdk.classroom;

import cn.galsalor.classinsdk.classroom.event.ClassRoomEvent;
import cn.galsalor.classinsdk.classroom.event.LossFrameEvent;

/**
 * Maps enum ordinals to the case indexes used when switching on these events.
 */
public final class ClassRoomEventSwitchMap {
    public static final int[] CLASS_ROOM_EVENT_CASES = new int[ClassRoomEvent.values().length];
    public static final int[] LOSS_FRAME_EVENT_CASES;

    static {
        // Case numbers start at 1, so 0 can only mean an unmapped constant.
        CLASS_ROOM_EVENT_CASES[ClassRoomEvent.LOGIN_KICK_OUT.ordinal()] = 1;
        CLASS_ROOM_EVENT_CASES[ClassRoomEvent.MSG_SERVER_INTERRUPT.ordinal()] = 2;
        LOSS_FRAME_EVENT_CASES = new int[LossFrameEvent.Event.values().length];
        LOSS_FRAME_EVENT_CASES[LossFrameEvent.Event.LOSS_AUDIO_FRAME.ordinal()] = 1;
        LOSS_FRAME_EVENT_CASES[LossFrameEvent.Event.LOSS_VIDEO_FRAME.ordinal()] = 2;
        LOSS_FRAME_EVENT_CASES[LossFrameEvent.Event.LOSS_SHARE_AUDIO_FRAME.ordinal()] = 3;
        LOSS_FRAME_EVENT_CASES[LossFrameEvent.Event.LOSS_SHARE_VIDEO_FRAME.ordinal()] = 4;
    }
}
