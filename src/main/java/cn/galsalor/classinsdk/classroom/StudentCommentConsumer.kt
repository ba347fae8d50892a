package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse
import cn.galsalor.classinsdk.classroom.model.StudentCommentList
import io.reactivex.functions.Consumer

/**
 * Comments already given to the students (keyed by uid) fill their stars and text in the list.
 * Errno 1 is success; any other answer leaves the list as it is.
 */
internal class StudentCommentConsumer(private val activity: EvaluateActivity) : Consumer<BaseResponse<StudentCommentList>> {
    override fun accept(response: BaseResponse<StudentCommentList>) {
        if (response.errorInfo.errno != 1) return
        val given = response.data?.dataList ?: return
        activity.students?.forEach { student ->
            val comment = given[student.studentUid.toString()]
            if (comment != null) {
                student.starNum = comment.starNum
                student.comment = comment.comment
            }
        }
        activity.adapter?.notifyDataSetChanged()
    }
}
