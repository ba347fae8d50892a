/*
 * Shows the lesson replays of one product and order and lets the user queue them for offline
 * download, one at a time or in a multi-select edit mode, while keeping each row's download state
 * in step with stored download tasks. Loading goes through a CachePresenter2 whose results arrive
 * in handleMessage; the list is then reconciled against tasks from DownloadHelper, and
 * DownLoadManager callbacks mark rows complete. All row logic shares lessonReplays, where
 * downloadState -1 means no task exists for that lesson, and only such rows can be selected or
 * downloaded. Free space is re-read in onResume and gates every download behind a storage dialog.
 */
package com.ixvora.student.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.downLoad.DownLoadCallback;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.PauseState;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.listener.ItemClickListener;
import com.ixvora.student.model.CacheListResponse;
import com.ixvora.student.player.util.TimeUtil;
import com.ixvora.student.ui.NormalDialog;
import com.ixvora.student.ui.dotview.IconDotTextView;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.StorageUtils;
import com.ixvora.student.utils.event.RxTasks;
import com.ixvora.student.utils.event.ValueSource;
import com.ixvora.student.utils.statusbar.StatusBarUtil;
import com.ixvora.student.view.EmptyView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 缓存选择
 * Description: 缓存课程选择列表页面
 */

public class SelectCacheActivity extends BaseActivity implements
        View.OnClickListener, DownLoadCallback, ItemClickListener, BaseView {

    private static final String TAG = "@@@ SelectCacheActivity";
    /**
     * Set while a count query is outstanding, so overlapping updateCount calls return early; it is
     * cleared only when the result is shown.
     */
    private boolean isUpdatingCount = false;
    /**
     * 已选择缓存数量
     */
    private TextView selectCountText;
    /**
     * 可用空间
     */
    private TextView spaceText, spaceHintText;

    /**
     * 已缓存数量
     */
    private IconDotTextView downloadedCountView;
    /**
     * 空布局
     */
    private EmptyView emptyView;
    /**
     * 来源（为 1 时查看已缓存直接关闭当前页面）
     */
    private int fromSource;
    /**
     * 选择全部
     */
    private TextView btnSelectAll;
    /**
     * 是否是编辑状态
     */
    private boolean isEditing;
    /**
     * 存储空间不够提示弹窗
     */
    private NormalDialog storageDialog;
    /**
     * 数据
     */
    private List<CacheListResponse.ObjBean.LessonReplaysBean> lessonReplays = new ArrayList<>();
    /**
     * 适配器
     */
    private CacheListAdapter adapter;
    /**
     * presenter
     */
    private CachePresenter presenter;
    /**
     * 产品ID
     */
    private int productId;
    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 剩余空间
     */
    private long freeSpaceBytes;
    /**
     * Formatted form of freeSpaceBytes shown by updateSpaceText; both are refreshed together in
     * onResume.
     */
    private String freeSpaceText;
    /**
     * Overlay most recently added over the window by runFlyAnimation to hold the flying icon.
     */
    private ViewGroup animContainer;
    /**
     * Shown only in edit mode; it swaps visibility with checkCachedVideoLayout when the select-all
     * button toggles.
     */
    private LinearLayout confirmCacheLayout;
    /**
     * Also the landing point of the fly animation, whose window position sets the icon's travel
     * distance.
     */
    private RelativeLayout checkCachedVideoLayout;
    /**
     * Guards updateDownloadState the same way isUpdatingCount guards updateCount.
     */
    private boolean isUpdatingState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything can start a download so onComplete can update rows; it is
        // removed again in onDestroy.
        DownLoadManager.getInstance(this).addListener(this);
        // The launching intent must carry extras, since getExtras() returns null otherwise and
        // these reads would throw.
        fromSource = getIntent().getExtras().getInt("from");
        productId = getIntent().getExtras().getInt("product_id");
        orderNo =  getIntent().getExtras().getString("order_no");
        StatusBarUtil.setStatusBar(this, -1);
        // Views and the adapter must exist before loading, because the load shows a loading state
        // and its results update the adapter.
        initViews();
        loadCacheList();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_cache;
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        emptyView = findViewById(R.id.view_empty);
        findViewById(R.id.img_back).setOnClickListener(this);
        downloadedCountView = findViewById(R.id.txt_downloaded_count);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with this empty list; when handleMessage later replaces
        // lessonReplays, the adapter only sees the new list once updateDownloadState calls
        // setData.
        adapter = new CacheListAdapter(this, lessonReplays);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        btnSelectAll = findViewById(R.id.btn_select_all);
        btnSelectAll.setOnClickListener(this);
        spaceText = findViewById(R.id.txt_space);
        spaceHintText = findViewById(R.id.txt_space_);
        selectCountText = findViewById(R.id.txt_select_count);
        confirmCacheLayout = findViewById(R.id.layout_confim_cache);
        confirmCacheLayout.setOnClickListener(this);
        checkCachedVideoLayout = findViewById(R.id.layout_check_cached_video);
        checkCachedVideoLayout.setOnClickListener(this);
    }

    /**
     * 显示可用空间到界面
     */
    private void updateSpaceText() {
        // Both labels get the same formatted text from the same string resource.
        spaceHintText.setText(String.format(getString(R.string.available_cache_space), freeSpaceText));
        spaceText.setText(String.format(getString(R.string.available_cache_space), freeSpaceText));
    }

    /**
     * 更新已下载的条数
     */
    private void updateCount() {
        Logger.logDebug(TAG, "updateCount() called");
        // Drops this call if a previous query has not finished yet.
        if (isUpdatingCount) {
            Logger.logDebug(TAG, "updateCount() return");
            return;
        }
        isUpdatingCount = true;
        // The query runs in produce and its value is shown in consume, both wrapped by
        // RxTasks.bindValue and registered with addSubscrebe.
        this.addSubscrebe(RxTasks.bindValue(new ValueSource<Long>() {
            @Override
            public Long produce() {
                return compute();
            }

            @Override
            public void consume(Long downloadCount) {
                onResult(downloadCount);
            }

            /**
             * @return 已下载的任务数
             */
            public Long compute() {
                Logger.logDebug(TAG, "updateCount() onExecute() called");
                // The badge shows whatever DownloadHelper.countUnfinishedLessons returns for the
                // current user id.
                return DownloadHelper.countUnfinishedLessons(AppPrefs.getUserId());
            }

            /**
             * 显示已下载的任务数
             */
            public void onResult(Long downloadCount) {
                Logger.logDebug(TAG, "updateCount() onExecuteFinish() called with: downloadCount = [" + downloadCount + "]");
                // A zero count hides the badge instead of showing 0.
                if (downloadCount > 0) {
                    downloadedCountView.setDotText(downloadCount.intValue());
                    downloadedCountView.setVisibility(View.VISIBLE);
                } else {
                    downloadedCountView.setVisibility(View.GONE);
                }
                // Clearing the flag here lets the next updateCount run.
                isUpdatingCount = false;
            }
        }));

    }

    /**
     * 加载缓存列表
     */
    private void loadCacheList() {
        // A fresh presenter is created and attached on every call, including retries from the
        // empty view; its results come back through handleMessage.
        presenter = new CachePresenter2();
        presenter.attachView(this);
        showLoading();
        presenter.loadLessonReplays(productId,orderNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // 缓存已选中的回放
            case R.id.layout_confim_cache:
                // Collects every row whose isSelect is set; startDownload then skips any that
                // already have a task.
                List<CacheListResponse.ObjBean.LessonReplaysBean> selectedReplays = new ArrayList<>();
                for (CacheListResponse.ObjBean.LessonReplaysBean replay : lessonReplays) {
                    if (replay.isSelect) {
                        selectedReplays.add(replay);
                    }
                }
                // No view is passed, so no fly animation plays for batch downloads.
                startDownload(selectedReplays, null);
                break;
            case R.id.layout_check_cached_video:
                if (AppUtils.isDoubleClick(v)) {
                    return;
                }
                if (fromSource == 1) {
                    // 来源为 1 时直接关闭当前页面
                    finish();
                } else {
                    getCommonPperation().startActivity(DownLoadManagerActivity.class);
                }
                break;
            case R.id.btn_select_all:
                if (!isEditing) {
                    // Before entering edit mode, the combined size of every row without a task is
                    // checked against free space; if it is too large the dialog shows and edit
                    // mode is not entered at all.
                    if (AppUtils.isMemoryLow(calculateUndownloadedSize(), freeSpaceBytes)) {
                        showStorageInsufficientDialog();
                        return;
                    }
                    checkCachedVideoLayout.setVisibility(View.GONE);
                    confirmCacheLayout.setVisibility(View.VISIBLE);
                    btnSelectAll.setText("取消");
                    btnSelectAll.setTextColor(ContextCompat.getColor(this, R.color.c_ff870f));
                    // Marks only rows with downloadState -1; rows that already have tasks stay as
                    // they are.
                    selectAll(true);
                } else {
                    confirmCacheLayout.setVisibility(View.GONE);
                    checkCachedVideoLayout.setVisibility(View.VISIBLE);
                    btnSelectAll.setText("全选");
                    btnSelectAll.setTextColor(ContextCompat.getColor(this, R.color.c_333333));
                    selectAll(false);
                }
                // The flag flips after the branch, so the branch above tests the old state; the
                // adapter's editMode mirrors the new one.
                isEditing = !isEditing;
                adapter.editMode = isEditing;
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 计算未下载的视频大小
     *
     * @return 大小
     */
    private long calculateUndownloadedSize() {
        // Example: row A with state -1 and parts of 100 and 50 bytes, plus row B with a task and a
        // 300-byte part, gives 150.
        long size = 0;
        if (adapter == null || lessonReplays == null) return size;
        for (CacheListResponse.ObjBean.LessonReplaysBean replay : lessonReplays) {
            if (replay.downloadState != -1) continue;
            for (CacheListResponse.ObjBean.LessonReplaysBean.ReplayUrlsBean replayUrl : replay.getReplayUrls()) {
                size += replayUrl.getFileSize();
            }
        }
        return size;
    }

    /**
     * 全选或不全选
     *
     * @param isSelect true 全选，false 不全选
     */
    private void selectAll(boolean isSelect) {
        // Only rows without a task change, then the count label and confirm button are refreshed.
        if (adapter == null || lessonReplays == null) return;
        for (CacheListResponse.ObjBean.LessonReplaysBean replay : lessonReplays) {
            if (replay.downloadState != -1) continue;
            replay.isSelect = isSelect;
        }
        adapter.notifyDataSetChanged();
        updateSelectCount();
    }

    /**
     * 更新选择的条数
     */
    private void updateSelectCount() {
        // Counts every row with isSelect set; zero disables the confirm button and restores the
        // default label.
        int count = 0;
        for (CacheListResponse.ObjBean.LessonReplaysBean replay : lessonReplays) {
            if (replay.isSelect) count++;
        }
        if (count > 0) {
            selectCountText.setText(String.format(getString(R.string.selctc_cache_count), count));
        } else {
            selectCountText.setText("确定缓存");
        }
        if (count > 0) {
            confirmCacheLayout.setBackgroundResource(R.drawable.bg_select_cache_confim_cache);
            confirmCacheLayout.setEnabled(true);
        } else {
            confirmCacheLayout.setBackgroundResource(R.drawable.bg_select_cache_confim_cache_unable);
            confirmCacheLayout.setEnabled(false);
        }
    }

    /**
     * 切换选中状态
     *
     * @param position 位置
     */
    private void toggleItem(int position) {
        // Rows that already have a download task can't be toggled.
        if (lessonReplays.get(position).downloadState != -1) return;
        lessonReplays.get(position).isSelect = !lessonReplays.get(position).isSelect;
        adapter.notifyDataSetChanged();
        updateSelectCount();
    }

    @Override
    public void toast(String str) {
        K12App.toast(str);
    }

    @Override
    public void handleMessage(Message2 message2) {
        switch (message2.what) {
            // Load failure: hides select-all and shows either the no-network or the failure view,
            // chosen by current connectivity; tapping it reloads through loadCacheList.
            case 20000:
                hideLoading();
                btnSelectAll.setVisibility(View.GONE);
                if (!AppUtils.isNetworkConnected()) {
                    emptyView.showNoNetView();
                } else {
                    emptyView.showFailView();
                }
                emptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        loadCacheList();
                    }
                });
                break;
            // Load success: a null response or a missing lesson list returns and leaves the
            // current list unchanged.
            case 20005:
                hideLoading();
                CacheListResponse response = (CacheListResponse)message2.obj;
                if(null == response)
                    return ;
                if(response.getObj() == null || response.getObj().getLessonReplays() == null)
                    return ;
                // Replaces the list reference; the rows carry no task state until
                // updateDownloadState reconciles them and hands the list to the adapter.
                lessonReplays = response.getObj().getLessonReplays();
                if (lessonReplays == null || lessonReplays.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    btnSelectAll.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.view_empty).setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    btnSelectAll.setVisibility(View.VISIBLE);
                }
                updateDownloadState();
                break;
        }
    }

    /**
     * 更新下载状态
     */
    private void updateDownloadState() {
        // A call made while a reconciliation is running is dropped; because onResult reads the
        // lessonReplays field when it runs, a list swapped in meanwhile is still processed.
        if (isUpdatingState) return;
        isUpdatingState = true;
        Logger.logDebug(TAG, "updateDownloadState() called");
        addSubscrebe(RxTasks.bindValue(new ValueSource<List<K12DownLoadInfo>>() {
            @Override
            public List<K12DownLoadInfo> produce() {
                return compute();
            }

            @Override
            public void consume(List<K12DownLoadInfo> k12DownLoadInfos) {
                onResult(k12DownLoadInfos);
            }

            public List<K12DownLoadInfo> compute() {
                Logger.logDebug(TAG, "updateDownloadState() onExecute() called");
                String userId = AppPrefs.getUserId();
                // Fetches every task of this product for the current user, across all lessons and
                // parts.
                return DownloadHelper.findTasksOfProduct(userId, productId);
            }

            /**
             * 根据下载任务更新回放列表的状态
             */
            public void onResult(List<K12DownLoadInfo> k12DownLoadInfos) {
                Logger.logDebug(TAG, "updateDownloadState() onExecuteFinish() called with: k12DownLoadInfos.size() = [" + k12DownLoadInfos.size() + "]");
                // Example: tasks for lesson 7 in states COMPLETE and PAUSED and none for lesson 8
                // make lesson 7 STARTED and lesson 8 -1; a lesson becomes COMPLETE only when all
                // its tasks are COMPLETE.
                Set<Integer> lessonIds = new HashSet<>();
                for (K12DownLoadInfo info : k12DownLoadInfos) {
                    lessonIds.add(info.getLessonId());
                }
                for (CacheListResponse.ObjBean.LessonReplaysBean replay : lessonReplays) {
                    if (!lessonIds.contains(replay.getLessonId())) {
                        replay.downloadState = -1;
                    } else {
                        boolean completed = true;
                        for (K12DownLoadInfo info : k12DownLoadInfos) {
                            if (replay.getLessonId() == info.getLessonId()
                                    && info.getDownloadState() != DownLoadTaskState.COMPLETE.value) {
                                completed = false;
                            }
                        }
                        if (completed) {
                            replay.downloadState = DownLoadTaskState.COMPLETE.value;
                        } else {
                            replay.downloadState = DownLoadTaskState.STARTED.value;
                        }
                    }
                }
                // Hands the reconciled list to the adapter, which also covers the list swapped in
                // by handleMessage.
                adapter.setData(lessonReplays);
                isUpdatingState = false;
            }
        }));
    }


    @Override
    public void onItemClick(View view, int position) {

        // Positions outside lessonReplays are ignored.
        if (AppUtils.isIndexOutOfRange(lessonReplays,position)) return;
        if (isEditing) {
            // 编辑模式
            toggleItem(position);
            return;
        }
        CacheListResponse.ObjBean.LessonReplaysBean replay = lessonReplays.get(position);
        // Outside edit mode a tap only acts on rows without a task.
        if (replay.downloadState != -1) return;
        List<CacheListResponse.ObjBean.LessonReplaysBean> selectedReplay = new ArrayList<>();
        // The tapped row is marked selected and goes down the same path as a batch, with the
        // tapped view as the animation origin.
        replay.isSelect = true;
        selectedReplay.add(replay);

        startDownload(selectedReplay, view);
    }

    /**
     * 为回放列表创建K12下载任务并开始下载
     *  @param replays 回放列表
     *
     */
    private void startDownload(List<CacheListResponse.ObjBean.LessonReplaysBean> replays,
                               View view) {
        // Without a network nothing is built or stored.
        boolean networkConnected = AppUtils.isNetworkConnected();
        if (!networkConnected) {
            // 无网络状况
            toast(getCurrentContext().getString(R.string.net_error));
            return;
        }
        // 总文件大小
        long totalFileSize = 0;

        List<K12DownLoadInfo> infos = new ArrayList<>();

        for (CacheListResponse.ObjBean.LessonReplaysBean replay : replays) {
            if (replay.downloadState != -1) continue;
            // Each replay URL becomes its own task with a 1-based part index and the part count; a
            // replay with three URLs yields parts 1/3, 2/3 and 3/3, each carrying the serialized
            // replay as payload.
            for (int i = 0; i < replay.getReplayUrls().size(); i++) {
                CacheListResponse.ObjBean.LessonReplaysBean.ReplayUrlsBean replayUrlsBean = replay.getReplayUrls().get(i);
                K12DownLoadInfo info = new K12DownLoadInfo();
                info.payload = AppUtils.serialize(replay);
                info.setUserId(AppPrefs.getUserId());
                info.setProductId(productId);
                info.setLessonId(replay.getLessonId());
                info.setLivePartIndex(i + 1);
                info.setAllLivePartCount(replay.getReplayUrls().size());
                info.setLiveName(replay.getLessonName());
                info.setProductType(IxleriaDownLoadProductType.K12_LIVE_REPAY);
                info.setDownloadUrl(replayUrlsBean.getReplayUrl());
                info.setDownLoadPath(AppPrefs.getDownloadRootPath());
                info.setTotalSize(replayUrlsBean.getFileSize());
                infos.add(info);
                totalFileSize += replayUrlsBean.getFileSize();
            }
        }

        // The space check covers only the tasks just built; if it fails, nothing has been stored
        // yet.
        if (AppUtils.isMemoryLow(totalFileSize, freeSpaceBytes)) {
            showStorageInsufficientDialog();
            return;
        }

        // Tasks are stored before the network prompt, so the prompt's choices only pause or add
        // tasks that already exist.
        DownloadHelper.insertTasks(infos);

        // Leaves edit mode by simulating a tap on select-all, whose edit-mode branch clears the
        // selection and restores the bottom bar.
        if (isEditing) {
            btnSelectAll.performClick();
        }
        boolean wifiConnected = AppUtils.isWifiConnected();
        if (!wifiConnected) {
            // 弹出网络警告框
            long net_4g_prompt_time = AppPrefs.getNet4gPrompt();
            // The prompt shows when TimeUtil.hoursBetween gives at least 1 between now and the
            // stored prompt time; only choosing mobile data records a new time, so the other
            // choice leaves the prompt to show again next time.
            if (TimeUtil.hoursBetween(System.currentTimeMillis(), net_4g_prompt_time) >= 1) {
                // 距离上次提示的间隔已到，再次提示
                new NormalDialog.Builder()
                        .setMessage("当前是运营商网络，下载会消耗大量流量，缓存已暂停，待接入无线网络时会自动开始下载")
                        .setPositiveText("我知道了")
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tasks are marked paused with NET_PAUSE off the main thread,
                                // while the rows are still shown as started.
                                RxTasks.runInBackground(() -> pauseTasks(infos));
                                markStarted(infos);
                            }
                        })
                        .setNegativeText("使用流量下载")
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppPrefs.recordNet4gPrompt();
                                DownloadHelper.addTasks(infos);
                                markStarted(infos);
                            }
                        })
                        .build(this)
                        .show();
            } else {
                // 否则直接下载
                DownloadHelper.addTasks(infos);
                markStarted(infos);
            }
        } else {
            // wifi 下直接下载
            DownloadHelper.addTasks(infos);
            markStarted(infos);
        }
        // Runs straight after the dialog is shown, without waiting for the user's choice; a null
        // view skips it.
        animateToDownloadIcon(view);
    }

    private static void pauseTasks(List<K12DownLoadInfo> infos) {
        // Sets every given task to PAUSED with NET_PAUSE as the reason.
        DownloadHelper.updateTaskState(infos, DownLoadTaskState.PAUSED, PauseState.NET_PAUSE);
    }

    /**
     * 显示存储空间不足对话框
     */
    private void showStorageInsufficientDialog() {
        // Built once and then reused; onDestroy dismisses it and drops the reference.
        if (storageDialog == null) {
            storageDialog = new NormalDialog.Builder()
                    .setMessage("存储空间不足，请清理设备空间后再次尝试")
                    .setPositiveText("去清理")
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the system internal storage settings; onResume re-reads free
                            // space when the user returns.
                            Intent intent = new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeText("我知道了")
                    .setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .build(this);
        }
        // Showing only when hidden keeps repeated triggers from stacking dialogs.
        if (!storageDialog.isShowing()) storageDialog.show();
    }

    /**
     * 设置回放列表视频状态为已开始
     *
     * @param infos 任务列表
     */
    private void markStarted(List<K12DownLoadInfo> infos) {
        // Each task marks the first row with its lesson id; the several parts of one lesson mark
        // that same row again.
        for (K12DownLoadInfo info : infos) {
            for (CacheListResponse.ObjBean.LessonReplaysBean replay : lessonReplays) {
                if (info.getLessonId() == replay.getLessonId()) {
                    replay.downloadState = DownLoadTaskState.STARTED.value;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWaiting(K12DownLoadInfo info) {
    }

    @Override
    public void onComplete(K12DownLoadInfo info) {
        // The badge is refreshed along with the row.
        updateCompleteState(info);
        updateCount();
    }

    /**
     * 更新完成状态
     */
    private void updateCompleteState(K12DownLoadInfo info) {
        addSubscrebe(RxTasks.bindValue(new ValueSource<Boolean>() {
            @Override
            public Boolean produce() {
                return compute();
            }

            @Override
            public void consume(Boolean succes) {
                onResult(succes);
            }

            /**
             * @return 是否需要更新UI
             */
            public Boolean compute() {
                boolean render = false;
                for (CacheListResponse.ObjBean.LessonReplaysBean replay : lessonReplays) {
                    render = false;
                    // Stops at the first row with the task's lesson id, and render reports whether
                    // that row changed.
                    if (replay.getLessonId() == info.getLessonId()) {
                        // Example: a lesson with 3 URLs and 2 completed parts stays unchanged;
                        // when the third finishes, findCompletedParts returns 3 tasks and the row
                        // becomes COMPLETE.
                        if (replay.getReplayUrls().size() > 1) {
                            // 多段回放：查到的任务数与分段数一致时才算完成
                            List<K12DownLoadInfo> tasks = DownloadHelper.findCompletedParts(
                                    AppPrefs.getUserId(), info.getProductId(), info.getLessonId()
                            );
                            if (tasks != null && tasks.size() == replay.getReplayUrls().size()) {
                                replay.downloadState = DownLoadTaskState.COMPLETE.value;
                                render = true;
                            }
                        } else {
                            // 单段回放
                            replay.downloadState = DownLoadTaskState.COMPLETE.value;
                            render = true;
                        }
                        break;
                    }
                }
                return render;
            }

            /**
             * 根据compute方法的返回结果刷新列表
             */
            public void onResult(Boolean render) {
                // The list is redrawn only when a row actually changed.
                if (render) {
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    public void onStarted(K12DownLoadInfo info) {
    }

    @Override
    public void onResume2(K12DownLoadInfo info) {
    }

    @Override
    public void onPaused(K12DownLoadInfo info) {

    }

    @Override
    public void onError(K12DownLoadInfo info, IxleriaDownloadException exception) {

    }

    @Override
    protected void onResume() {
        Logger.logDebug("@@@ SelectCacheActivity", "onResume() called");
        super.onResume();
        // 显示可用空间
        freeSpaceBytes = StorageUtils.getAvailableStorageBytes();
        freeSpaceText = StorageUtils.formatFileSize(freeSpaceBytes);
        updateSpaceText();
        // 显示完成下载的数量
        updateCount();
        // Reconciles rows with stored tasks again, picking up changes made while this screen was
        // hidden.
        updateDownloadState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so late results are no longer delivered to this activity.
        if (presenter != null) presenter.detachView();
        if (storageDialog != null) {
            if (storageDialog.isShowing()) storageDialog.dismiss();
            storageDialog = null;
        }
        // Pairs with the addListener in onCreate.
        DownLoadManager.getInstance(this).removeListener(this);
    }

    @Override
    public void onSpeedChanged(K12DownLoadInfo updateInfo, String speedText) {

    }

    /**
     * 添加到任务列表时的动画，图标飞向查看缓存入口
     *
     * @param view 点击到的Item
     */
    private void animateToDownloadIcon(View view) {
        // Batch downloads pass null and get no animation.
        if (view == null) return;
        // 动画原点View：条目中的下载状态图标
        ImageView animOrigin = view.findViewById(R.id.img_state);
        runFlyAnimation(animOrigin);
    }

    /**
     * 运行飞行动画
     *
     * @param animOrigin 原点View
     */
    private void runFlyAnimation(ImageView animOrigin) {
        // 获取原点View在窗口上的位置
        int[] animOriginLoc = new int[2];
        // Window coordinates are used because the overlay the icon is placed in covers the whole
        // window.
        animOrigin.getLocationInWindow(animOriginLoc);
        // 新建用于飞行动画的图标
        final ImageView droplet = new ImageView(this);
        droplet.setImageResource(R.drawable.icon_downlading_5);

        // 增加一个容器层，用来添加和管理飞行的View
        animContainer = null;
        // Each run adds a new overlay to the decor view.
        animContainer = addOverlayLayer();
        animContainer.addView(droplet);
        // 摆放到相应的位置
        final View rippleDroplet = placeView(animContainer, droplet, animOriginLoc);

        int[] animTargetLoc = new int[2];
        checkCachedVideoLayout.getLocationInWindow(animTargetLoc);
        // 横向与纵向的位移距离
        int distanceX = animTargetLoc[0] - 200;
        int distanceY = animTargetLoc[1] - animOriginLoc[1];
        TranslateAnimation anim1 = new TranslateAnimation(0, distanceX, 0, 0);
        anim1.setInterpolator(new LinearInterpolator());
        anim1.setRepeatCount(0);
        anim1.setFillAfter(true);
        TranslateAnimation anim2 = new TranslateAnimation(0, 0, 0, distanceY);
        anim2.setInterpolator(new AccelerateInterpolator());
        anim2.setRepeatCount(0);
        anim1.setFillAfter(true);
        // false lets each child keep its own interpolator, so x moves linearly while y
        // accelerates, tracing a curve over 800 ms.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        // 纵向与横向位移同时执行
        set.addAnimation(anim2);
        set.addAnimation(anim1);
        set.setDuration(800);
        rippleDroplet.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                droplet.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon is hidden once it lands.
                droplet.setVisibility(View.GONE);
                set.cancel();
                animation.cancel();
                // The badge is refreshed after the icon lands.
                updateCount();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 覆盖层
     * 在Window的最上层，添加一个透明布局
     */
    private ViewGroup addOverlayLayer() {
        // 获取DecorView，相当于整个Window的布局
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();

        // A full-size transparent LinearLayout on the decor view lets the flying icon draw above
        // the activity's content; placeView relies on it being a LinearLayout.
        LinearLayout mOverlayLayout = new LinearLayout(this);
        mOverlayLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Gives the overlay a fixed id of Integer.MAX_VALUE.
        mOverlayLayout.setId(Integer.MAX_VALUE);
        mOverlayLayout.setBackgroundResource(android.R.color.transparent);

        // 添加覆盖层到DecorView，则可以在Activity上层添加视图
        decorView.addView(mOverlayLayout);
        return mOverlayLayout;
    }

    /**
     * 摆放View
     * 将 View 摆放到与目标相同位置
     *
     * @param container 容器
     * @param view      View
     * @param location  定位的View坐标
     * @return 摆放好的View
     */
    private View placeView(ViewGroup container, View view, int[] location) {

        int x = location[0];
        int y = location[1];

        // LinearLayout params are needed because the container from addOverlayLayer is a
        // LinearLayout, and margins equal to the given window coordinates put the view at that
        // spot.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) lp;

        mlp.leftMargin = x;
        mlp.topMargin = y;
        view.setLayoutParams(mlp);
        return view;
    }

    public Context getCurrentContext() {
        // Returns the activity itself as the context used for string lookups such as the network
        // error message.
        return this;
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

}
