/*
 * Opens and closes a classroom session. openClassroom stores the session parameters in SdkConfig
 * and sets isLauncher, so repeat calls are ignored until exitClass clears it. closeClassroom
 * records whether to show the evaluation page, runs any close callback from CdnSpeedMonitor, then
 * exits. exitClass logs out before disconnecting the message, media and CQT engines.
 */
package cn.galsalor.classinsdk

import android.content.Context
import android.os.Build
import cn.galsalor.logic.DataDepot
import cn.galsalor.logic.ErrorCodes
import cn.galsalor.logic.LogicHub

object ClassInSdkManager {
    private var isLauncher=false
    /**
     * 关闭课堂
     */
    fun closeClassroom(isShowEvalPage:Boolean){
        SdkConfig.fallbackEnabled = isShowEvalPage
        CdnSpeedMonitor.getCloseCallback()?.invoke()
        exitClass()
    }

    fun exitClass(){
        isLauncher=false
        // The logout is sent through the message engine, so it must go out before that engine
        // disconnects.
        LogicHub.connection.sendLogout(LogicHub.core.getMsgEngine())
        LogicHub.core.getMsgEngine().disconnect()
        LogicHub.core.getMediaEngine().disconnect()
        LogicHub.core.getCqtEngine().disconnect()
    }

    fun getDataDepot():DataDepot{
        return LogicHub.dataDepot
    }

    fun openClassroom(context: Context, account:String, schoolId:Long,
                      courseId:Long, lessonId:Long,
                      isSoftAvcDecoder:Boolean=false) {
        // Below API 23, only the error state is set and the session is not opened.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogicHub.dataDepot.errorState.data = ErrorCodes.fromCode(android.R.string.config_helpIntentNameKey)
            return
        }
        if (isLauncher) {
            return
        }
        SdkConfig.initialize(context, account,"", lessonId, courseId, schoolId, isSoftAvcDecoder)
        CdnSpeedMonitor.stopConnections()
        isLauncher = true
    }

}
