/*
 * Shows an end-of-lesson evaluation screen for one lesson, either fetching a teacher comment
 * (identity 1) or showing a checkable student list that can be rated and submitted. launch puts
 * the ids and class name into Intent extras and the student list as JSON into SettingsStore.
 * onCreate reads them back, from the saved Bundle when the activity is recreated.
 * onSaveInstanceState writes the list back to SettingsStore. Companion functions give outside
 * objects access to the private rating bar, comment field, applyEvaluation and submitEvaluation;
 * applyEvaluation and submitEvaluation need setRatingBar and setCommentEdit to have been called
 * first, or the !! dereferences throw.
 */
package cn.galsalor.classinsdk.classroom

import app.protocol.message.ClassTimeStatisticsRequest
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.ErrorLogConsumer
import cn.galsalor.classinsdk.SdkConfig
import cn.galsalor.classinsdk.classroom.adapter.StudentCommentAdapter
import cn.galsalor.classinsdk.classroom.api.ClassRoomRequests
import cn.galsalor.classinsdk.classroom.model.StudentComment
import cn.galsalor.classinsdk.classroom.model.TeacherCommment
import cn.galsalor.classinsdk.classroom.util.StringUtils
import cn.galsalor.classinsdk.classroom.widget.RatingBar
import cn.galsalor.classinsdk.common.SettingsStore
import cn.galsalor.logic.LogicHub
import com.google.gson.Gson
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import org.jetbrains.anko.alert

class EvaluateActivity : AppCompatActivity() , View.OnClickListener{

    /**
     * Only the value 1 selects the teacher-comment path in onCreate; any other value builds the
     * student list.
     */
    private var identity: Byte = 0
    private var lessonId: Long = 0
    private var courseId: Long = 0
    /**
     * Passed as the first argument to every ClassRoomRequests call here.
     */
    private var sid: Long = 0
    internal var className: String? = null

    private var rootLayout: RelativeLayout? = null
    private var studentListLayout: View? = null
    private var studentsRecycler: RecyclerView? = null
    /**
     * Replaced wholesale in onCreate: an empty ArrayList when no JSON is stored, otherwise the
     * list Gson builds from SettingsStore.
     */
    internal var students: List<StudentComment>? = null
    internal var adapter: StudentCommentAdapter? = null
    private var closeButton: ImageView? = null
    internal var beatButton: Button? = null
    private var okButton: Button? = null
    /**
     * Assigned only in setupStudentList, so on the identity 1 path reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cbBeat: CheckBox
    private var hintForms: TextView? = null
    /**
     * Together with commentEdit, set only through the companion setters and null until then.
     */
    private var ratingBar: RatingBar? = null
    private var commentEdit: EditText? = null
    internal var classInfoView: TextView? = null

    private var disposable: Disposable? = null

    /**
     * Assigned by showBeatDialog; reading it before any dialog was shown throws.
     */
    lateinit var dialog: DialogInterface


    /**
     * Inflation and listener wiring run only while studentListLayout is null, so a repeat call
     * only re-applies the hint text size.
     */
    private fun setupStudentList() {
        if (studentListLayout == null) {
            studentListLayout = LayoutInflater.from(this)
                    .inflate(R.layout.layout_student_list, rootLayout, false)
            rootLayout!!.addView(studentListLayout)
            studentsRecycler = studentListLayout!!.findViewById(R.id.rv_evaluate_students)
            closeButton = studentListLayout!!.findViewById(R.id.iv_evaluate_close)
            okButton = studentListLayout!!.findViewById(R.id.btn_evaluate_ok)
            beatButton = studentListLayout!!.findViewById(R.id.btn_evaluate_beat)
            cbBeat = studentListLayout!!.findViewById(R.id.cb__evaluate_select)!!
            hintForms = studentListLayout!!.findViewById(R.id.tv_hint_forms)
            classInfoView = studentListLayout!!.findViewById(R.id.tv_class_evaluate_class_info)
            closeButton!!.setOnClickListener(this)
            okButton!!.setOnClickListener(this)
            beatButton!!.setOnClickListener(this)
            studentsRecycler!!.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
            cbBeat.setOnCheckedChangeListener(EvaluateCheckAllListener(this))
        }
        // When the unique id contains "en", the form hint shrinks to 8sp.
        if (SettingsStore.getUniqueId().contains("en")) {
            hintForms!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
        }
    }


    internal fun showBeatDialog(commment: TeacherCommment?) {

        dialog = alert(EvaluateDialogBuilder(this, commment)).show()
    }

    /**
     * Sends the single rating and comment as feedback from the logged-in user; the response is
     * handled on the main thread by EvaluateResponseObserver.
     */
    private fun submitEvaluation() {
        ClassRoomRequests.getInstance()
                .submitFeedback(sid, lessonId, LogicHub.dataDepot.loginId,
                        ratingBar!!.rating.toInt(), commentEdit!!.getText().toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(EvaluateResponseObserver(this))
    }

    /**
     * Copies the current rating and comment text onto every checked student, then redraws the
     * list; students!! throws if the list is null.
     */
    private fun applyEvaluation() {
        for (student in students!!) {
            if (student.isChecked) {
                // The float rating is truncated, e.g. 3.5 stars becomes 3.
                student.starNum = ratingBar!!.rating.toInt()
                student.comment = commentEdit!!.getText().toString()
            }
        }
        if (adapter != null) adapter!!.notifyDataSetChanged()
    }

    /**
     * Returns true at the first student with a non-zero starNum; a null or empty list gives false.
     */
    private fun hasAnyRating(): Boolean {
        if (students == null) return false
        for (student in students!!) {
            if (student.starNum != 0) return true
        }
        return false
    }

    /**
     * Sends the whole list, including unchecked and unrated students.
     */
    private fun submitComments() {
        ClassRoomRequests.getInstance()
                .submitStudentComments(sid, lessonId, students)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(EvaluateResponseObserver(this))
    }


    /**
     * Stops counting at the second checked student, e.g. one checked gives false and three give
     * true after the second.
     */
    fun hasMultipleChecked(): Boolean {
        if (students != null) {
            var count = 0
            for (s in students!!) {
                if (s.isChecked) {
                    count++
                    if (count > 1) return true

                }
            }
        }
        return false
    }

    /**
     * With one or no student checked the beat button does nothing; OK submits only when at least
     * one student has stars, otherwise it shows a toast made of two joined strings.
     */
    override fun onClick(v: View) {
        val viewId = v.id
        if (viewId == R.id.btn_evaluate_beat) {
            if (hasMultipleChecked()) {
                showBeatDialog(null)
            }
        } else if (viewId == R.id.btn_evaluate_ok) {
            if (hasAnyRating()) {
                submitComments()
            } else {
                Toast.makeText(this, getString(R.string.class_evaluate_toast_input) + getString(R.string.class_evaluate_please_score), Toast.LENGTH_SHORT).show()
            }

        } else if (viewId == R.id.iv_evaluate_close) {
            finish()
        }
    }


    /**
     * Immersive flags are set before super.onCreate and set again on every focus change in
     * onWindowFocusChanged.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        val decorView = getWindow().getDecorView()
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.setSystemUiVisibility(uiOptions)
        super.onCreate(savedInstanceState)
        // A fresh launch reads Intent extras with 0 defaults; a recreated activity reads the
        // Bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            val intent = intent
            identity = intent.getByteExtra(identityKey, 0.toByte())
            lessonId = intent.getLongExtra(lessonIdKey, 0L)
            courseId = intent.getLongExtra(courseIdKey, 0L)
            sid = intent.getLongExtra(sidKey, 0L)
            className = intent.getStringExtra(classInfoKey)
        } else {
            identity = savedInstanceState.getByte(identityKey)
            lessonId = savedInstanceState.getLong(lessonIdKey)
            sid = savedInstanceState.getLong(sidKey)
            courseId = savedInstanceState.getLong(courseIdKey)
            className = savedInstanceState.getString(classInfoKey)
        }

        // The student list is never carried in the Intent or Bundle, only in SettingsStore under
        // classroomUsersKey.
        val usersJson = SettingsStore.getString(classroomUsersKey)
        if (this.students == null)
            this.students = ArrayList()
        if (!StringUtils.isBlank(usersJson)) {
            // The TypeToken subclass supplies the generic type so Gson builds a List of
            // StudentComment rather than untyped maps.
            val localUsers = Gson().fromJson<List<StudentComment>>(usersJson, StudentCommentListToken().type)
            this.students = localUsers
        }

        //评价
        rootLayout = RelativeLayout(this)
        rootLayout!!.gravity = Gravity.CENTER
        rootLayout!!.setBackgroundColor(resources.getColor(R.color.color_2e3037))
        setContentView(rootLayout)
        // On this path setupStudentList is not called here, so the list views and adapter stay
        // unset.
        if (identity.toInt() == 1) {
            ClassRoomRequests.getInstance()
                    .getTeacherComment(sid, lessonId, LogicHub.dataDepot.loginId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(TeacherCommentObserver(this))
        } else {
            setupStudentList()
            if (adapter == null) {
                // The adapter gets the same list object that applyEvaluation edits in place, so
                // notifyDataSetChanged shows the edits.
                adapter = StudentCommentAdapter(this, students)
                adapter!!.setOnCheckChangeListener(ButtonBackgroundUpdater(this))
                studentsRecycler!!.setAdapter(adapter)
            } else {
                adapter!!.notifyDataSetChanged()
            }
            // Load errors go to ErrorLogConsumer instead of crashing the subscription.
            ClassRoomRequests.getInstance()
                    .getStudentComments(sid, lessonId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(StudentCommentConsumer(this), ErrorLogConsumer)
            // This timing request takes its ids from SdkConfig, not from the lessonId and courseId
            // read above.
            var classTimeStatisticsRequest = ClassTimeStatisticsRequest()
            classTimeStatisticsRequest!!.setCourseId(SdkConfig.instance.courseId)
            classTimeStatisticsRequest!!.setLessonId(SdkConfig.instance.lessonId)
            classTimeStatisticsRequest!!.setSchoolId(SdkConfig.instance.schoolId)
            //耗时统计请求
            LogicHub.media.sendRequest(LogicHub.core.getMsgEngine(), classTimeStatisticsRequest, ClassTimeStatisticsHandler(this))
        }


    }

    /**
     * Input method references are cleared after super.onDestroy, once the activity's views are
     * being torn down.
     */
    override fun onDestroy() {
        if (disposable != null && !disposable!!.isDisposed()) {
            disposable!!.dispose()
        }
        super.onDestroy()
        clearInputMethodFocus()
    }

    /**
     * Ids go into the Bundle, but the students go to SettingsStore as JSON, overwriting what
     * launch stored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (outState != null) {
            outState.putByte(identityKey, identity)
            outState.putLong(sidKey, sid)
            outState.putLong(lessonIdKey, lessonId)
            outState.putLong(courseIdKey, courseId)
            outState.putString(classInfoKey, className)
            val studentJson = Gson().toJson(students)
            SettingsStore.setString(classroomUsersKey, studentJson)
        }
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = getWindow().getDecorView()
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.setSystemUiVisibility(uiOptions)
    }

    /**
     * Uses reflection on three InputMethodManager fields. A field holding null or a non-View is
     * skipped. A lookup or access failure is printed and the loop moves to the next field.
     */
    fun clearInputMethodFocus() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val fields = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        for (field in fields) {
            try {
                val imeField = imm.javaClass.getDeclaredField(field)
                if (!imeField.isAccessible) {
                    imeField.isAccessible = true
                }
                val fieldValue = imeField.get(imm)
                if (fieldValue != null && fieldValue is View) {
                    if (fieldValue.context === this) {    // 被InputMethodManager持有引用的context是想要目标销毁的
                        imeField.set(imm, null)  // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                        return
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }

    companion object {

        /**
         * These keys name both the Intent extras and the saved Bundle entries; classroomUsersKey
         * names the SettingsStore entry.
         */
        private val classInfoKey = "classinfo"
        private val classroomUsersKey = "classroomusers"
        private val courseIdKey = "courseId"
        private val lessonIdKey = "lessonId"
        private val identityKey = "identity"
        private val sidKey = "sid"

        fun getClassInfoKey(): String {
            return classInfoKey
        }

        fun getClassroomUsersKey(): String {
            return classroomUsersKey
        }

        fun getCourseIdKey(): String {
            return courseIdKey
        }

        fun getIdentityKey(): String {
            return identityKey
        }

        fun getLessonIdKey(): String {
            return lessonIdKey
        }

        fun getSidKey(): String {
            return sidKey
        }

        /**
         * triggerApply, triggerSubmit and the two setters let companion callers reach private
         * members of a given activity.
         */
        fun triggerApply(activity: EvaluateActivity) = activity.applyEvaluation()

        fun setRatingBar(activity: EvaluateActivity, ratingBar: RatingBar?) {
            activity.ratingBar = ratingBar
        }

        fun setCommentEdit(activity: EvaluateActivity, commentEdit: EditText?) {
            activity.commentEdit = commentEdit
        }

        fun triggerSubmit(activity: EvaluateActivity) = activity.submitEvaluation()



        /**
         * The student list is stored globally before the activity starts, so a later launch
         * replaces any list still stored from an earlier one.
         */
        fun launch(mContext: Context,
                   identity: Byte,
                   lessonId: Long,
                   courseId: Long,
                   sid: Long,
                   className: String,
                   studentComments: List<StudentComment>) {
            val intent = Intent(mContext, EvaluateActivity::class.java)
            intent.putExtra(EvaluateActivity.Companion.getSidKey(), sid)
            intent.putExtra(EvaluateActivity.Companion.getLessonIdKey(), lessonId)
            intent.putExtra(EvaluateActivity.Companion.getCourseIdKey(), courseId)
            intent.putExtra(EvaluateActivity.Companion.getIdentityKey(), identity)
            intent.putExtra(EvaluateActivity.Companion.getClassInfoKey(), className)
            val studentJson = Gson().toJson(studentComments)
            SettingsStore.setString(EvaluateActivity.Companion.getClassroomUsersKey(), studentJson)
            mContext.startActivity(intent)
        }
    }


}
