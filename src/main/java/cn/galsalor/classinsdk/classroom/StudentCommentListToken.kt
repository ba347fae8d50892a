package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.classroom.model.StudentComment
import com.google.gson.reflect.TypeToken

/**
 * The Gson type of the stored student list.
 */
internal class StudentCommentListToken : TypeToken<List<StudentComment>>()
