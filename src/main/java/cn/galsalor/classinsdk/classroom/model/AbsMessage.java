/*
 * Abstract base for a chat message: it wraps an EEOMessage together with a login id, chat type and
 * target id fixed at construction, and leaves the avatar, title and message type to subclasses.
 * Only the wrapped message can be replaced later.
 */
package cn.galsalor.classinsdk.classroom.model;

public abstract class AbsMessage {
  private EEOMessage message;
  private long loginId;

  private long targetId;

  private int chatType;
  /**
   * chatType comes before targetId here, unlike the field order, so check argument order at call
   * sites.
   */
  public AbsMessage(EEOMessage message,long loginId,int chatType,long targetId) {
    this.message = message;
    this.loginId = loginId;
    this.targetId = targetId;
    this.chatType = chatType;
  }

  public int getChatType() {
    return chatType;
  }

  public long getLoginId() {
    return loginId;
  }

  public abstract String getAvatar();

  public EEOMessage getMessage() {
    return message;
  }

  public long getTargetId() {
    return targetId;
  }

  public abstract String getTitle();


  public abstract int getMessageType();


  public void setMessage(EEOMessage message) {
    this.message = message;
  }
}
