/*
 * Supplies a fresh, empty CourseInfoResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.CourseInfoResponse

object CourseInfoResponseFactory : () -> CourseInfoResponse {
    override fun invoke(): CourseInfoResponse = CourseInfoResponse()
}
