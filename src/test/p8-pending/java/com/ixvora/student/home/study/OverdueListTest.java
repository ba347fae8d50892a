package com.ixvora.student.home.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvora.student.R;
import com.ixvora.student.home.study.course.OverdueListActivity;
import com.ixvora.student.home.study.course.outline.CourseOutlineActivity;
import com.ixvora.student.model.CourseListResponse;
import com.ixvora.student.model.UserProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The overdue list: it lists the overdue courses it is given, and a tap opens that course's outline. */
@RunWith(RobolectricTestRunner.class)
public class OverdueListTest {

    @Test
    public void overdueCourseOpensItsOutline() {
        CourseListResponse overdue = new Gson().fromJson("{\"code\":0,\"obj\":{\"buyStatus\":3,\"userProductList\":["
                + "{\"productId\":31,\"productName\":\"初一数学秋季班\",\"subjectId\":1,\"overTimeDayNum\":3},"
                + "{\"productId\":32,\"productName\":\"初一英语秋季班\",\"subjectId\":2,\"overTimeDayNum\":5}]}}",
                CourseListResponse.class);
        OverdueListActivity activity = Robolectric.buildActivity(OverdueListActivity.class,
                new Intent().putExtra("product_bean", overdue)).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_overdue_list);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseOutlineActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(32, ((UserProduct) open.getSerializableExtra("product_bean")).getProductId());
    }
}
