/*
 * Shows the files of a multi-file courseware item in a two-column grid and opens a preview screen
 * for the tapped file. The courseware bean comes from the intent extras. If the bean or its file
 * list is missing, the activity finishes before building any views. A tap combines lesson-level
 * fields from the bean with the tapped item's own URL, id and name into the extras for the preview
 * screen.
 */
package com.ixvora.student.home.study.course.outline.task;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.OnItemClickListener;
import com.ixvora.student.R;
import com.ixvora.student.home.study.course.FilePreviewActivity;
import com.ixvora.student.model.CourseWareBean;
import com.ixvora.student.model.FilePreviewBean;
import com.ixvora.student.utils.AppUtils;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.util.List;

public class MultiCourseWareActivity extends BaseActivity implements OnItemClickListener {


    private RecyclerView recyclerView;
    private CourseWareAdapter adapter;
    private CourseWareBean courseWareBean;
    private List<CourseWareBean.DataBean> courseWareList;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_multi_course_ware;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {
            courseWareBean = (CourseWareBean) getIntent().getExtras().getSerializable("courseWareBean");

            if (courseWareBean != null) {
                courseWareList = courseWareBean.datas;
            }
        }

        // Finishing here and returning early keeps initView and the click handler from running
        // with a null bean or list.
        if (courseWareBean == null || courseWareList == null) {
            finish();
            return;
        }

        initView();

    }

    private void initView() {
        getCommonPperation().setToolbarTitle(String.format(getResources().getString(R.string.lesson_num_type),  courseWareBean.liveNo, courseWareBean.title));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Two columns with zero spacing and no edge spacing, so grid cells sit flush against each
        // other and the screen edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, AppUtils.dpToPx(this, 0.0F), false));
        adapter = new CourseWareAdapter(this, courseWareList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Reads the list position directly without a range check, so it relies on the adapter passing
     * only positions within courseWareList.
     */
    @Override
    public void onItemClick(View view, int position) {
        final CourseWareBean.DataBean dataBean = courseWareList.get(position);

        Bundle bundle = new Bundle();

        bundle.putString("fileUrl", dataBean.url);

        FilePreviewBean mFilePreviewBean = new FilePreviewBean();
        // Lesson-level fields such as live id, resource type, order number and product id come
        // from the shared bean, while the resource id and name come from the tapped file.
        mFilePreviewBean.liveId = courseWareBean.liveId;
        mFilePreviewBean.liveLessonResourceId = dataBean.liveResourceId;
        mFilePreviewBean.resourceType = courseWareBean.resourceType;
        mFilePreviewBean.orderNo = courseWareBean.orderNo;
        mFilePreviewBean.productId = courseWareBean.productId;

        mFilePreviewBean.resourceName = dataBean.liveResourceName;

        bundle.putSerializable("bean", mFilePreviewBean);

        getCommonPperation().startActivityWithExtras(FilePreviewActivity.class, bundle);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

}
