/*
 * Connection and session states: each server kind (LB, message, media, CDN quality test) reports
 * opened, closed, interrupted or no network, followed by progress milestones.
 */
package cn.galsalor.logic.utils

enum class BusinessState {
    LB_SERVER_OPENED,
    LB_SERVER_CLOSED,
    LB_SERVER_INTERRUPT,
    LB_NO_NETWORK,
    MSG_SERVER_OPENED,
    MSG_SERVER_CLOSED,
    MSG_SERVER_INTERRUPT,
    MSG_NO_NETWORK,
    MEDIA_TCP_SERVER_OPENED,
    MEDIA_TCP_SERVER_CLOSED,
    MEDIA_UDP_SERVER_OPENED,
    MEDIA_UDP_SERVER_CLOSED,
    MEDIA_SERVER_INTERRUPT,
    MEDIA_NO_NETWORK,

    //CDN Quality Test Server state
    CQT_SERVER_OPENED,
    CQT_SERVER_CLOSED,
    CQT_SERVER_INTERRUPT,
    CQT_NO_NET_NETWORK,

    /**
     * Milestones reached after the connection states, through login or being kicked out.
     */
    LOAD_BALANCE_COMPLETE,


    CHECK_IN_COMPLETE,
    CDN_SHOT,

    LOGIN_SUCCESS,
    LOGIN_KICK_OUT
}
