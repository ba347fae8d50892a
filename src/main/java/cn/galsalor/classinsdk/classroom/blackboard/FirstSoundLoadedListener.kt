/*
 * Marks the award sound playable, then plays awardSoundId once at full volume as soon as any load
 * completes.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import android.media.SoundPool

internal class FirstSoundLoadedListener(private val owner: DownloadFileHolder) : SoundPool.OnLoadCompleteListener
{
    override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int)
    {
        owner.awardSoundPlayable = true
        soundPool!!.play(owner.awardSoundId, 1f, 1f, 1, 0, 1f)
    }
}
