/*
 * Lets a student view and submit pictures for a homework or note task described by the TaskBean
 * extra. The pictures list feeds a two-column grid. While it holds fewer than pictureLimit
 * entries, it ends with a placeholder entry whose empty fileUrl acts as the add button. Entries
 * whose URL starts with "http" are already on the server; the rest are local compressed files.
 * Server replies arrive in handleMessage. A submission sends the local paths plus the deleted
 * server file ids, and adapter.editable stays true while that submission is in flight.
 */
package com.ixvora.student.home.study.course.outline.task;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.K12App;
import com.ixvora.student.OnItemClickListener;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.study.course.CourseListPresenter;
import com.ixvora.student.home.study.course.CoursePresenter;
import com.ixvora.student.home.study.course.FilePreviewActivity;
import com.ixvora.student.model.FilePreviewBean;
import com.ixvora.student.model.TaskBean;
import com.ixvora.student.model.TaskPicture;
import com.ixvora.student.model.WorkInfoResponse;
import com.ixvora.student.ui.ChoosePictureDialog;
import com.ixvora.student.ui.NormalDialog;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.StorageUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadWorkActivity extends BaseActivity implements BaseView, OnItemClickListener, PictureAdapter.PictureActionListener {


    private RecyclerView recyclerView;
    private List<TaskPicture> pictures = new ArrayList<>();
    private PictureAdapter adapter;
    /**
     * The number of images the gallery may still return; it is recomputed before each pick.
     */
    private int maxPictureCount = 20;
    private int pictureLimit = 20;
    private CourseListPresenter presenter;
    /**
     * Server file ids removed since the last successful upload, each followed by a comma, e.g.
     * "12,34,"; any content here counts as a change to submit.
     */
    private StringBuffer deletedFileIds = new StringBuffer();
    private TaskBean taskBean;
    private RelativeLayout uploadLayout;
    // 课程资料的地址和名称
    private String resourceUrl;
    private String resourceName;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_upload_work;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // taskBean must be read before initView, which uses it for the title, the visible layout
        // and the adapter type.
        taskBean = (TaskBean) getIntent().getExtras().getSerializable("taskBean");
        initView();
        showLoading();
        loadWorkInfo();
        updateNetworkView();
    }

    private void initView() {
        getCommonPperation().setToolbarTitle(String.format(getResources().getString(R.string.lesson_num_type),taskBean.liveNo,taskBean.resourceName));
        // resourceType 5 shows the note layout; any other value shows the work layout.
        if (taskBean.resourceType == 5) {
            findViewById(R.id.layout_note).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_work).setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tv_upload_btn)).setText("提交" + getWorkTypeName());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        //设置item的间隔
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, AppUtils.dpToPx(this, 13.0F), false));
        adapter = new PictureAdapter(this, pictures);
        adapter.type = taskBean.resourceType;
        adapter.setPictureListener(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_resourse).setOnClickListener(this);
        findViewById(R.id.btn_no_net).setOnClickListener(this);
        uploadLayout = (RelativeLayout) findViewById(R.id.layout_upload);
        uploadLayout.setOnClickListener(this);
        updateUploadButton();
    }

    private void loadWorkInfo() {
        // The presenter is created and attached only once, so retries and post-upload reloads
        // reuse it.
        if (presenter == null) {
            presenter = new CoursePresenter();
            presenter.attachView(this);
        }
        presenter.showCourseNotice(taskBean.liveId, taskBean.liveLessonResourceId, taskBean.orderNo, taskBean.productId);
    }

    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .doOnSubscribe(this::addSubscribe)
                .subscribe(this::onPermissionResult, UploadWorkActivity::logError);
    }

    private void onPermissionResult(Boolean isGranted) throws Exception {
        if (isGranted) {
            // The +1 offsets the placeholder counted in pictures.size(); e.g. 18 pictures plus the
            // placeholder give 20 - 19 + 1 = 2 more.
            maxPictureCount = pictureLimit - pictures.size() + 1;
            ChoosePictureDialog dialog = new ChoosePictureDialog(UploadWorkActivity.this);
            dialog.setOnViewClickListener(new ChoosePictureDialog.Listener() {
                @Override
                public void onFirst() {
                    // Gallery and camera both return with request code 300, which onActivityResult
                    // handles.
                    PictureSelector.create(UploadWorkActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(maxPictureCount)
                            .synOrAsy(true)
                            .minimumCompressSize(100)
                            .isZoomAnim(true)
                            .selectionMode(2)
                            .previewImage(true)
                            .isCamera(true)
                            .compress(true)
                            .forResult(300);
                }

                @Override
                public void onSecond() {
                    // This path sets no maxSelectNum; trimPictures still caps the list afterwards.
                    PictureSelector.create(UploadWorkActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .showCropFrame(false)
                            .forResult(300);
                }

                @Override
                public void onCancle() {
                }
            });
            dialog.show();
        } else {
            K12App.toast("请在设置中打开权限哦~");
        }
    }

    private static void logError(Throwable throwable) throws Exception {
        Logger.logInfo("ys", throwable.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (300 == requestCode) {
            try {
                ArrayList<LocalMedia> selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                if (selectList == null || selectList.size() == 0) {
                    return;
                }
                List<TaskPicture> newPictures = new ArrayList<>();
                for (LocalMedia localMedia : selectList) {
                    // A picture whose compression returns null is skipped instead of failing the
                    // whole batch.
                    File file = StorageUtils.compressImageFile(localMedia.getPath());
                    if (file == null) {
                        continue;
                    }
                    TaskPicture picture = new TaskPicture();
                    picture.setFileUrl(file.getPath());
                    newPictures.add(picture);
                }
                // Inserts before the last entry, expected to be the placeholder, so the add button
                // stays at the end of the grid.
                pictures.addAll(pictures.size() - 1, newPictures);

                // E.g. 18 pictures, 2 new ones and the placeholder make 21 entries; trimming drops
                // the trailing placeholder and leaves 20 with no add button.
                trimPictures();
                adapter.notifyDataSetChanged();
                updateUploadButton();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSelectPicture() {
        requestStoragePermission();
    }

    @Override
    public void onDeletePicture(final int position) {
        new NormalDialog.Builder()
                .setMessage("确认删除答案吗？")
                .setNegativeText("取消")
                .setPositiveText("确认删除")
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removePicture(position);
                    }
                })
                .build(this).show();

    }

    private void removePicture(int position) {
        TaskPicture picture = pictures.get(position);
        // 如果是已经上传的需要记录删除
        if (isRemoteUrl(picture.getFileUrl())) {
            // Local files are never recorded because they were never uploaded; each id gets a
            // trailing comma.
            deletedFileIds.append(picture.getFileId() + ",");
        }
        pictures.remove(position);
        // Restores the add button when the list had been full; e.g. removing one of 20 pictures
        // leaves 19 plus a new placeholder.
        addPlaceholder();
        adapter.notifyDataSetChanged();
        updateUploadButton();
    }

    private void trimPictures() {
        // Removes only the last entry, so this handles an overflow of one.
        if (pictures.size() > pictureLimit) {
            pictures.remove(pictures.size() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    private void addPlaceholder() {
        // 最后一个加入空白TaskPicture作为上传按钮
        if (pictures.size() < pictureLimit) {
            // An empty last entry is already the placeholder, so a second one is not added.
            if (pictures.size() != 0 && TextUtils.isEmpty(pictures.get(pictures.size() - 1).getFileUrl())) {
                return;
            }
            TaskPicture phPicture = new TaskPicture();
            pictures.add(phPicture);
        }
    }

    @Override
    public void toast(String msg) {
        K12App.toast(msg);
    }

    @Override
    public void handleMessage(Message2 msg) {
        switch (msg.what) {
            // Work info loaded: when the server sends a file list, it replaces pictures outright,
            // so local pictures not yet sent are dropped from the grid.
            case 20018:
                hideJumpFrogLoading();
                updateNetworkView();
                hideLoading();
                WorkInfoResponse response = (WorkInfoResponse) msg.obj;
                if (response == null || response.getObj() == null) {
                    return;
                }
                if (response.getObj().getLiveResourceList() != null && response.getObj().getLiveResourceList().size() > 0) {
                    // Only the first live resource is used, for the preview button.
                    resourceUrl = response.getObj().getLiveResourceList().get(0).getUrl();
                    resourceName = response.getObj().getLiveResourceList().get(0).getLiveResourceName();
                }
                if (response.getObj().getFileList() != null) {
                    pictures = response.getObj().getFileList();
                    if (pictures != null) {
                        // This count leaves out the placeholder; onPermissionResult recomputes it
                        // before any pick.
                        maxPictureCount = pictureLimit - pictures.size();
                    }

                }
                addPlaceholder();
                // The adapter needs the new list reference because pictures may have been
                // reassigned above.
                adapter.setPictures(pictures);
                updateUploadButton();
                break;
            // Ends the in-flight state and re-enables submit so it can be pressed again.
            case 20021:
                hideLoading();
                hideJumpFrogLoading();
                adapter.editable = false;
                adapter.notifyDataSetChanged();
                setUploadEnabled(true);
                break;
            case 20000:
                hideJumpFrogLoading();
                hideLoading();
                break;
            // Upload succeeded: pending deletions are cleared, and submit stays disabled until the
            // reloaded server list arrives.
            case 20017:
                hideJumpFrogLoading();
                hideLoading();
                adapter.editable = false;
                adapter.notifyDataSetChanged();
                toast(getWorkTypeName() + "上传成功");
                deletedFileIds.setLength(0);
                setUploadEnabled(false);
                // 刷新数据
                loadWorkInfo();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_resourse:
                // The preview does nothing until the work info has supplied a resource URL.
                if (TextUtils.isEmpty(resourceUrl)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("fileUrl", resourceUrl);
                FilePreviewBean filePreviewBean = new FilePreviewBean();
                filePreviewBean.liveId = taskBean.liveId;
                filePreviewBean.liveLessonResourceId = taskBean.liveLessonResourceId;
                filePreviewBean.resourceType = taskBean.resourceType;
                filePreviewBean.orderNo = taskBean.orderNo;
                filePreviewBean.productId = taskBean.productId;
                filePreviewBean.resourceName = resourceName;
                bundle.putSerializable("bean", filePreviewBean);
                getCommonPperation().startActivityWithExtras(FilePreviewActivity.class, bundle);
                break;
            case R.id.btn_no_net:
                loadWorkInfo();
                break;
            case R.id.layout_upload:
                // Taps are ignored while a submission is in flight.
                if (adapter.editable) {
                    return;
                }
                if (!AppUtils.isNetworkConnected()) {
                    toast(getString(R.string.net_error));
                    return;
                }
                List<String> localPictures = new ArrayList<>();
                List<String> remotePictures = new ArrayList<>();
                for (TaskPicture taskPicture : pictures) {
                    if (TextUtils.isEmpty(taskPicture.getFileUrl())) {
                        continue;
                    }
                    if (!isRemoteUrl(taskPicture.getFileUrl())) {
                        localPictures.add(taskPicture.getFileUrl());
                    } else {
                        remotePictures.add(taskPicture.getFileUrl());
                    }
                }
                // At most 5 new local pictures per submission; pictures already on the server do
                // not count.
                if (localPictures.size() > 5) {
                    toast("单次上传图片不能超过5张");
                    return;
                }
                // A submission that would delete every picture without adding any is refused.
                if (deletedFileIds.length() > 0 && localPictures.size() == 0 && remotePictures.size() == 0) {
                    toast("至少上传一张图片哦");
                    return;
                }
                // The full loading overlay is shown only when the submission includes deletions.
                if (deletedFileIds.length() > 0) {
                    showJumpFrogLoading();
                }
                adapter.editable = true;
                adapter.notifyDataSetChanged();
                // Sends the local paths and the deleted id string, e.g. "12,34,", then disables
                // submit until the presenter replies.
                presenter.showCourseList(localPictures, taskBean.liveId, taskBean.liveLessonResourceId, taskBean.orderNo, taskBean.productId, deletedFileIds.toString());
                setUploadEnabled(false);
                break;
        }
    }

    private void confirmExit() {
        // While a submission is in flight, leaving needs confirmation; the dialog says the upload
        // continues after exit.
        if (adapter.editable) {
            //正在上传，提示退出后会继续上传
            new NormalDialog.Builder()
                    .setMessage("退出后" + getWorkTypeName() + "会继续上传")
                    .setNegativeText("再等等")
                    .setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveText("确认退出")
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .build(this).show();
        } else {
            List<String> localPictures = new ArrayList<>();
            for (TaskPicture taskPicture : pictures) {
                if (TextUtils.isEmpty(taskPicture.getFileUrl()) || isRemoteUrl(taskPicture.getFileUrl())) {
                    continue;
                }
                localPictures.add(taskPicture.getFileUrl());
            }
            // Unsent pictures or deletions trigger a dialog whose positive button runs the same
            // submit path through uploadLayout.performClick.
            if (localPictures.size() > 0 || deletedFileIds.length() > 0) {
                new NormalDialog.Builder()
                        .setMessage(getWorkTypeName() + "还未提交，是否确认退出")
                        .setNegativeText("确认退出")
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .setPositiveText("提交"+getWorkTypeName())
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                uploadLayout.performClick();
                            }
                        })
                        .build(this).show();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            confirmExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateUploadButton() {
        List<String> localPictures = new ArrayList<>();
        for (TaskPicture taskPicture : pictures) {
            if (TextUtils.isEmpty(taskPicture.getFileUrl()) || isRemoteUrl(taskPicture.getFileUrl())) {
                continue;
            }
            localPictures.add(taskPicture.getFileUrl());
        }
        // Submit is enabled exactly when there are new local pictures or pending deletions.
        if (localPictures.size() > 0 || deletedFileIds.length() > 0) {
            setUploadEnabled(true);
        } else {
            setUploadEnabled(false);
        }
    }

    private void setUploadEnabled(boolean enable) {
        if (enable) {
            uploadLayout.setEnabled(true);
            uploadLayout.setAlpha(1.0f);
        } else {
            uploadLayout.setEnabled(false);
            uploadLayout.setAlpha(0.4F);
        }
    }

    private void updateNetworkView() {
        if (AppUtils.isNetworkConnected()) {
            findViewById(R.id.ll_no_net).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_no_net).setVisibility(View.VISIBLE);
        }
    }

    private boolean isRemoteUrl(String url) {
        // "https" URLs also count as remote; the placeholder's empty URL does not.
        return url.startsWith("http");
    }

    @Override
    public void onItemClick(View view, int position) {
        // 防止下标越界
        if (AppUtils.isIndexOutOfRange(pictures, position)) {
            return;
        }
        // Only the placeholder is skipped, and it is always last, so a real picture's position
        // equals its index in urls.
        List<String> urls = new ArrayList<>();
        for (TaskPicture picture : pictures) {
            if (!TextUtils.isEmpty(picture.getFileUrl())) {
                urls.add(picture.getFileUrl());
            }
        }
        AppUtils.startImagePager(this, urls, position);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private String getWorkTypeName() {
        if (taskBean != null) {
            // 5 gives the note label and 7 the homework label; any other type gives an empty name,
            // so button and toast texts lose the type word.
            if (taskBean.resourceType == 5) {
                return "笔记";
            } else if (taskBean.resourceType == 7) {
                return "作业";
            }
        }
        return "";
    }
}
