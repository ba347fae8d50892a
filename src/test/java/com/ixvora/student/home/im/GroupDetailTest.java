package com.ixvora.student.home.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.im.everyday.DailyTaskActivity;
import com.ixvora.student.home.im.everyday.EverydaySubjectDetailActivity;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.view.TwoTextViewWithArrow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * IM groups: a class group's settings show its name, notice and members from the API, and the
 * members row opens the full member list of that group; the group's daily topics list who set each and when,
 * and a topic opens with its answer grid whole.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void groupShowsItsDetailAndMembers() throws Exception {
        StudentSession.signIn(api.server);
        JSONArray members = new JSONArray();
        for (int i = 0; i < 20; i++) {
            members.put(new JSONObject().put("name", "同学" + i));
        }
        api.server.addEntry("/k12/student/im/group/detail", new JSONObject().put("rgroupId", "g-1")
                .put("imGroup", new JSONObject().put("name", "初一数学1班").put("notice", "周五交作业").put("rgroupId", "g-1").put("userNum", 35))
                .put("imUsers", members));

        GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("TargetId", "g-1")).setup().get();
        StudentSession.settle();

        // the title, in the toolbar, counts the group's members as the API gives them
        assertTrue(StudentSession.drawsText(activity.findViewById(R.id.common_toolbar), "群成员(35)"));
        assertEquals("初一数学1班", ((TwoTextViewWithArrow) activity.findViewById(R.id.tv_name)).getContentView().getText().toString());
        assertEquals("周五交作业", ((TwoTextViewWithArrow) activity.findViewById(R.id.tv_qun)).getContentView().getText().toString());
        assertEquals(20, ((RecyclerView) activity.findViewById(R.id.rv_group_members)).getAdapter().getItemCount());
        // a member's avatar and name lie whole on the window, not cut by the rows around the grid
        assertTrue(StudentSession.drawsText(activity.findViewById(R.id.rv_group_members), "同学0"));
        View more = activity.findViewById(R.id.tv_see_more_memebers);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupMembersActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("g-1", open.getStringExtra("TargetId"));
        assertEquals(35, open.getIntExtra("nums", 0));
    }

    @Test
    public void groupsDailyTopicsShowTheirTeacherAndTimeAndOpenWithTheAnswerGridWhole() throws Exception {
        StudentSession.signIn(api.server);
        api.server.putObj("/k12/student/daytopic/get-daytopiclist", new JSONObject().put("page", new JSONObject().put("totalCount", 1)));
        api.server.addEntry("/k12/student/daytopic/get-daytopiclist", "dayTopicList", new JSONObject().put("topicId", "T1")
                .put("userName", "王老师").put("userType", "0").put("releaseTime", "12月15日 08:00"));
        // the teacher's topic has a picture, so the topic's grid shows as well as the student's answer grid
        api.server.putObj("/k12/student/daytopic/get-daytopic", new JSONObject()
                .put("dayTopicInfo", new JSONObject().put("content", "1+1=?").put("releaseTime", "12月15日 08:00").put("canLookExplain", true)
                        .put("fileUrls", new JSONArray().put(new JSONObject().put("fileUrl", "topic.png"))))
                .put("presenterInfo", new JSONObject().put("userName", "王老师"))
                .put("studentAnswerInfo", new JSONObject().put("fileUrls", new JSONArray())).put("dayExplainInfos", new JSONArray()));
        DailyTaskActivity activity = Robolectric.buildActivity(DailyTaskActivity.class,
                new Intent().putExtra("TargetId", "g-1")).setup().get();
        StudentSession.settle();
        View topics = activity.findViewById(R.id.rv_daily_list);
        assertTrue(StudentSession.drawsText(topics, "王老师") && StudentSession.drawsText(topics, "12月15日 08:00"));
        // the teacher's avatar has its own size, not the list's width
        assertEquals(Math.round(40 * activity.getResources().getDisplayMetrics().density), topics.findViewById(R.id.iv_teacher_photo).getHeight());

        StudentSession.tap(((RecyclerView) topics).getChildAt(0));
        EverydaySubjectDetailActivity detail = Robolectric.buildActivity(EverydaySubjectDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        StudentSession.settle();

        // the answer grid's add tile, its picture and its 添加图片 lie whole on the window, and a tap on it opens the picker
        ViewGroup add = (ViewGroup) ((RecyclerView) detail.findViewById(R.id.everyday_subject_answer_recycler_view)).getChildAt(0);
        assertTrue(StudentSession.drawsText(add, "添加图片"));
        View picture = add.findViewById(R.id.iten_every_day_subject_img);
        assertTrue(StudentSession.fitsWindow(picture) && picture.getRight() <= add.getWidth());
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StudentSession.tap(add.getChildAt(2));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(detail).getNextStartedActivity().getAction());
    }
}
