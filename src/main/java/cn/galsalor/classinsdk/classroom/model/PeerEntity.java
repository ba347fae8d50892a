/*
 * Abstract conversation partner. Subclasses supply the type, id, title and avatar, and the session
 * key is derived from the type and id.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.io.Serializable;

public abstract class PeerEntity implements Serializable {

    /**
     * session 类型
     */
    public abstract int getType();

    /**
     * 对话传出方id
     */
    public abstract long getPeerId();


    public String getSessionKey() {
        return EntityChangeEngine.getSessionKey(getPeerId(), getType());
    }

    /**
     * 对话展示名称
     */
    public abstract String getTitle();

    /**
     * 对话展示头像
     */
    public abstract String getAvatar();

}
