/*
 * Describes a chat participant with getters and setters: an id, a name, avatar info and two
 * identity bytes. getName and getNickName both return the same name field.
 */
package cn.galsalor.classinsdk.classroom.model;

public class Talker {
    private long talkId;
    private String name;
    private AvatarInfo avatar;
    private byte identity;
    private byte classIdentity;

    public AvatarInfo getAvatar(){
        return avatar;
    }

    /**
     * Returns "" when no avatar is set; otherwise returns whatever AvatarInfo.getSmall returns.
     */
    public String getAvatarS() {
        return avatar == null ? "" : avatar.getSmall();
    }

    public byte getClassIdentity() {
        return classIdentity;
    }

    public byte getIdentity() {
        return identity;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return name;
    }

    public long getTalkId() {
        return talkId;
    }

    public void setAvatar(AvatarInfo avatar) {
        this.avatar = avatar;
    }

    public void setClassIdentity(byte classIdentity) {
        this.classIdentity = classIdentity;
    }

    public void setIdentity(byte identity) {
        this.identity = identity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTalkId(long talkId) {
        this.talkId = talkId;
    }
}
