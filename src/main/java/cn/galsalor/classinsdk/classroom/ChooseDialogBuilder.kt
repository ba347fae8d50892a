package cn.galsalor.classinsdk.classroom

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

/**
 * Fills an Anko alert with the media sources: the first item takes a photo, the second picks from
 * the album. Cancelling clears the pending media request.
 */
internal class ChooseDialogBuilder(private val activity: ClassRoomActivity, private val items: List<String>) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.items(items) { _, index ->
            if (index == 0) activity.takePhoto() else activity.pickFromAlbum()
        }
        builder.onCancelled { activity.pendingMediaType = 0 }
    }
}
