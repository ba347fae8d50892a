/*
 * After a SoundPool sample finishes loading, marks the host as able to play sound, and plays the
 * stored sound at once if the clock is visible with time left.
 */
package cn.galsalor.classinsdk.classroom.aidkit

import android.media.SoundPool
import android.view.View

class SoundLoadListener(
    private val owner: ClassroomToolView.SoundJsBridge
) : SoundPool.OnLoadCompleteListener {

    override fun onLoadComplete(pool: SoundPool, sampleId: Int, status: Int) {
        val host = owner.host
        host.canPlaySound = true
        val clock = host.clockLayout
        if (host.clockRemainingMillis > 0L && clock != null &&
            clock.visibility == View.VISIBLE && host.canPlaySound
        ) {
            // Full volume on both channels, priority 1, no loop and normal rate.
            host.soundPool!!.play(host.soundStreamId, 1f, 1f, 1, 0, 1f)
        }
    }
}
