package module.classroom.sxclive.bean;

/**
 * Desc image message body; the chat adapter tells message kinds apart by this type.
 */
public class ImageMsgBody extends MsgBody {
}
