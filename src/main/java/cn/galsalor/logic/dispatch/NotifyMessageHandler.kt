/*
 * Routes notification packets by header.serverId to NotifyListener observers. Most ids wrap the
 * raw body in a dispatcher object and hand it to the Observable's notify. Seven ids instead cast
 * the body inside a lambda and call the matching callback directly, and six of those also pass the
 * header timestamp. removeListener drops a listener only by identity, and unknown ids fall through
 * to false.
 */
package cn.galsalor.logic.dispatch

import app.obvotix.ObvoTixManager
import app.protocol.message.BaseOperationSequenceResponse
import app.protocol.message.ByteLongsResponse
import app.protocol.message.ClassRoomInitResponse
import app.protocol.message.CloseNotifyMessage
import app.protocol.message.CrDefaultSettingInfoReceived
import app.protocol.message.DefaultSettingDataResponse
import app.protocol.message.DefaultSettingInfoResponse
import app.protocol.message.DefaultSettingResponse
import app.protocol.message.EditorAntMoveReceived
import app.protocol.message.EnterNotifyResponse
import app.protocol.message.EventMessage
import app.protocol.message.FootPathResponse
import app.protocol.message.IdTripleResponse
import app.protocol.message.MemberBasicResponse
import app.protocol.message.MemberListReceived
import app.protocol.message.NameResponse
import app.protocol.message.OperationAckResponse
import app.protocol.message.OperationMessage
import app.protocol.message.OperationResponse
import app.protocol.message.OperationResponse2
import app.protocol.message.PaletteResponse
import app.protocol.message.RoomStateResponse
import app.protocol.message.SessionStateReceived
import app.protocol.message.SessionStateResponse
import app.protocol.message.ThreeLongResponse
import app.protocol.message.TimeRangeReceived
import app.protocol.message.UserListReceived
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.PacketHandler
import cn.galsalor.logic.utils.Observable

class NotifyMessageHandler : PacketHandler {
    /**
     * The callbacks come in two shapes: the first eight take the header timestamp along with the
     * body, and the rest take only the body. handle names seven of them in its lambdas and calls
     * none of the others by name.
     */
    interface NotifyListener : Observable.Observer {
        fun onOperationResponse(timestamp: Long, body: OperationResponse)
        fun onDefaultSettingResponse(timestamp: Long, body: DefaultSettingResponse)
        fun onBaseOperationSequenceResponse(timestamp: Long, body: BaseOperationSequenceResponse)
        fun onOperationResponse2(timestamp: Long, body: OperationResponse2)
        fun onOperationAckResponse(timestamp: Long, body: OperationAckResponse)
        fun onDefaultSettingDataResponse(timestamp: Long, body: DefaultSettingDataResponse)
        fun onDefaultSettingInfoResponse(timestamp: Long, body: DefaultSettingInfoResponse)
        fun onCrDefaultSettingInfoReceived(timestamp: Long, body: CrDefaultSettingInfoReceived)
        fun onCloseNotifyMessage(body: CloseNotifyMessage)
        fun onOperationMessage(body: OperationMessage)
        fun onRoomStateResponse(body: RoomStateResponse)
        fun onNameResponse(body: NameResponse)
        fun onFootPathResponse(body: FootPathResponse)
        fun onPaletteResponse(body: PaletteResponse)
        fun onEventMessage(body: EventMessage)
        fun onIdTripleResponse(body: IdTripleResponse)
        fun onByteLongsResponse(body: ByteLongsResponse)
        fun onThreeLongResponse(body: ThreeLongResponse)
        fun onClassRoomInitResponse(body: ClassRoomInitResponse)
        fun onEnterNotifyResponse(body: EnterNotifyResponse)
        fun onSessionStateResponse(body: SessionStateResponse)
        fun onMemberBasicResponse(body: MemberBasicResponse)
        fun onMemberListReceived(body: MemberListReceived)
        fun onUserListReceived(body: UserListReceived)
        fun onEditorAntMoveReceived(body: EditorAntMoveReceived)
        fun onTimeRangeReceived(body: TimeRangeReceived)
        fun onSessionStateReceived(body: SessionStateReceived)
    }

    /**
     * Shared by addListener, removeListener and every notify call in handle; removeListener reads
     * each stored entry through get().
     */
    private val listeners = Observable<NotifyListener>()

    fun addListener(listener: NotifyListener) {
        listeners.addObserver(listener)
    }

    fun removeListener(listener: NotifyListener) {
        // Compares with === against each entry's get(), so only the exact instance passed to
        // addListener is matched, and an equal but distinct listener stays registered.
        listeners.removeAll { it.get() === listener }
    }

    /**
     * Every path returns false, whether or not the server id matched a branch.
     */
    override fun handle(service: ObvoTixManager, header: Header, body: MessageBody?): Boolean {
        // Each branch tests one distinct constant, so reordering the branches does not change
        // which one runs.
        when (header.serverId) {
            // Dispatcher branches pass body to the dispatcher's constructor without casting or
            // null-checking it here.
            50724890 -> listeners.notify(GroupMemberAddDispatcher(body))
            50724893 -> listeners.notify(GroupMemberDelDispatcher(body))
            67371054 -> listeners.notify(AppointLecturerDispatcher(body))
            67371055 -> listeners.notify(CourseBuyWithdrawDispatcher(body))
            67371092 -> listeners.notify(IdentityChangedDispatcher(body))
            67371107 -> listeners.notify(EnterClassRoomDispatcher(body))
            67371108 -> listeners.notify(EnterClassRoomCompleteDispatcher(body))
            67371109 -> listeners.notify(CloseNotifyDispatcher(body))
            67371111 -> listeners.notify(ExitClassRoomDispatcher(body))
            67371115 -> listeners.notify(ClassStateChangedDispatcher(body))
            67371156 -> listeners.notify(EquipmentChangedDispatcher(body))
            67371162 -> listeners.notify(ClassStatusChangedDispatcher(body))
            67371205 -> listeners.notify(DoubleClassResetDispatcher(body))
            67371234 -> listeners.notify(MonitorScreenShotDispatcher(body))
            // These two permission dispatchers also receive this handler and the header, while
            // every other dispatcher gets only the body.
            67371584 -> listeners.notify(DefaultBlackBoardPermissionDispatcher(body, this, header))
            67371520 -> listeners.notify(BlackBoardPermissionDispatcher(body, this, header))
            67371523 -> listeners.notify(KickOutDispatcher(body))
            // The lambda branches cast body to the concrete response type inside the notify block,
            // so a null body or a different message class throws when the lambda is run.
            67371521 -> {
                listeners.notify {
                    onBaseOperationSequenceResponse(
                        header.timestamp,
                        body as BaseOperationSequenceResponse
                    )
                }
            }
            67371522 -> {
                listeners.notify {
                    onOperationResponse(
                        header.timestamp,
                        body as OperationResponse
                    )
                }
            }
            67371524 -> {
                listeners.notify {
                    onOperationResponse2(
                        header.timestamp,
                        body as OperationResponse2
                    )
                }
            }
            // The default-setting ids are split: 67371584 goes through a permission dispatcher,
            // while 67371588, 67371585 and 67371586 call timestamped callbacks directly.
            67371588 -> {
                listeners.notify {
                    onDefaultSettingResponse(
                        header.timestamp,
                        body as DefaultSettingResponse
                    )
                }
            }
            67371585 -> {
                listeners.notify {
                    onCrDefaultSettingInfoReceived(
                        header.timestamp,
                        body as CrDefaultSettingInfoReceived
                    )
                }
            }
            67371586 -> {
                listeners.notify {
                    onDefaultSettingInfoResponse(
                        header.timestamp,
                        body as DefaultSettingInfoResponse
                    )
                }
            }
            // The palette and foot-path ids use dispatchers even though NotifyListener declares
            // onPaletteResponse and onFootPathResponse, which handle never calls by name.
            67375105 -> {
                listeners.notify(MolePaletteReceivedDispatcher(body))
            }
            // This is the only direct-lambda branch without the header timestamp, matching the
            // body-only signature of onClassRoomInitResponse.
            67375110 -> listeners.notify { onClassRoomInitResponse(body as ClassRoomInitResponse) }
            67375106 -> {
                listeners.notify(MoleFootPathReceivedDispatcher(body))
            }
            805699612 -> {
                listeners.notify(BeenDeletedByGroupDispatcher(body))
            }
            // handle never calls onEditorAntMoveReceived by name; this id goes only to the
            // dispatcher.
            67375113 -> listeners.notify(
                EditorAntMoveReceivedDispatcher(
                    body
                )
            )
            else -> return false
        }
        return false
    }
}
