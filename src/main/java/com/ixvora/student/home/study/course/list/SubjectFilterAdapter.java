/*
 * Binds the subject list to a grid of check boxes that act as single-choice filters. Each bound
 * check box shows its subject's isSelect state and carries the subject's id as its view id. A tap
 * first tells the OnSubjectSelectListener, which reads that id from the view, then marks only the
 * subjects with that id as selected and refreshes the list so the boxes redraw.
 */
package com.ixvora.student.home.study.course.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.R;
import com.ixvora.student.model.CourseSubjectResponse;
import com.ixvora.student.ui.recycleview.BaseAdapter;
import com.ixvora.student.ui.recycleview.BaseViewHolder;

import java.util.List;

/**
 * 科目筛选列表适配器
 */
public class SubjectFilterAdapter extends BaseAdapter {

    private OnSubjectSelectListener onItemClickListener;

    @NonNull
    public SubjectViewHolder newSubjectViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the row's root layout params; this is the only holder
        // type the adapter creates, which keeps the casts in onBindViewHolder valid.
        return new SubjectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_subject_item, null));
    }

    /**
     * Both overloads route to bindSubjectItem, so binding is the same whichever one is called.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSubjectItem((SubjectViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindSubjectItem((SubjectViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newSubjectViewHolder(parent, viewType);
    }

    public SubjectFilterAdapter(Context context, List data) {
        super(context, data);
    }

    public void setOnSubjectSelectListener(OnSubjectSelectListener listener) {
        this.onItemClickListener = listener;
    }

    public void bindSubjectItem(@NonNull SubjectViewHolder holder, final int position) {
        // BaseAdapter's own binding runs first, then the check box is filled from the subject at
        // position.
        super.onBindViewHolder(holder, position);

        CourseSubjectResponse.ObjBean.SubjectListBean subject =
                (CourseSubjectResponse.ObjBean.SubjectListBean) data.get(position);

        holder.checkBox.setChecked(subject.isSelect);
        // The view id doubles as the subject id; the activity's listener and the loop below both
        // read it back from the clicked view.
        holder.checkBox.setId(subject.getId());
        holder.checkBox.setText(subject.getName());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is optional and runs before isSelect changes; the selection below
                // is updated either way.
                if (onItemClickListener != null) {
                    onItemClickListener.onSubjectSelected(v, position);
                }

                // Single choice by id: only subjects whose id equals the clicked id stay selected,
                // and duplicate ids would all be selected together.
                for (CourseSubjectResponse.ObjBean.SubjectListBean subject: (List<CourseSubjectResponse.ObjBean.SubjectListBean>) data) {
                    subject.isSelect = subject.getId() == v.getId();
                }

                // Rebinds so every check box reflects the new isSelect values.
                refresh(data);
            }
        });
    }

    /**
     * Callback for a subject tap, given the clicked check box and its adapter position.
     */
    public interface OnSubjectSelectListener {
        void onSubjectSelected(View v, int position);
    }
}
