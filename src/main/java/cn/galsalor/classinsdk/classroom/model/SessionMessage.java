/*
 * Wraps a chat message together with the sending Talker. The message type comes from the wrapped
 * EEOMessage, while the title, avatar and identity bytes come from the sender. While no sender is
 * set, these fall back to an empty string or 0.
 */
package cn.galsalor.classinsdk.classroom.model;

public class SessionMessage extends AbsMessage {

    private Talker sender;

    public SessionMessage(EEOMessage message, long loginId, int chatType, long targetId) {
        super(message, loginId, chatType, targetId);
    }

    /**
     * Because the second argument is an int, this call resolves to the (message, chatType,
     * loginId, targetId) constructor. Both constructors pass their arguments to super in the same
     * order.
     */
    public static SessionMessage newInstance(EEOMessage message, int chatType, long loginId, long targetId) {
        return new SessionMessage(message, chatType, loginId, targetId);
    }


    @Override
    public int getMessageType() {
        return getMessage().getMsgType();
    }

    @Override
    public String getTitle() {
        return sender != null ? sender.getName() : "";
    }

    @Override
    public String getAvatar() {
        return sender != null ? sender.getAvatarS() : "";
    }

    public byte getClassIdentity() {
        return sender != null ? sender.getClassIdentity() : 0;
    }

    public byte getIdentity() {
        return sender != null ? sender.getIdentity() : 0;
    }

    public 								Talker 							getSender(){
        return sender;
    }

    /**
     * True when the message's from id equals the logged-in user's id.
     */
    public boolean isSender() {
        return this.getMessage().getFromId() == getLoginId();
    }

    public 								void 							setSender(Talker sender) {
        this.sender = sender;
    }

    public SessionMessage(EEOMessage message, int chatType, long loginId, long targetId) {
        super(message, loginId, chatType, targetId);
    }
}
