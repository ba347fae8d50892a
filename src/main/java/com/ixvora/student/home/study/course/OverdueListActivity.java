/*
 * Lists overdue course products using the same card adapter as the study page. onCreate reads a
 * CourseListResponse from the "product_bean" extra, feeds its product list to CourseProductAdapter
 * and attaches it to a vertical RecyclerView. Tapping a row passes that one product, under the
 * same "product_bean" key, to CourseOutlineActivity.
 */
package com.ixvora.student.home.study.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.OnItemClickListener;
import com.ixvora.student.R;
import com.ixvora.student.home.study.CourseProductAdapter;
import com.ixvora.student.home.study.course.outline.CourseOutlineActivity;
import com.ixvora.student.model.CourseListResponse;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.utils.AppUtils;

import java.io.Serializable;

public class OverdueListActivity extends BaseActivity {

    private CourseListResponse courseList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initList, which reads courseList; the extra is expected to be present
        // with a non-null obj, or building the adapter fails.
        readIntent();
        initList();
    }

    private void readIntent() {
        courseList = (CourseListResponse) getIntent().getSerializableExtra("product_bean");
    }

    private void initList() {
        getCommonPperation().setToolbarTitle(getString(R.string.overdue_courses));
        RecyclerView rvOverdueList = findViewById(R.id.rv_overdue_list);
        rvOverdueList.setLayoutManager(new LinearLayoutManager(this));
        // updateProducts is never called here, so showFooter stays false and no row shows the
        // footer button.
        final CourseProductAdapter adapter = new CourseProductAdapter(this, courseList.getObj().getUserProductList());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a position that no longer matches the adapter's list, for example
                // after a change between the tap and the callback.
                if (AppUtils.isIndexOutOfRange(adapter.getData(), position)) {
                    return;
                }
                UserProduct userProduct = adapter.getData().get(position);
                if (userProduct != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product_bean", (Serializable) userProduct);
                    getCommonPperation().startActivityWithExtras(CourseOutlineActivity.class, bundle);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        rvOverdueList.setAdapter(adapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_overdue_list;
    }
}
