package module.classroom.sxclive.bean;

/**
 * 消息类型
 */
public enum MsgType {
    /**
     * 文本
     */
    TEXT,
    /**
     * 包含时间戳的文本
     */
    TIME,
    /**
     * 开启评论
     */
    OPENDISCUSS,
    /**
     * 开启禁言
     */
    OEPNFORBIDDEN,
    /**
     * 关闭评论
     */
    ClOSEDISCUSS,
    /**
     * 关闭禁言
     */
    CLOSEFORBIDDEN,
    /**
     * 图片
     */
    IMAGE,
    /**
     * 文件
     */
    FILE,
    /**
     * 彩文消息：文本 图文均有
     */
    TEXTIMAGE,

    /**
     * 用户说法违规
     */
    NonCompliant
}
