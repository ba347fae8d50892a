/*
 * Event holding one of two switch choices; isShowIm is true only for SHOW_IM_EVENT, so
 * SHOW_VIDEO_EVENT or null gives false.
 */
package module.classroom.sxclive.event;

public class SwitchVideoAndImEvent {
    public static enum  SwichEvent
    {
        SHOW_IM_EVENT,SHOW_VIDEO_EVENT;
    }
    SwichEvent event;
    public SwitchVideoAndImEvent(SwichEvent event)
    {
        this.event=event;
    }
    public boolean isShowIm()
    {
        return event==SwichEvent.SHOW_IM_EVENT;
    }
}
