/*
 * Shows a list of groups, each row holding a title and a grid of selectable tags, and reports tag
 * clicks back to the host. setGroups copies the groups into the adapter's own list and redraws.
 * Each time a row is bound, a new inner adapter is built for its grid from that group's children
 * and the row position. A tag click passes the group position, the tag position and the clicked
 * view to the registered listener.
 */
package com.ixvora.student.home.course;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.model.ClassChildData;
import com.ixvora.student.model.ClassGroupData;
import com.ixvora.student.view.ClassGridView;

import java.util.ArrayList;
import java.util.List;

public class ClassGroupAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; setGroups replaces its contents, so later changes to the caller's list
     * do not alter which groups are shown until setGroups is called again.
     */
    private List<ClassGroupData> groups = new ArrayList<>();

    private int lastPosition;

    // 标签点击事件
    private OnTagClickListener listener;

    /**
     * Clears, then copies, then notifies, so the list never mixes old and new groups. Passing null
     * makes addAll throw after the list has already been cleared.
     */
    public void setGroups(List<ClassGroupData> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a new holder stored in its tag, so a recycled row
        // reuses the holder it already carries.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_class_group, parent, false);
            convertView.setTag(new GroupViewHolder(convertView));
        }

        GroupViewHolder viewHolder = (GroupViewHolder) convertView.getTag();
        lastPosition = position;

        List<ClassChildData> childData = groups.get(position).getChildData();
        viewHolder.titleView.setText(groups.get(position).getName());
        // A new child adapter is built on every bind so that the grid of a recycled row reports
        // the group position it is showing now, not the one it showed before.
        viewHolder.gridView.setAdapter(new ClassChildAdapter(position, childData));

        return convertView;
    }

    /**
     * Looks up the grid and title once per inflated row so later binds do not search the view tree
     * again.
     */
    class GroupViewHolder {
        private ClassGridView gridView;
        private TextView titleView;

        public GroupViewHolder(View root) {
            gridView = (ClassGridView) root.findViewById(R.id.gv_child);
            gridView.setVerticalScrollBarEnabled(false);
            titleView = (TextView) root.findViewById(R.id.tv_group);
        }
    }

    /**
     * Backs one group's grid. It keeps the group's index so that a click on a tag can be reported
     * as a (group, tag) pair.
     */
    class ClassChildAdapter extends BaseAdapter {

        private int groupPosition;
        private List<ClassChildData> children;

        public ClassChildAdapter(int groupPosition, List<ClassChildData> data) {
            this.children = data;
            this.groupPosition = groupPosition;
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public Object getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new TextView on every call and ignores convertView, so no tag view keeps
            // colours from an earlier binding; the lint annotation covers this. The layout's root
            // must be a TextView for the cast below.
            convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_tv, parent, false);

            TextView textView = (TextView) convertView;
            // The child's selected flag picks the blue background with white text; otherwise the
            // gray background with dark text is used.
            if (children.get(position).isSelected()) {
                textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white));
                textView.setBackground(
                    parent.getContext().getResources().getDrawable(R.drawable.ic_class_blue));
            } else {
                textView.setBackground(
                    parent.getContext().getResources().getDrawable(R.drawable.ic_class_gray));
                textView.setTextColor(
                    ContextCompat.getColor(parent.getContext(), R.color.c_4c4c4c));
            }
            textView.setText(children.get(position).getName());
            // The lambda captures this call's position, so each tag reports its own index.
            textView.setOnClickListener(v -> onChildClick(position, v));
            return convertView;
        }

        private void onChildClick(int tagPosition, View view) {
            // With no listener registered, a tag click is ignored.
            if (listener != null) {
                listener.onDialogTagClick(groupPosition, tagPosition, view);
            }
        }
    }

    /**
     * Implemented by the host to react to a tag by its group index and its index within that
     * group.
     */
    public interface OnTagClickListener {
        void onDialogTagClick(int groupPosition, int tagPosition, View view);
    }
}
