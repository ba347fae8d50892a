package cn.galsalor.classinsdk.classroom.aidkit

import android.media.SoundPool
import android.view.View

class SoundLoadListener(
    private val owner: ClassroomToolView.SoundJsBridge
) : SoundPool.OnLoadCompleteListener {

    override fun onLoadComplete(pool: SoundPool, sampleId: Int, status: Int) {
        val h = owner.host
        h.canPlaySound = true
        val clock = h.clockLayout
        // Marks the sound as loaded, then plays it only if a countdown is still running and its
        // clock is showing.
        if (h.clockRemainingMillis > 0L && clock != null &&
            clock.visibility == View.VISIBLE && h.canPlaySound
        ) {
            h.soundPool!!.play(h.soundStreamId, 1f, 1f, 1, 0, 1f)
        }
    }
}
