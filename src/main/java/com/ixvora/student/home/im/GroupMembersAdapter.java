/*
 * Binds IMUserItemModel rows to item_group_member views: the member's name, a portrait loaded with
 * Glide, and a role badge. The data list and mContext come from BaseAdapter, and both
 * GroupDetailActivity and GroupMembersActivity fill their grids with it.
 */
package com.ixvora.student.home.im;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvora.student.R;
import com.ixvora.student.home.im.model.IMUserItemModel;
import com.ixvora.student.ui.recycleview.BaseAdapter;
import com.ixvora.student.ui.recycleview.BaseViewHolder;

import java.util.List;

/**
 * desc   :群聊成员列表
 */

public class GroupMembersAdapter extends BaseAdapter<GroupMembersAdapter.IMUserItemModelVH, IMUserItemModel> {


    public GroupMembersAdapter(Context context, List<IMUserItemModel> data) {
        super(context, data);
    }

    @NonNull
    @Override
    public IMUserItemModelVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, null);
        return new IMUserItemModelVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IMUserItemModelVH holder, int position) {
        super.onBindViewHolder(holder, position);

        // Reads from the list held by BaseAdapter, which refresh replaces when new data arrives.
        IMUserItemModel data = this.data.get(position);

        // The badge is hidden first, so a recycled holder does not keep the previous row's badge
        // when the type matches no case.
        holder.type.setVisibility(View.GONE);
        holder.name.setText(data.getName());
        String portrait = data.getPortrait();
        // icon_default shows in the image view while the portrait loads.
        Glide.with(mContext)
                .load(portrait)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.icon_default))
                .into(holder.head);

        // The user type is turned into a string, so only "0", "1" and "2" show a badge; any other
        // value falls to default and stays hidden.
        switch (String.valueOf(data.getUserType())) {

            case "0"://老师 type 0/1/2  老师/助教/学生
                holder.type.setVisibility(View.VISIBLE);
                holder.type.setImageResource(R.drawable.user_type_teacher_icon);
                break;

            case "1": //助教 type 0/1/2  老师/助教/学生
                holder.type.setVisibility(View.VISIBLE);
                holder.type.setImageResource(R.drawable.user_type_assistant_icon);
                break;

            case "2"://学生 type 0/1/2  老师/助教/学生
                holder.type.setVisibility(View.VISIBLE);
                holder.type.setImageResource(R.drawable.user_type_student_icon);
                break;

            default://获取不到 类型
                holder.type.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Looks up the three item views once per inflated item, so binding a row only sets their
     * contents.
     */
    public class IMUserItemModelVH extends BaseViewHolder {

        TextView name;
        ImageView type;
        ImageView head;

        public IMUserItemModelVH(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tv_member_name);
            type = itemView.findViewById(R.id.iv_member_type);
            head = itemView.findViewById(R.id.iv_member_photo);
        }
    }
}
