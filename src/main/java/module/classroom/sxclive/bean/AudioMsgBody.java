package module.classroom.sxclive.bean;

/**
 * Desc audio message body; the chat adapter tells message kinds apart by this type.
 */
public class AudioMsgBody extends MsgBody {
}
