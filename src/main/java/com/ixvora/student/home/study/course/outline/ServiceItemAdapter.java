/*
 * Shows the outline's service buttons, each a ButtonListBean from the response, using one row
 * layout that carries a type-based icon and a name.
 */
package com.ixvora.student.home.study.course.outline;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvora.student.R;
import com.ixvora.student.model.CourseOutLineResponse;
import com.ixvora.student.ui.recycleview.BaseAdapter;
import com.ixvora.student.ui.recycleview.BaseViewHolder;
import com.ixvora.student.utils.LiveRoomUtils;

import java.util.List;

public class ServiceItemAdapter extends BaseAdapter {

    public ServiceItemAdapter(Context mContext, List datas) {
        super(mContext, datas);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both bind overloads cast to ServiceViewHolder, which holds because createItemViewHolder
        // returns only that type.
        bindItem((ServiceViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem((ServiceViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return createItemViewHolder(parent, type);
    }

    @NonNull
    public ServiceViewHolder createItemViewHolder(@NonNull ViewGroup parent, int type) {
        // The view type is ignored; every row uses the same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.course_outline_service_item, null);
        return new ServiceViewHolder(view);
    }

    public void bindItem(@NonNull ServiceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CourseOutLineResponse.ObjBean.ButtonListBean item = (CourseOutLineResponse.ObjBean.ButtonListBean) data.get(position);
        // The row's view id is set to the button type, so code that receives the row view can read
        // the type back with getId().
        holder.itemView.setId(item.getType());
        holder.name.setText(item.getName());
        // LiveRoomUtils maps the same type to the icon drawable.
        holder.icon.setBackgroundResource(LiveRoomUtils.getFeatureIconRes(item.getType()));
    }
}
