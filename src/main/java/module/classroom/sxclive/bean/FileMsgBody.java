package module.classroom.sxclive.bean;

/**
 * Desc file message body; the chat adapter tells message kinds apart by this type.
 */
public class FileMsgBody extends MsgBody {
}
