/*
 * Lists course materials from a CourseTaskResponse in a RecyclerView. Each row shows the resource
 * name and an icon picked by resource type. It also shows a count label when the material holds
 * more than one data entry. setMaterials swaps in a new list and redraws every row. Row taps go to
 * ItemActionListener.onItemAction with the row position.
 */
package com.ixvora.student.home.study.course.outline.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.R;
import com.ixvora.student.model.CourseTaskResponse;

import java.util.List;

/**
 * 课程资料列表适配器
 */
public class MaterialListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CourseTaskResponse.ObjBean.ResourceMaterialListBean> materials;
    private ItemActionListener listener;

    /**
     * Each holder is given the listener when it is created, so set it before rows exist. A later
     * call does not reach holders that already exist.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public MaterialListAdapter(Context context, List<CourseTaskResponse.ObjBean.ResourceMaterialListBean> materials) {
        this.context = context;
        this.materials = materials;
    }

    /**
     * Replaces the list reference and reports a full data change, so every visible row binds
     * again. Passing null empties the list through getItemCount.
     */
    public void setMaterials(List<CourseTaskResponse.ObjBean.ResourceMaterialListBean> materials) {
        this.materials = materials;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.task_material_list_item, null);
        return new MaterialViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MaterialViewHolder) holder, position);
    }

    public void bindHolder(@NonNull MaterialViewHolder holder, int position) {
        CourseTaskResponse.ObjBean.ResourceMaterialListBean material = materials.get(position);
        holder.nameText.setText(material.getResourceName());
        // Only types 1, 0 and 6 set an icon. For any other type bindHolder leaves the ImageView as
        // it was, so a recycled row keeps the icon it showed last.
        if (material.getResourceType() == 1) {
            holder.iconImage.setImageResource(R.drawable.icon_ls_kj);
        } else if (material.getResourceType() == 0) {
            holder.iconImage.setImageResource(R.drawable.icon_xg_kj);
        } else if (material.getResourceType() == 6) {
            holder.iconImage.setImageResource(R.drawable.icon_kc_jy);
        }
        // For example, a material with three data entries shows "3份". A material with one entry,
        // no entries or null data hides the label with GONE, so it takes no space.
        if (material.getData() != null && material.getData().size() > 1) {
            holder.numText.setVisibility(View.VISIBLE);
            holder.numText.setText(material.getData().size() + "份");
        } else {
            holder.numText.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return materials == null ? 0 : materials.size();
    }

    public class MaterialViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView iconImage;
        TextView numText;

        public MaterialViewHolder(@NonNull View itemView, ItemActionListener listener) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            iconImage = (ImageView) itemView.findViewById(R.id.img_icon);
            numText = (TextView) itemView.findViewById(R.id.txt_num);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // This adapter reports taps through onItemAction, not onItemClick.
                    listener.onItemAction(v, getAdapterPosition());
                }
            });

        }
    }
}
