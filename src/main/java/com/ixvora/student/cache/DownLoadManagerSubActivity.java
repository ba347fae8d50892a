/*
 * Shows the downloaded lessons of one product, passed in the launching intent's "userProduct"
 * extra, and lets the user play, select and delete them. Each onResume asks a CachePresenter2 for
 * the product's records, and the presenter answers through handleMessage. Code 20009 replaces
 * downloadList with a list sorted by lesson number, and 20008 confirms a deletion. The adapter is
 * built once and is handed each new list through setDownloadInfos, while row clicks and deletes
 * index into the downloadList field. Edit mode, toggled from the right menu, turns row taps from
 * playback into selection, and the delete button removes the selected rows locally before asking
 * the presenter to delete them.
 */
package com.ixvora.student.cache;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.listener.ItemClickListener;
import com.ixvora.student.model.CacheListResponse;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.LiveRoomUtils;
import com.ixvora.student.view.EmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DownLoadManagerSubActivity extends BaseActivity implements ItemClickListener, BaseView {
    /**
     * Starts empty and is replaced as a whole by each 20009 reply; selection is kept on each
     * item's isSelect flag, not in a separate set.
     */
    private List<K12DownLoadInfo> downloadList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SubItemAdapter adapter;
    /**
     * When true, row taps toggle selection and the delete bar shows; it is copied into
     * adapter.editMode on every toggle.
     */
    private boolean editMode;

    /**
     * Created on the first loadData call and reused afterwards.
     */
    private CachePresenter presenter;
    private UserProduct userProduct;
    private TextView rightMenuText;
    private EmptyView emptyView;
    private CheckBox selectAllBox;
    private Button deleteButton;
    private RelativeLayout deleteLayout;
    private LinearLayout cacheMoreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras and the "userProduct" value must be present, because initViews reads the
        // product name at once and later code reads its product id and order number.
        userProduct = (UserProduct) getIntent().getExtras().getSerializable("userProduct");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Must run after userProduct is set, since the title and the adapter's product both come from
     * it; the select-all box, right menu, delete button and "cache more" row all route to onClick.
     */
    private void initViews() {
        getCommonPperation().setToolbarTitle(userProduct.getProductName());
        emptyView = (EmptyView) findViewById(R.id.view_empty);
        selectAllBox = (CheckBox) findViewById(R.id.chxSelectAll);
        selectAllBox.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubItemAdapter(this, downloadList);
        adapter.setProduct(userProduct);
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);
        rightMenuText = (TextView) findViewById(R.id.btn_right_menu);
        rightMenuText.setOnClickListener(this);
        deleteLayout = (RelativeLayout) findViewById(R.id.layout_del);
        deleteButton = (Button) findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(this);
        cacheMoreLayout = (LinearLayout) findViewById(R.id.layout_cache_more);
        cacheMoreLayout.setOnClickListener(this);
    }

    /**
     * Runs on every onResume, so coming back from another screen reloads the list; the loading
     * indicator is shown only on the first call, when the presenter is created.
     */
    private void loadData() {
        if (presenter == null) {
            presenter = new CachePresenter2();
            presenter.attachView(this);
            showLoading();
        }

        presenter.loadByOrderAndProduct(AppPrefs.getUserId(), userProduct.getProductId());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Opens SelectCacheActivity with the product id, order number and from = 1, and closes
            // any rows left swiped open.
            case R.id.layout_cache_more:
                Bundle bundle = new Bundle();
                bundle.putInt("product_id", userProduct.getProductId());
                bundle.putString("order_no", userProduct.getOrderNo());
                bundle.putInt("from", 1);
                getCommonPperation().startActivityWithExtras(SelectCacheActivity.class, bundle);
                adapter.closeAllSwipeItems();
                break;
            case R.id.btn_right_menu:

                if (adapter == null) return;

                // Entering edit mode shows the delete bar and hides the "cache more" row; leaving
                // it clears every selection and the select-all box, so no row stays marked for the
                // next edit session.
                if (!this.editMode) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    rightMenuText.setText("取消");
                    rightMenuText.setTextColor(ContextCompat.getColor(this, R.color.c_ff870f));
                    cacheMoreLayout.setVisibility(View.GONE);
                } else {
                    deleteLayout.setVisibility(View.GONE);
                    rightMenuText.setText("编辑");
                    rightMenuText.setTextColor(ContextCompat.getColor(this, R.color.c_666666));
                    selectAll(false);
                    selectAllBox.setChecked(false);
                    cacheMoreLayout.setVisibility(View.VISIBLE);
                }

                // The flag flips only after the views change, so the branch above reads the old
                // value.
                editMode = !editMode;
                adapter.editMode = editMode;
                adapter.notifyDataSetChanged();
                break;
            case R.id.chxSelectAll:
                // Acts as a toggle: if every row is selected (also true for an empty list) all are
                // cleared, otherwise all are selected.
                if (isAllSelected()) {
                    selectAll(false);
                } else {
                    selectAll(true);
                }
                break;
            case R.id.btn_del:

                // Removal goes through the iterator because removing from downloadList inside a
                // for-each would throw ConcurrentModificationException. Example: rows A, B, C with
                // B selected leave deleTasks as [B] and downloadList as [A, C].
                Iterator<K12DownLoadInfo> iterator = downloadList.iterator();
                List<K12DownLoadInfo> deleTasks = new ArrayList<>();
                while (iterator.hasNext()) {
                    K12DownLoadInfo next = iterator.next();
                    if (next.isSelect) {
                        deleTasks.add(next);
                        iterator.remove();
                    }
                }

                adapter.notifyDataSetChanged();

                // With nothing selected no request is sent, so no 20008 reply arrives and edit
                // mode stays on.
                if (deleTasks.size() == 0) return;
                showLoading();
                // force = false marks a batch delete, so the 20008 reply leaves edit mode.
                presenter.submitDownloadWithNetwork(deleTasks, false);

                break;
        }
    }

    @Override
    public void toast(String msg) {
        K12App.toast(msg);
    }

    @Override
    public void handleMessage(Message2 msg) {
        switch (msg.what) {
            // tasks deleted
            case 20008:
                hideLoading();
                // Hides the edit menu once the last row is gone.
                if (downloadList.size() == 0) {
                    rightMenuText.setVisibility(View.INVISIBLE);
                }

                if (!msg.force) {
                    // performClick runs the same btn_right_menu branch as a tap, leaving edit mode
                    // and clearing selection; a long-press delete sends force = true and skips it.
                    rightMenuText.performClick();
                }

                toast("删除成功");
                updateEmptyView();
                break;
            // cache list loaded
            case 20009:
                hideLoading();
                // The field now points to the presenter's list object; the adapter receives it
                // through setDownloadInfos below.
                downloadList = (List<K12DownLoadInfo>) msg.obj;
                // Sorts ascending by the lesson number stored in each item's serialized payload;
                // any exception while deserializing or comparing is swallowed and the list is
                // still shown.
                try {
                    Collections.sort(downloadList, new Comparator() {

                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareLessons((K12DownLoadInfo) o1, (K12DownLoadInfo) o2);
                        }

                        // Returns 1, 0 or -1; for lesson numbers 3 and 5 it returns -1, so lesson
                        // 3 comes first.
                        public int compareLessons(K12DownLoadInfo left, K12DownLoadInfo right) {
                            CacheListResponse.ObjBean.LessonReplaysBean leftLesson = AppUtils.deserialize(left.payload);
                            CacheListResponse.ObjBean.LessonReplaysBean rightLesson = AppUtils.deserialize(right.payload);
                            int l = leftLesson.getNumber();
                            int r = rightLesson.getNumber();
                            if (l > r) {
                                return 1;
                            } else if (l == r) {
                                return 0;
                            }

                            return -1;
                        }
                    });
                } catch (Exception e) {

                }

                adapter.setDownloadInfos(downloadList);
                // Shows the edit menu only when rows exist; an empty reply leaves its visibility
                // unchanged.
                if (downloadList.size() > 0) {
                    rightMenuText.setVisibility(View.VISIBLE);
                }
                updateEmptyView();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions can be stale after rows were removed, so out-of-range taps are ignored.
        if (AppUtils.isIndexOutOfRange(downloadList, position)) return;
        if (editMode) {
            toggleItem(position);
            return;
        }

        K12DownLoadInfo downLoadInfo = downloadList.get(position);
        // Outside edit mode a tap starts offline playback of the lesson, built from its
        // sub-download records.
        LiveRoomUtils.startOfflinePlayback(getContext(), downLoadInfo.getLessonId(), downLoadInfo.getProductId(),
                downLoadInfo.getLiveName(), LiveRoomUtils.buildOfflineParts(downLoadInfo.subInfos));
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press deletes one row right away with force = true, so the 20008 reply leaves
        // edit mode as it is. A position can be stale after rows were removed.
        if (AppUtils.isIndexOutOfRange(downloadList, position)) return;
        List<K12DownLoadInfo> deleTasks = new ArrayList<>();
        deleTasks.add(downloadList.get(position));
        downloadList.remove(position);
        adapter.notifyDataSetChanged();

        showLoading();
        presenter.submitDownloadWithNetwork(deleTasks, true);
    }

    /**
     * Returns true for an empty list, since no item fails the check.
     */
    private boolean isAllSelected() {

        for (K12DownLoadInfo bean : downloadList) {
            if (!bean.isSelect) {
                return false;
            }
        }

        return true;
    }

    /**
     * Flips one row, then recounts the delete label and syncs the select-all box; selecting the
     * last unselected row of three makes isAllSelected true and checks the box.
     */
    private void toggleItem(int position) {
        K12DownLoadInfo bean = downloadList.get(position);
        bean.isSelect = !bean.isSelect;
        adapter.notifyDataSetChanged();
        updateDeleteButton();
        selectAllBox.setChecked(isAllSelected());
    }

    /**
     * Counts the selected rows to label the delete button. With 2 selected, the
     * downloaded_manager_del format receives 2 at full opacity; with 0, the plain label shows at
     * 0.4 alpha.
     */
    private void updateDeleteButton() {
        int selectSize = 0;

        for (K12DownLoadInfo bean : downloadList) {
            if (bean.isSelect) {
                selectSize++;
            }
        }

        if (selectSize > 0) {
            deleteButton.setText(
                    String.format(getString(R.string.downloaded_manager_del), selectSize));
            deleteButton.setAlpha(1.0f);
        } else {
            deleteButton.setText("删除");
            deleteButton.setAlpha(0.4f);
        }
    }


    private void selectAll(boolean isSelect) {

        // Returns early if called before initViews has built the adapter.
        if (adapter == null || downloadList == null) return;

        for (K12DownLoadInfo bean : downloadList) {
            bean.isSelect = isSelect;
        }

        adapter.notifyDataSetChanged();
        updateDeleteButton();
    }

    /**
     * Called after both a load and a delete, so the empty placeholder follows downloadList.
     */
    private void updateEmptyView() {
        if (downloadList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_down_load_manager_sub;
    }

    @Override
    protected int getBackIconRithPadding() {
        return 0;
    }

    public Context getContext() {
        return this;
    }
}
