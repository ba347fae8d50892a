/*
 * Lists the current user's unfinished downloads and lets the user pause or resume them one by one
 * or all at once, or delete selected ones in edit mode. onCreate registers the activity with
 * DownLoadManager and asks a CachePresenter2 for the cache list. The 20006 reply fills the
 * adapter; download callbacks then update the matching adapter items in place, and a completed
 * task is removed from the list. onResume samples free storage, which the start checks and the
 * size line use. Starting checks the network, then free space against the bytes still needed, then
 * Wi-Fi, and asks for confirmation on mobile data. onDestroy detaches the presenter, closes the
 * storage dialog and unregisters the listener added in onCreate.
 */
package com.ixvora.student.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.downLoad.DownLoadCallback;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.listener.ItemClickListener;
import com.ixvora.student.ui.NormalDialog;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.StorageUtils;
import com.ixvora.student.utils.event.RxTasks;
import com.ixvora.student.utils.event.ValueSource;
import com.ixvora.student.view.EmptyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownLoadingActivity extends BaseActivity implements DownLoadCallback, ItemClickListener, BaseView {

    private RecyclerView recyclerView;
    private DownLoadingAdapter adapter;
    private boolean editMode;

    private Button rightMenuButton;
    private CachePresenter presenter;
    private EmptyView emptyView;
    private CheckBox selectAllBox;
    private Button deleteButton;
    private TextView startPauseButton;
    private RelativeLayout deleteLayout;
    private TextView sizeText;
    /**
     * Formatted form of availableStorageBytes, shown as the second value of the size line.
     */
    private String totalSizeText;
    /**
     * Free storage in bytes, refreshed on each onResume and compared with the bytes needed before
     * starting downloads.
     */
    private long availableStorageBytes;
    /**
     * True while the list is dragged or settling; refreshItem skips updates during that time.
     */
    private boolean scrolling;
    /**
     * Built on first need, reused afterwards, and dismissed and cleared in onDestroy.
     */
    private NormalDialog storageDialog;
    private String logTag = "DownLoading";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy.
        DownLoadManager.getInstance(this).addListener(this);
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sampled here rather than in onCreate, so space freed in the settings screen (for example
        // through the storage dialog) counts on return.
        availableStorageBytes = StorageUtils.getAvailableStorageBytes();
        totalSizeText = StorageUtils.formatFileSize(availableStorageBytes);
    }

    private void initViews() {
        getCommonPperation().setToolbarTitle("正在下载");
        sizeText = (TextView) findViewById(R.id.txt_size);
        emptyView = (EmptyView) findViewById(R.id.view_empty);
        selectAllBox = (CheckBox) findViewById(R.id.chxSelectAll);
        selectAllBox.setOnClickListener(this);
        startPauseButton = (TextView) findViewById(R.id.btn_start_and_pause);
        rightMenuButton = (Button) findViewById(R.id.btn_right_menu);
        rightMenuButton.setOnClickListener(this);
        deleteLayout = (RelativeLayout) findViewById(R.id.layout_del);
        deleteButton = (Button) findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownLoadingAdapter(this);
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);

        // Records the scroll state so download callbacks do not redraw rows while the user
        // scrolls.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });

        startPauseButton.setOnClickListener(view -> onStartPauseClick(view));
    }

    /**
     * Fast repeated taps are dropped. The branch depends on isAllPaused, which returns
     * DownloadHelper.hasActiveTasks(): when that is true, pauseAll runs and the label is set with
     * false; otherwise the start path runs.
     */
    private void onStartPauseClick(View view) {
        if (AppUtils.isFastClick()) return;
        if (isAllPaused()) {
            pauseAll();
            updateStartPauseText(false);
        } else {

            if (!AppUtils.isNetworkConnected()) {
                toast(getContext().getString(R.string.net_error));
                return;
            }

            // produce sums the remaining bytes of the user's unfinished tasks, and RxTasks hands
            // the sum to consume. Example: tasks of 100 MB with 40 MB done and 50 MB with 10 MB
            // done give 100 MB, which AppUtils.isMemoryLow compares with availableStorageBytes.
            RxTasks.bindValue(new ValueSource<Long>() {

                @Override
                public Long produce() {

                    long sizeRemaining = 0;

                    List<K12DownLoadInfo> tasks = DownloadHelper.findUnfinishedTasks(AppPrefs.getUserId());
                    for (K12DownLoadInfo task : tasks) {
                        long totalSize = task.getTotalSize();
                        long downloadedSize = task.getDownloadedSize();
                        long remaining = totalSize - downloadedSize;
                        sizeRemaining += remaining;
                    }

                    return sizeRemaining;
                }

                @Override
                public void consume(Long sizeRemaining) {

                    // Too little space shows the storage dialog and starts nothing.
                    if (AppUtils.isMemoryLow(sizeRemaining, availableStorageBytes)) {
                        showStorageDialog();
                        return;
                    }

                    // On mobile data the start runs only after the user confirms in the dialog; on
                    // Wi-Fi it runs at once.
                    if (!AppUtils.isWifiConnected()) {
                        showMobileDataDialog(new Runnable() {
                            @Override
                            public void run() {
                                startAll();
                                updateStartPauseText(true);
                            }
                        });
                    } else {
                        startAll();
                        updateStartPauseText(true);
                    }
                }
            });

        }
    }

    /**
     * Called only from onCreate, so unlike the downloaded-list screen this list is not reloaded on
     * resume.
     */
    private void loadData() {
        if (presenter == null) {
            presenter = new CachePresenter2();
            presenter.attachView(this);
        }

        presenter.loadCacheList();
    }

    /**
     * Derives the label from the current DownloadHelper state instead of from a passed flag.
     */
    private void updateStartPauseText() {
        updateStartPauseText(isAllPaused());
    }

    private boolean isAllPaused() {
        return DownloadHelper.hasActiveTasks();
    }

    /**
     * true shows the pause-all label, false the start-all label.
     */
    private void updateStartPauseText(boolean isAllPaused) {
        if (isAllPaused) {
            startPauseButton.setText("全部暂停");
        } else {
            startPauseButton.setText("全部开始");
        }
    }

    /**
     * Marks every listed task PAUSED, passes the whole list to presenter.submitDownload, then
     * redraws.
     */
    private void pauseAll() {

        if (adapter == null || adapter.getItems() == null) return;

        for (K12DownLoadInfo task : adapter.getItems()) {
            task.setDownloadState(DownLoadTaskState.PAUSED.value);
        }
        presenter.submitDownload(adapter.getItems());
        adapter.notifyDataSetChanged();
    }

    /**
     * Tasks already STARTED keep their state and every other task becomes WAIT; the whole list
     * then goes to presenter.pauseDownload.
     */
    private void startAll() {

        if (adapter == null || adapter.getItems() == null) return;

        for (K12DownLoadInfo task : adapter.getItems()) {
            if (task.getDownloadState() == DownLoadTaskState.STARTED.value) continue;
            task.setDownloadState(DownLoadTaskState.WAIT.value);
        }

        presenter.pauseDownload(adapter.getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Entering edit mode swaps the size line for the delete bar and refreshes the delete
            // label; leaving clears all selections. The start/pause button is disabled while
            // editing.
            case R.id.btn_right_menu:
                if (!editMode) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    sizeText.setVisibility(View.GONE);
                    rightMenuButton.setText("取消");
                    rightMenuButton.setTextColor(ContextCompat.getColor(this, R.color.c_ff870f));
                    updateDeleteButton();
                } else {
                    deleteLayout.setVisibility(View.GONE);
                    sizeText.setVisibility(View.VISIBLE);
                    rightMenuButton.setText("编辑");
                    rightMenuButton.setTextColor(ContextCompat.getColor(this, R.color.c_666666));
                    selectAll(false);
                    selectAllBox.setChecked(false);
                }

                editMode = !editMode;
                adapter.editMode = editMode;
                adapter.notifyDataSetChanged();
                startPauseButton.setEnabled(!editMode);
                break;
            // isAllSelected also sets the box to the old all-selected state, and the line below
            // inverts it. Example: with nothing selected the box is unchecked, selectAll(true)
            // marks every item, and the box ends checked.
            case R.id.chxSelectAll:
                if (isAllSelected()) {
                    selectAll(false);
                } else {
                    selectAll(true);
                }
                selectAllBox.setChecked(!selectAllBox.isChecked());
                break;
            case R.id.btn_del:

                // Selected items are removed from the adapter's own list through its iterator, so
                // the rows vanish before the presenter answers.
                List<K12DownLoadInfo> deleTasks = new ArrayList<>();
                Iterator<K12DownLoadInfo> iterator = adapter.getItems().iterator();
                while (iterator.hasNext()) {
                    K12DownLoadInfo next = iterator.next();
                    if (next.isSelect) {
                        deleTasks.add(next);
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();

                // With nothing selected no request is sent, no 20008 reply arrives, and edit mode
                // stays on.
                if (deleTasks.size() == 0) return;
                // force = false, so the 20008 reply leaves edit mode through performClick.
                presenter.submitDownloadWithNetwork(deleTasks, false);

                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // Ignores taps before the adapter exists or on positions no longer in the list.
        if (adapter == null) return;

        if (AppUtils.isIndexOutOfRange(adapter.getItems(), position)) return;

        if (adapter.editMode) {
            toggleItem(position);
            return;
        }

        K12DownLoadInfo info = adapter.getItems().get(position);

        // A waiting or running task is set PAUSED and passed to DownloadHelper.pauseTask. Any other
        // state is resumed through addTask, after the network, storage and Wi-Fi checks.
        if (info.getDownloadState() == DownLoadTaskState.WAIT.value || info.getDownloadState()== DownLoadTaskState.STARTED.value) {
            info.setDownloadState(DownLoadTaskState.PAUSED.value);
            DownloadHelper.pauseTask(info);
        } else {

            if (!AppUtils.isNetworkConnected()) {
                toast(getContext().getString(R.string.net_error));
                return;
            }

            // A single resume checks free space against the task's full total size, not against
            // its remaining bytes.
            long totalSize = info.getTotalSize();

            if (AppUtils.isMemoryLow(totalSize, availableStorageBytes)) {
                showStorageDialog();
                return;
            }

            if (!AppUtils.isWifiConnected()) {
                showMobileDataDialog(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only from the mobile-data dialog's confirm button, after the redraw
                        // below has already happened, so the row shows WAIT only after a later
                        // redraw.
                        info.setDownloadState(DownLoadTaskState.WAIT.value);
                        DownloadHelper.addTask(info);
                    }
                });
            } else {
                info.setDownloadState(DownLoadTaskState.WAIT.value);
                DownloadHelper.addTask(info);
            }
        }

        // Redraws every row and the start/pause label after a pause or an immediate resume on
        // Wi-Fi.
        adapter.notifyDataSetChanged();
        updateStartPauseText();
    }


    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Besides returning the result, it also sets the select-all box to it; an empty list yields
     * true.
     */
    private boolean isAllSelected() {
        boolean result = true;

        for (K12DownLoadInfo task : adapter.getItems()) {
            if (!task.isSelect) {
                result = false;
                break;
            }
        }

        selectAllBox.setChecked(result);
        return result;
    }

    /**
     * Toggles every item that shares the tapped item's lesson id, so all parts of a lesson are
     * selected or cleared together. Example: parts 0 and 1 of lesson 7, both unselected; tapping
     * part 1 selects both.
     */
    private void toggleItem(int position) {
        K12DownLoadInfo k12Task = adapter.getItems().get(position);
        boolean select = k12Task.isSelect;
        for (K12DownLoadInfo task : adapter.getItems()) {
            if (task.getLessonId() == k12Task.getLessonId()) {
                task.isSelect = !select;
            }
        }
        adapter.notifyDataSetChanged();
        updateDeleteButton();
        isAllSelected();
    }

    private void selectAll(boolean isSelect) {


        if (adapter == null || adapter.getItems() == null) return;

        for (K12DownLoadInfo task : adapter.getItems()) {
            task.isSelect = isSelect;
        }

        adapter.notifyDataSetChanged();
        updateDeleteButton();
    }

    /**
     * Counts the selected items for the label. With 3 selected, downloaded_manager_del is
     * formatted with 3 at full opacity; with none, the plain label shows at 0.4 alpha.
     */
    private void updateDeleteButton() {
        int selectSize = 0;

        for (K12DownLoadInfo bean : adapter.getItems()) {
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

    @Override
    public void toast(String msg) {
        K12App.toast(msg);
    }

    @Override
    public void handleMessage(Message2 msg) {

        switch (msg.what) {
            // cache list loaded
            case 20006:

                // Replaces the adapter's items; the empty view and edit menu then follow the
                // count, and the size line is recomputed.
                List<K12DownLoadInfo> mLists = (List<K12DownLoadInfo>) msg.obj;

                adapter.setItems(mLists);

                Logger.logInfo(logTag, "mLists.size:"+mLists.size());

                // 数据刷新空界面
                if (mLists.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    rightMenuButton.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    rightMenuButton.setVisibility(View.GONE);
                }

                updateStartPauseText();
                updateEmptyState();
                loadDownloadedSize();
                break;
            // tasks deleted
            case 20008:
                hideLoading();
                // Batch deletes (force = false) leave edit mode through the same path as tapping
                // the right menu.
                if (!msg.force) {
                    rightMenuButton.performClick();
                }

                if(adapter.getItems().size()==0) {
                    emptyView.setVisibility(View.VISIBLE);
                    rightMenuButton.setVisibility(View.GONE);
                }
                updateStartPauseText();
                updateEmptyState();
                loadDownloadedSize();
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_down_loading;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
        }

        if (storageDialog != null) {
            if (storageDialog.isShowing()) {
                storageDialog.dismiss();
            }

            storageDialog = null;
        }

        DownLoadManager.getInstance(this).removeListener(this);
    }

    @Override
    public void onWaiting(K12DownLoadInfo k12DownLoadInfo) {
        Logger.logInfo(logTag, "onWaiting:" + k12DownLoadInfo.toString());
        refreshItem(k12DownLoadInfo);
    }

    @Override
    public void onStarted(K12DownLoadInfo k12DownLoadInfo) {
        Logger.logInfo(logTag, "onStarted:" + k12DownLoadInfo.toString());
        refreshItem(k12DownLoadInfo);
    }

    @Override
    public void onResume2(K12DownLoadInfo k12DownLoadInfo) {
        refreshItem(k12DownLoadInfo);
    }

    @Override
    public void onSpeedChanged(K12DownLoadInfo k12DownLoadInfo, String s) {
        refreshItem(k12DownLoadInfo);
    }

    @Override
    public void onPaused(K12DownLoadInfo k12DownLoadInfo) {
        Logger.logInfo(logTag, "onDownloadPaused:" + k12DownLoadInfo.toString());
        refreshItem(k12DownLoadInfo);
    }

    @Override
    public void onComplete(K12DownLoadInfo k12DownLoadInfo) {
        Logger.logInfo(logTag, "onDownloadCompleted:" + k12DownLoadInfo.toString());

        // Removes at most one item, the first whose lesson id and part index match; product id is
        // not compared here, unlike in refreshItem.
        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() == 0) return;
        Iterator<K12DownLoadInfo> iterator = adapter.getItems().iterator();
        while (iterator.hasNext()) {
            K12DownLoadInfo bean = iterator.next();
            if (k12DownLoadInfo.getLessonId() == bean.getLessonId() && k12DownLoadInfo.getLivePartIndex() == bean.getLivePartIndex()) {
                iterator.remove();
                break;
            }
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
        updateStartPauseText();
    }

    @Override
    public void onError(K12DownLoadInfo k12DownLoadInfo, IxleriaDownloadException e) {
        refreshItem(k12DownLoadInfo);
    }

    /**
     * Copies the state, downloaded bytes and speed from the callback's object onto the first
     * adapter item with the same part index, lesson id and product id. A total size of 0 or less
     * is skipped so that a known size is kept. Updates that arrive while scrolling are dropped,
     * not queued, so a row catches up only on that task's next callback.
     */
    private void refreshItem(K12DownLoadInfo task) {

        // recycler view 正在滑动时，不修改数据
        if (scrolling) return;

        for (K12DownLoadInfo localTask : adapter.getItems()) {
            if (!(localTask.getLivePartIndex() == task.getLivePartIndex() &&
                    localTask.getLessonId() == task.getLessonId() && localTask.getProductId() == task.getProductId()
            )) {
                continue;
            }

            localTask.setDownloadState(task.getDownloadState());
            localTask.setDownloadedSize(task.getDownloadedSize());
            if (task.getTotalSize() > 0) {
                localTask.setTotalSize(task.getTotalSize());
            }
            localTask.setSpeed(task.getSpeed());
            adapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * Only shows or hides the size line and, when empty, the placeholder and edit menu; it never
     * hides emptyView.
     */
    private void updateEmptyState() {
        if (adapter.getItems().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            rightMenuButton.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
        } else {
            sizeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * produce reads the user's downloaded byte total, and consume formats it with totalSizeText
     * into downloaded_size; the subscription is passed to addSubscrebe.
     */
    private void loadDownloadedSize() {
        addSubscrebe(RxTasks.bindValue(new ValueSource<Long>() {

            @Override
            public Long produce() {
                return DownloadHelper.getDownloadedSize(AppPrefs.getUserId());
            }

            @Override
            public void consume(Long downloadedSize) {
                sizeText.setText(String.format(getString(R.string.downloaded_size),
                        StorageUtils.formatFileSize(downloadedSize), totalSizeText));
            }
        }));
    }

    /**
     * The positive button opens the system internal-storage settings, and the negative button only
     * closes the dialog.
     */
    private void showStorageDialog() {

        if (storageDialog == null) {
            storageDialog = new NormalDialog.Builder()
                    .setMessage("存储空间不足，请清理设备空间后再次尝试")
                    .setPositiveText("去清理")
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeText("我知道了")
                    .setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                        }
                    })
                    .build(this);
        }

        if (!storageDialog.isShowing()) {
            storageDialog.show();
        }
    }

    /**
     * Builds a new dialog on every call. Only the negative button, the one for downloading over
     * mobile data, runs callback; the positive button only declines.
     */
    private void showMobileDataDialog(Runnable callback) {
        NormalDialog mobileDataDialog = new NormalDialog.Builder()
                .setMessage("当前是运营商网络，下载会消耗大量流量，确定使用流量下载？")
                .setPositiveText("暂不下载")
                .setNegativeText("使用流量下载")
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        callback.run();
                    }
                })
                .build(this);

        mobileDataDialog.show();
    }

    public Context getContext() {
        return this;
    }
}
