package module.classroom.sxclive.bean;

/**
 * Desc video message body; the chat adapter tells message kinds apart by this type.
 */
public class VideoMsgBody extends MsgBody {
}
