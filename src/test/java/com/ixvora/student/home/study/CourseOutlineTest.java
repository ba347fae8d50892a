/*
 * Seeds three endpoints: a course outline with two lessons, a detail URL and an attendance button;
 * the first lesson's study info with a preview resource and a two-part homework; and a
 * bought-course list. The test then walks the screens in order: study tab, outline, menu, task
 * screen and homework parts. Each screen is built from the intent the previous one started, and
 * settle runs before its checks. Along the way it pulls the lesson list to reload the outline,
 * which must bring the outline request count to two. NATIVE graphics mode is set for the class, so
 * views are drawn with real graphics and the drawsText checks can see rendered text.
 */
package com.ixvora.student.home.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.study.course.outline.CourseOutlineActivity;
import com.ixvora.student.home.study.course.outline.task.CourseSteadyActivity;
import com.ixvora.student.home.study.course.outline.task.TaskActivity;
import com.ixvora.student.model.ProductLive;
import com.ixvora.student.user.StudentApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * Course outline and lesson tasks: a tap on a bought course in the study tab opens its outline,
 * which lists its lessons from the API, a tap on a lesson opens its tasks, and the task screen lists
 * the lesson's resources. The outline's title reads 课程大纲 and a pull on its lessons loads it
 * again. The outline's menu shows the course and order details, and the course detail opens the
 * course's page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseOutlineTest {
    /**
     * Shared across the class; only this one test uses it.
     */
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void outlineListsLessonsAndALessonOpensItsTasks() throws Exception {
        StudentSession.signIn(api.server);

        // The detail URL is checked after the menu's course-detail tap, and liveStatus 4 on lesson
        // 51 matches the lesson opened later.
        api.server.addEntry("/k12/student/user-product/course-outline/v2", new JSONObject().put("productId", 31).put("productLiveStatus", 2)
                .put("productDetailUrl", "http://127.0.0.1/d/31")
                .put("buttonList", new JSONArray().put(new JSONObject().put("type", 3).put("name", "考勤")))
                .put("liveList", new JSONArray()
                        .put(new JSONObject().put("type", 1).put("name", "有理数").put("liveNo", 1).put("lessonId", 51)
                                .put("liveId", 81).put("productId", 31).put("orderNo", "o-31").put("liveStatus", 4).put("liveTime", "9月1日"))
                        .put(new JSONObject().put("type", 1).put("name", "数轴").put("liveNo", 2).put("lessonId", 52)
                                .put("liveId", 82).put("productId", 31).put("orderNo", "o-31").put("liveStatus", 1).put("liveTime", "9月8日"))));
        // Two study resources: a preview with one page URL and a homework with two parts, only the
        // first marked completed.
        api.server.addEntry("/k12/student/user-live/study-info/v2", new JSONObject()
                .put("lessonId", 51).put("liveId", 81).put("liveName", "有理数").put("liveStatus", 4).put("productId", 31).put("orderNo", "o-31")
                .put("resourceStudyList", new JSONArray().put(new JSONObject().put("resourceType", 2)
                        .put("resourceName", "课前预习").put("lessonId", 51).put("liveId", 81).put("productId", 31)
                        .put("data", new JSONArray().put(new JSONObject().put("url", "http://127.0.0.1/p/1"))))
                        .put(new JSONObject().put("resourceType", 7).put("resourceName", "课后作业").put("unCompletedNum", 1)
                        .put("data", new JSONArray().put(new JSONObject().put("liveResourceName", "练习一").put("completed", true))
                                .put(new JSONObject().put("liveResourceName", "练习二"))))));

        // putObj sets the response's top-level buyStatus, and addEntry appends the one course to
        // its userProductList.
        api.server.putObj("/k12/student/user-product/my-course/v2", new JSONObject().put("buyStatus", 2));
        api.server.addEntry("/k12/student/user-product/my-course/v2", "userProductList", new JSONObject().put("productId", 31)
                .put("productName", "初一数学秋季班").put("orderNo", "o-31"));

        // the study tab lists the bought course; a tap on it opens its outline
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        ((RecyclerView) main.findViewById(R.id.rv_fragment_study)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // started picks from the main screen's started intents the one for CourseOutlineActivity.
        CourseOutlineActivity outline = Robolectric.buildActivity(CourseOutlineActivity.class,
                StudentSession.started(main, CourseOutlineActivity.class)).setup().get();
        StudentSession.settle();
        RecyclerView lessons = outline.findViewById(R.id.recyclerView);
        assertEquals(2, lessons.getAdapter().getItemCount());
        assertTrue(StudentSession.fitsWindow(lessons.findViewHolderForAdapterPosition(0).itemView) && StudentSession.drawsText(lessons, "有理数"));
        assertTrue(StudentSession.drawsText(outline.findViewById(R.id.rl_back), "返回"));
        assertTrue(StudentSession.drawsText(outline.findViewById(R.id.tv_title_course_outline), "课程大纲"));

        // a pull down on the lesson list loads the outline again
        int[] at = new int[2];
        // The list's window position anchors the touch points so the gesture lands inside it.
        lessons.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Down at 10px below the list's top, moves of 20 and 150, and up at 150: a downward drag
        // of 150px. All events carry the same time and go through the root view so the parents see
        // them.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 150}}) {
            lessons.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], at[0] + 20, at[1] + 10 + step[1], 0));
        }
        StudentSession.settle();
        // Two hits: the first load when the screen opened, plus the reload from the pull.
        assertEquals(2, api.server.hits("/k12/student/user-product/course-outline/v2"));

        outline.findViewById(R.id.iv_more).performClick();
        // Running the main looper lets the menu popup show before the latest popup is read.
        ShadowLooper.idleMainLooper();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(StudentSession.drawsText(menu, "课程详情") && StudentSession.drawsText(menu, "订单详情"));
        StudentSession.tap(menu.findViewById(R.id.tv_product_detail));
        // The detail page receives the outline's productDetailUrl under "intent_key_url".
        assertEquals("http://127.0.0.1/d/31", shadowOf(outline).getNextStartedActivity().getStringExtra("intent_key_url"));
        // The menu tap's intent was already taken, so the next started intent is the lesson's.
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(outline).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), next.getComponent().getClassName());
        // The lesson travels as a serialized ProductLive, and its id must be 51.
        assertEquals(51, ((ProductLive) next.getSerializableExtra("productLive")).getLessonId());

        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, next).setup().get();
        StudentSession.settle();
        // The task screen requests study info once.
        assertEquals(1, api.server.hits("/k12/student/user-live/study-info/v2"));
        RecyclerView study = tasks.findViewById(R.id.studyRecyclerView);
        // One row per entry in resourceStudyList: two.
        assertEquals(2, study.getAdapter().getItemCount());
        assertTrue(StudentSession.drawsText(tasks.findViewById(R.id.common_toolbar), "课次任务"));
        assertTrue(StudentSession.fitsWindow(study) && StudentSession.drawsText(study, "课前预习") && StudentSession.drawsText(study, "课后作业"));
        ImageView done = study.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_complete);
        // The first row's completion image must have a drawable and fit the window.
        assertTrue(StudentSession.fitsWindow(done) && done.getDrawable() != null);
        // 微信提醒 may appear anywhere in the window, so the whole decor view is searched.
        assertTrue(StudentSession.drawsText(tasks.getWindow().getDecorView(), "微信提醒"));
        View dot = study.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_num);
        // The homework row's count badge (unCompletedNum is 1) must have a width and fit the
        // window.
        assertTrue(StudentSession.fitsWindow(dot) && dot.getWidth() > 0);
        RecyclerView.ViewHolder row = study.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.itemView.performClick();
        Intent page = shadowOf(tasks).getNextStartedActivity();
        // Tapping the preview row opens its data URL.
        assertEquals("http://127.0.0.1/p/1", page.getStringExtra("intent_key_url"));

        // the homework's parts (a row tap within 500 ms of the last is dropped): the done one shows its mark, the open one its word
        StudentSession.settle();
        StudentSession.tap(study.findViewHolderForAdapterPosition(1).itemView);
        // The homework tap starts CourseSteadyActivity, built here from that intent.
        CourseSteadyActivity parts = Robolectric.buildActivity(CourseSteadyActivity.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
        StudentSession.settle();
        RecyclerView partList = parts.findViewById(R.id.recyclerView);
        // The first part has completed true, so its status image must have a drawable.
        ImageView partDone = partList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_status);
        assertTrue(StudentSession.fitsWindow(partDone) && partDone.getDrawable() != null);
        // The second part has no completed flag, so it shows 未完成.
        assertTrue(StudentSession.drawsText(partList.findViewHolderForAdapterPosition(1).itemView, "未完成"));
    }
}
