/*
 * Decodes one page of courses: page index, sequence, two strings, total, page size and an entry
 * count, followed by that many CourseInfo records.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CourseInfo
import java.nio.ByteBuffer

class CourseListPageMessage : MessageBody() {
    private var pageIndex: Int = 0
    private var sequence: Long = 0
    private var title: String = ""
    private var remark: String = ""
    private var total: Int = 0
    private var pageSize: Short = 0
    lateinit var courses: List<CourseInfo>

    override fun writeTo(buffer: ByteBuffer) {
        pageIndex = buffer.int
        sequence = buffer.long
        title = readCString(buffer)
        remark = readCString(buffer)
        total = buffer.int
        pageSize = buffer.short
        // Only this count decides how many records are parsed; total and pageSize are stored but
        // do not size the list.
        val count = buffer.short.toInt()
        courses = Array(count) {
            CourseInfo.fromByteBuffer(buffer)
        }.asList()
    }
}
