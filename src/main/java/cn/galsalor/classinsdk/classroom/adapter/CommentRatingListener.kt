/*
 * Copies a rating bar change into the bound comment's starNum, truncated toward zero, so 3.5 stars
 * stores 3.
 */
package cn.galsalor.classinsdk.classroom.adapter

import cn.galsalor.classinsdk.classroom.model.StudentComment
import cn.galsalor.classinsdk.classroom.widget.RatingBar

internal class CommentRatingListener(private val comment: StudentComment) : RatingBar.OnRatingChangeListener {
    override fun onRatingChanged(star: Float) {
        comment.starNum = star.toInt()
    }
}
