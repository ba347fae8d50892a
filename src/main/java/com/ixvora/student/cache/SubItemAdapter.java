/*
 * Shows the downloaded lessons of one product in a swipeable RecyclerView list, one row per
 * K12DownLoadInfo with its live name, total size and checkbox. The product's overdue count and
 * live status decide the validity line and whether rows are faded, so every row in the list shares
 * that one product. Taps and deletes go to a single ItemClickListener the same way as in
 * ProductAdapter, and swipe state lives in the inherited mItemManger.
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

import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixvora.student.R;
import com.ixvora.student.listener.ItemClickListener;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.utils.DateFormats;
import com.ixvora.student.utils.StorageUtils;
import com.ixvora.student.view.swipelayout.SimpleSwipeListener;
import com.ixvora.student.view.swipelayout.SwipeLayout;
import com.ixvora.student.view.swipelayout.adapters.RecyclerSwipeAdapter;

import java.util.List;

public class SubItemAdapter extends RecyclerSwipeAdapter {
    private List<K12DownLoadInfo> downloadInfos;
    private Context context;
    public boolean editMode;
    private ItemClickListener itemListener;
    /**
     * The product that all rows belong to; it must be set before the first bind, since
     * bindSubItemViewHolder reads it without a null check.
     */
    private UserProduct product;

    public void setProduct(UserProduct product) {
        this.product = product;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * downloadInfos may be null, which gives an empty list.
     */
    public SubItemAdapter(Context context, List<K12DownLoadInfo> downloadInfos) {
        this.context = context;
        this.downloadInfos = downloadInfos;
    }

    /**
     * Swaps in a new list and asks the adapter to refresh its rows.
     */
    public void setDownloadInfos(List<K12DownLoadInfo> downloadInfos) {
        this.downloadInfos = downloadInfos;
        notifyDatasetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSubItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSubItemViewHolder((SubItemViewHolder) holder, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @NonNull
    public SubItemViewHolder createSubItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.download_manager_sub_item, null);
        // The listener is captured per holder here, so setItemListener must come before rows are
        // created.
        return new SubItemViewHolder(layoutView, itemListener);
    }

    public void bindSubItemViewHolder(@NonNull SubItemViewHolder holder, int position) {
        K12DownLoadInfo info = downloadInfos.get(position);
        // The validity line appears only for a positive overdue-day count and is hidden otherwise;
        // unlike the product list, no plain validity date is shown.
        if (product.getOverTimeDayNum() > 0) {
            holder.validityText.setVisibility(View.VISIBLE);
            holder.validityText.setText(String.format(context.getResources().getString(R.string.downlaod_overdue_days),
                    product.getOverTimeDayNum(), DateFormats.formatMonthDay(product.getUserProductOverTime())));
            holder.validityText.setTextColor(ContextCompat.getColor(context, R.color.c_ff870f));
        } else {
            holder.validityText.setVisibility(View.GONE);
        }
        // A live status of 4 replaces the line with the expired text and makes it visible even if
        // it was hidden above, and the whole row is faded rather than single text views. No time
        // check is done here, so a product past its expiry time with another status stays unfaded.
        if (product.getProductLiveStatus() == 4) {
            //已过期
            holder.validityText.setText("回放已过期");
            holder.validityText.setVisibility(View.VISIBLE);
            holder.itemView.setAlpha(0.3f);
        } else {
            // Reset because holders are reused, so a faded row does not stay faded.
            holder.itemView.setAlpha(1.0f);
        }
        // Edit mode disables swiping and closes any open row; leaving it re-enables swiping and
        // hides the checkbox.
        if (editMode) {
            holder.swipeLayout.setSwipeEnabled(false);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.swipeLayout.close();
        } else {
            holder.swipeLayout.setSwipeEnabled(true);
            holder.checkBox.setVisibility(View.GONE);
        }
        // Selection comes from the download entry's own isSelect, so a reused holder shows this
        // entry's state.
        holder.checkBox.setChecked(info.isSelect);
        holder.liveNameText.setText(info.getLiveName());
        // The entry's total size is turned into display text by StorageUtils.
        holder.sizeText.setText(StorageUtils.formatFileSize(info.getTotalSize()));
        // Registers the row with the swipe item manager for this position, which the click
        // handlers consult.
        mItemManger.bind(holder.itemView, position);
    }

    public void closeAllSwipeItems() {
        mItemManger.closeAllItems();
    }

    @Override
    public int getItemCount() {
        if (downloadInfos == null) {
            return 0;
        }
        return downloadInfos.size();
    }

    /**
     * Finds the row's views and wires clicks once at creation, reading the position only when a
     * click happens.
     */
    class SubItemViewHolder extends RecyclerView.ViewHolder {
        TextView liveNameText;
        TextView validityText;
        TextView sizeText;
        CheckBox checkBox;
        SwipeLayout swipeLayout;
        View topView;
        RelativeLayout itemLayout;

        SubItemViewHolder(@NonNull View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            validityText = itemView.findViewById(R.id.txt_validity_date);
            topView = itemView.findViewById(R.id.top_view);
            checkBox = itemView.findViewById(R.id.checkbox);
            liveNameText = itemView.findViewById(R.id.tv_live_name);
            sizeText = itemView.findViewById(R.id.txt_size);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            swipeLayout = itemView.findViewById(R.id.swipe);
            itemLayout = itemView.findViewById(R.id.layout_item);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an open row only closes it; otherwise the tap is passed on with the
                    // current adapter position.
                    if (mItemManger.isOpen(getAdapterPosition())) {
                        mItemManger.closeItem(getAdapterPosition());
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, getAdapterPosition());
                        }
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
            View del = itemView.findViewById(R.id.btn_del);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is dropped from the shown layouts and every row is closed before the
                    // delete is reported through onItemLongClick.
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
