/*
 * Holds the views of one course card, looked up once by id when the holder is created so that
 * CourseProductAdapter can write to them on every bind without searching the layout again. The
 * fields are package-private because the adapter in the same package reads them directly. The mask
 * views sit over the avatars and are shown for greyed rows, and toOverdueListButton is the footer
 * shown only on the last row.
 */
package com.ixvora.student.home.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.ui.recycleview.BaseViewHolder;
import com.ixvora.student.view.roundimageview.RoundedImageView;

public class CourseViewHolder extends BaseViewHolder {

    TextView seasonText;
    TextView typeText;
    TextView nameText;
    TextView dateText;
    TextView teacherNameText;
    TextView assistantNameText;
    TextView countInfoText;
    RoundedImageView teacherAvatar;
    RoundedImageView assistantAvatar;
    RoundedImageView teacherAvatarMask;
    RoundedImageView assistantAvatarMask;
    TextView overdueText;
    ImageView yellowDot;
    ImageView refundIcon;
    TextView toOverdueListButton;

    /**
     * Every id must exist in the inflated layout, otherwise the matching field stays null and the
     * adapter fails when binding.
     */
    CourseViewHolder(View itemView) {
        super(itemView);
        seasonText = itemView.findViewById(R.id.tv_course_season);
        typeText = itemView.findViewById(R.id.tv_course_type);
        nameText = itemView.findViewById(R.id.tv_course_name);
        dateText = itemView.findViewById(R.id.tv_course_date);
        teacherNameText = itemView.findViewById(R.id.tv_teacher_name);
        assistantNameText = itemView.findViewById(R.id.tv_assistant_name);
        countInfoText = itemView.findViewById(R.id.tv_course_count_info);
        teacherAvatar = itemView.findViewById(R.id.riv_teacher_avatar);
        assistantAvatar = itemView.findViewById(R.id.riv_assistant_avatar);
        teacherAvatarMask = itemView.findViewById(R.id.riv_teacher_avatar_mask);
        assistantAvatarMask = itemView.findViewById(R.id.riv_assistant_avatar_mask);
        overdueText = itemView.findViewById(R.id.tv_overdue);
        yellowDot = itemView.findViewById(R.id.iv_yellow_dot);
        refundIcon = itemView.findViewById(R.id.iv_refund);
        toOverdueListButton = itemView.findViewById(R.id.tv_to_overdue_list);
    }
}
