/*
 * Holds session-wide state in one singleton: plain fields for the user id, login and CDN results
 * and time offset, plus observable holders for user info, business state and errors.
 */
package cn.galsalor.logic

import cn.galsalor.logic.utils.BusinessState
import cn.galsalor.protocol.model.CdnInfo
import cn.galsalor.protocol.model.CheckInReceivedData
import cn.galsalor.protocol.model.UserInfo

object DataDepot {
    // 当前用户的UID
    var currentUid: Long = 0
    // 用户信息
    val userInfo = DataObservable<UserInfo>()
    // 登录结果
    var checkInData: CheckInReceivedData? = null
    var cdnInfo: CdnInfo? = null
    // 业务状态
    val businessState = DataObservable<BusinessState>()
    // 异常状态的提示码和描述语
    val errorState = DataObservable<ErrorCode>()
    // 服务器相对于本地的时间偏差值
    var remoteTimeOffset: Int = 0

    val loginId get() = currentUid

    /**
     * Only the three observable holders are reset; the plain fields keep their values.
     */
    fun release() {
        userInfo.release()
        businessState.release()
        errorState.release()
    }
}
