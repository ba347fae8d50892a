/*
 * Lists the three classroom events: server message interrupt, classroom exit and login kick-out.
 */
package cn.galsalor.classinsdk.classroom.event

enum class ClassRoomEvent {
    MSG_SERVER_INTERRUPT,

    EXIT_CLASSROOM,

    LOGIN_KICK_OUT;
}
