/*
 * The five kinds of server connection: load balancer, push messages, TCP media, UDP media and
 * quality reporting.
 */
package cn.galsalor.logic

enum class EngineType {
    /**
     * 负载均衡
     */
    LB_SERVER,

    /**
     * 消息服务（推消息）
     */
    MESSAGE_SERVER,

    /**
     * 音视频媒体流（TCP）
     */
    MEDIA_TCP_SERVER,

    /**
     * 音视频媒体流（UDP）
     */
    MEDIA_UDP_SERVER,

    /**
     * 质量上报
     * */
    QUALITY_SERVER
}
