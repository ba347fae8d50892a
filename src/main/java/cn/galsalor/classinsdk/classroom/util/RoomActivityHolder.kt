package cn.galsalor.classinsdk.classroom.util

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Holds the classroom screen that is in the room, weakly, from entering until its controllers are
 * released.
 */
object RoomActivityHolder {
    private var activity: WeakReference<Activity>? = null

    fun attach(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun detach() {
        activity = null
    }
}
