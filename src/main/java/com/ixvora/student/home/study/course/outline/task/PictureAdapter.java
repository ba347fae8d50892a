/*
 * Shows task pictures where each row is either an empty picker slot or a loaded image. A
 * TaskPicture with an empty fileUrl is drawn as the select slot, and tapping it calls
 * PictureActionListener.onSelectPicture. A picture with a url is loaded with Glide, and a tap on
 * it goes to OnItemClickListener. The public fields editable and type are only read while binding,
 * so changing them needs a notify call before rows show it. Both listeners are handed to each
 * holder when it is created.
 */
package com.ixvora.student.home.study.course.outline.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.OnItemClickListener;
import com.ixvora.student.R;
import com.ixvora.student.model.TaskPicture;
import com.ixvora.student.view.roundimageview.RoundedImageView;

import java.util.List;

/**
 * 选择/编辑图片列表适配器
 */
public class PictureAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TaskPicture> pictures;
    private PictureActionListener pictureListener;
    public OnItemClickListener listener;
    /**
     * When true, unread pictures hide their delete button, and urls not starting with "http" show
     * the uploading overlay.
     */
    public boolean editable;
    /**
     * Only compared with 5, which picks the note title. Any other value gives the solution-steps
     * title.
     */
    public int type;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public PictureAdapter(Context context, List<TaskPicture> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    /**
     * Replaces the list reference and rebinds every row. Passing null empties the list through
     * getItemCount.
     */
    public void setPictures(List<TaskPicture> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    /**
     * Like the click listener, this is passed to holders only when they are created, so set it
     * before rows exist.
     */
    public void setPictureListener(PictureActionListener pictureListener) {
        this.pictureListener = pictureListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.upload_work_pic_item, null);
        return new PictureViewHolder(itemView, pictureListener, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((PictureViewHolder) holder, position);
    }

    public void bindHolder(@NonNull PictureViewHolder holder, int position) {
        TaskPicture picture = pictures.get(position);
        // TextUtils.isEmpty treats null and "" the same way, so both show the select slot instead
        // of an image.
        if (TextUtils.isEmpty(picture.getFileUrl())) {
            holder.picLayout.setVisibility(View.GONE);
            holder.selectLayout.setVisibility(View.VISIBLE);
        } else {
            holder.picLayout.setVisibility(View.VISIBLE);
            holder.selectLayout.setVisibility(View.GONE);
            Glide.with(context).load(picture.getFileUrl()).into(holder.picImage);
        }
        // Read pictures show the prompt text in place of delete. Unread pictures show delete only
        // while editable is false.
        if (picture.isRead()) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.promptText.setVisibility(View.VISIBLE);
        } else {
            holder.promptText.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            if (editable) {
                holder.deleteButton.setVisibility(View.GONE);
            }
        }
        if (picture.getFileUrl() != null && editable && !picture.getFileUrl().startsWith("http")) {
            holder.uploadingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.uploadingLayout.setVisibility(View.GONE);
        }
        // findViewById returns null when the layout has no such id, so the title is only set when
        // the view exists.
        if (holder.titleText != null) {
            if (type == 5) {
                holder.titleText.setText("上传笔记图片");
            } else {
                holder.titleText.setText("上传解题步骤");
            }
        }
    }

    @Override
    public int getItemCount() {
        return pictures == null ? 0 : pictures.size();
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {

        ImageView deleteButton;
        RoundedImageView picImage;
        RelativeLayout picLayout;
        RelativeLayout selectLayout;
        TextView promptText;
        RelativeLayout uploadingLayout;
        private TextView titleText;

        public PictureViewHolder(@NonNull View itemView, PictureActionListener pictureListener, OnItemClickListener listener) {
            super(itemView);
            deleteButton = (ImageView) itemView.findViewById(R.id.img_del);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is read at click time and is passed without a range check.
                    pictureListener.onDeletePicture(getAdapterPosition());
                }
            });
            picImage = (RoundedImageView) itemView.findViewById(R.id.img_pic);
            picLayout = (RelativeLayout) itemView.findViewById(R.id.layout_pic);
            selectLayout = (RelativeLayout) itemView.findViewById(R.id.layout_select_pic);
            selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    pictureListener.onSelectPicture();
                }
            });
            promptText = (TextView) itemView.findViewById(R.id.txt_prompt);
            uploadingLayout = (RelativeLayout) itemView.findViewById(R.id.layout_uploading);
            titleText = (TextView) itemView.findViewById(R.id.txt_);
            picLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Only the image tap checks its listener for null, so an unset
                    // OnItemClickListener just ignores the tap.
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host to add a new picture when the empty slot is tapped and to remove the
     * picture at a given position.
     */
    public interface PictureActionListener {
        void onSelectPicture();
        void onDeletePicture(int position);
    }

}
