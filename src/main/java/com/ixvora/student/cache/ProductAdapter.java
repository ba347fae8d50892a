/*
 * Shows downloaded products in a RecyclerView list whose rows can be swiped open to reveal a
 * delete button, with an edit mode that swaps swiping for checkboxes. Each row shows the name,
 * season, subject, downloaded-lesson count and a validity line, and rows of expired products are
 * faded. Taps on the row, its checkbox and the delete button all go to one ItemClickListener with
 * the adapter position, and the delete button reports through onItemLongClick. Open and closed
 * swipe state is kept by the inherited mItemManger, and each bind registers its row there.
 */
package com.ixvora.student.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.listener.ItemClickListener;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.utils.DateFormats;
import com.ixvora.student.utils.LiveRoomUtils;
import com.ixvora.student.view.swipelayout.SimpleSwipeListener;
import com.ixvora.student.view.swipelayout.SwipeLayout;
import com.ixvora.student.view.swipelayout.adapters.RecyclerSwipeAdapter;

import java.util.List;

public class ProductAdapter extends RecyclerSwipeAdapter {
    private List<UserProduct> products;

    private Context context;
    /**
     * Read only during binding, so after changing it the caller must trigger a rebind before rows
     * switch between checkbox and swipe.
     */
    public boolean editMode;
    private int padding;
    private ItemClickListener itemListener;

    /**
     * Must be set before rows are created: each holder captures the listener it receives at
     * creation, so a later change reaches only new holders.
     */
    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * products may be null, in which case getItemCount reports 0.
     */
    public ProductAdapter(Context context, List<UserProduct> products) {
        this.context = context;
        this.products = products;
        padding = context.getResources().getDimensionPixelSize(R.dimen.x15);
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setProducts(List<UserProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindProductViewHolder((ProductViewHolder) holder, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @NonNull
    public ProductViewHolder createProductViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout attributes are not resolved against the
        // RecyclerView.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.download_manager_item, null);
        return new ProductViewHolder(layoutView, itemListener);
    }

    public void bindProductViewHolder(@NonNull ProductViewHolder holder, int position) {
        UserProduct product = products.get(position);
        holder.productNameText.setText(product.getProductName());
        holder.seasonText.setText(LiveRoomUtils.getSeasonName(product.getQuarter()));
        holder.typeText.setText(LiveRoomUtils.getSubjectName(product.getSubjectId()));
        holder.downloadedCountText.setText(String.format(context.getResources().getString(R.string.downloaded_count), product.downLoadedCount));
        // A positive overdue-day count shows the days and the month-day of the user's expiry in
        // orange. Otherwise the validity date, parsed from the slash form of getOverTime, is shown
        // in grey.
        if (product.getOverTimeDayNum() > 0) {
            holder.validityText.setText(String.format(context.getResources().getString(R.string.downlaod_overdue_days),
                    product.getOverTimeDayNum(), DateFormats.formatMonthDay(product.getUserProductOverTime())));
            holder.validityText.setTextColor(ContextCompat.getColor(context, R.color.c_ff870f));
        } else {
            holder.validityText.setText(String.format(context.getResources().getString(R.string.validity_date),
                    DateFormats.formatChineseDate(DateFormats.parseSlashDate(product.getOverTime()))));
            holder.validityText.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
        }
        // Runs after the validity text is set, so it overrides that text. A live status of 4, or a
        // current time past getUserProductOverTime, shows the expired text in orange; for example,
        // an overdue count of 3 with the expiry already passed still ends on the expired text.
        if (product.getProductLiveStatus() == 4 || System.currentTimeMillis() > product.getUserProductOverTime()) {
            //已过期
            holder.validityText.setText("回放已过期");
            holder.validityText.setTextColor(ContextCompat.getColor(context, R.color.c_ff870f));
            holder.productNameText.setAlpha(0.3f);
            holder.downloadedCountText.setAlpha(0.3f);
            holder.seasonText.setAlpha(0.3f);
            holder.typeText.setAlpha(0.3f);
        } else {
            // Alpha is reset because holders are reused; without this a row once faded would stay
            // faded for a live product.
            holder.productNameText.setAlpha(1.0f);
            holder.downloadedCountText.setAlpha(1.0f);
            holder.seasonText.setAlpha(1.0f);
            holder.typeText.setAlpha(1.0f);
        }

        // Edit mode disables swiping and closes any open row so the checkbox can be used; leaving
        // edit mode re-enables swiping and hides the checkbox.
        if (editMode) {
            holder.swipeLayout.setSwipeEnabled(false);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.swipeLayout.close();
        } else {
            holder.swipeLayout.setSwipeEnabled(true);
            holder.checkBox.setVisibility(View.GONE);
        }
        // The checked state comes from the model on every bind, so a reused holder does not keep
        // another row's check.
        holder.checkBox.setChecked(product.isSelect);
        // Registers the row with the swipe item manager for this position, which isOpen and
        // closeItem consult later.
        mItemManger.bind(holder.itemView, position);
    }

    public void closeAllSwipeItems() {
        mItemManger.closeAllItems();
    }

    @Override
    public int getItemCount() {
        if (products == null) {
            return 0;
        }
        return products.size();
    }

    /**
     * Finds the row's views and wires its clicks once at creation. Positions are read with
     * getAdapterPosition at click time, so they follow later inserts and removals.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView productNameText;
        TextView seasonText;
        TextView typeText;
        TextView downloadedCountText;
        TextView validityText;
        View topView;
        SwipeLayout swipeLayout;
        CheckBox checkBox;
        RelativeLayout itemLayout;

        ProductViewHolder(@NonNull View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            seasonText = itemView.findViewById(R.id.tv_course_season);
            typeText = itemView.findViewById(R.id.tv_course_type);
            topView = itemView.findViewById(R.id.top_view);
            productNameText = itemView.findViewById(R.id.tv_product_name);
            downloadedCountText = itemView.findViewById(R.id.txt_downloaded_count);
            validityText = itemView.findViewById(R.id.txt_validity_date);
            checkBox = itemView.findViewById(R.id.checkbox);
            swipeLayout = itemView.findViewById(R.id.swipe);
            itemLayout = itemView.findViewById(R.id.layout_item);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an open row only closes it; the listener hears about the tap only
                    // when the row was already closed.
                    if (mItemManger.isOpen(getAdapterPosition())) {
                        mItemManger.closeItem(getAdapterPosition());
                    } else {
                        if (itemClickListener!=null) {
                            itemClickListener.onItemClick(v, getAdapterPosition());
                        }
                    }
                }
            });
            // Checkbox taps go to the same onItemClick as row taps, and the listener tells them
            // apart by the view passed.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener!=null) {
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {

                }
            });
            // Delete removes the swipe layout from the manager's shown set and closes every row
            // before reporting through onItemLongClick, so no row is left open as the list
            // changes.
            View del = itemView.findViewById(R.id.btn_del);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemManger.removeShownLayouts(swipeLayout);
                    mItemManger.closeAllItems();
                    if (itemClickListener != null) {
                        itemClickListener.onItemLongClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
