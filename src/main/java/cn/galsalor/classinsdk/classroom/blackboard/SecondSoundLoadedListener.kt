/*
 * Marks the reduce sound playable and plays reduceAwardSoundId once through the holder's
 * reduceAwardSoundPool, not through the pool passed in.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import android.media.SoundPool

internal class SecondSoundLoadedListener(private val owner: DownloadFileHolder) : SoundPool.OnLoadCompleteListener
{
    override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int)
    {
        owner.reduceAwardSoundPlayable = true
        owner.reduceAwardSoundPool!!.play(owner.reduceAwardSoundId, 1f, 1f, 1, 0, 1f)
    }
}
