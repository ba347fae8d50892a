/*
 * Shows a course attachment, either an image in PhotoView through Glide or any other file in
 * FileReaderView. onCreate reads a FilePreviewBean and a URL from the extras, derives the local
 * path, and shows the cached file if it exists; otherwise it downloads the file when the network
 * is up, showing a progress dialog while it runs. After a successful download, and not when a
 * cached copy is shown, the bean's ids are passed to the presenter's openCoursePlayback.
 */
package com.ixvora.student.home.study.course;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.model.FilePreviewBean;
import com.ixvora.student.ui.LoadingDialog;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.FileDownloadCallback;
import com.ixvora.student.utils.FileDownloader;
import com.ixvora.student.utils.StorageUtils;
import com.ixvora.student.view.FileReaderView;
import com.ixvora.student.view.photoview.PhotoView;

import java.io.File;

public class FilePreviewActivity extends BaseActivity {

    private PhotoView photoView;
    private FileReaderView fileReaderView;
    private FilePreviewBean previewBean;
    private String localPath;
    private String fileUrl;

    private CourseListPresenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_file_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are required; a missing bean or an empty URL closes the screen before any
        // view or path is built.
        if (getIntent() != null && getIntent().getExtras() != null) {
            previewBean = (FilePreviewBean) getIntent().getExtras().getSerializable("bean");
            fileUrl = getIntent().getExtras().getString("fileUrl");
        }

        if (previewBean == null || TextUtils.isEmpty(fileUrl)) {
            finish();
            return;
        }

        // The path is derived from the URL and bean, so the same attachment maps to the same file
        // and a second visit finds it already on disk.
        localPath = FileDownloader.buildAttachmentPath(this, fileUrl, previewBean);

        // Views must exist before showPreview runs, which may happen on the next lines.
        initViews();

        File downloadedFile = new File(localPath);
        if (downloadedFile.exists()) {
            showPreview();
        } else {
            // Without a connection only a toast is shown and the screen stays empty.
            if (AppUtils.isNetworkConnected()) {
                downloadFile();
            } else {
                BaseApplication.toast(getResources().getString(R.string.net_error));
            }
        }

        // Created after the download has started, which is why the success callback checks it for
        // null.
        initPresenter();
    }

    private void initPresenter() {
        presenter = new CoursePresenter();
    }

    private void initViews() {
        getCommonPperation().setToolbarTitle(previewBean.resourceName);
        fileReaderView = (FileReaderView) findViewById(R.id.readerView);
        // The listener only reports an unsupported file type with a toast; it does not hide the
        // reader.
        fileReaderView.show(new FileReaderView.onShowResultListener() {
            @Override
            public void onShowSupport(boolean b) {
                if (!b) {
                    K12App.toast("不支持的文件类型");
                }
            }
        });
        photoView = (PhotoView) findViewById(R.id.photoview);
    }

    private void showFileReader(String localPath) {
        fileReaderView.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
        fileReaderView.displayFile(new File(localPath));
    }

    private void showPhoto(String localPath) {
        fileReaderView.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        Glide.with(FilePreviewActivity.this).load(localPath).into(photoView);
    }

    private void downloadFile() {
        // Callbacks may arrive off the main thread, so each one that touches views posts its work
        // through runOnUiThread.
        FileDownloader.downloadFile(fileUrl, localPath, new FileDownloadCallback() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                // Progress is dropped if it arrives before showLoading has created the dialog.
                if (loadingDialog != null) {
                    loadingDialog.updateProgress(progress);
                }
            }

            @Override
            public void onSuccess(String localPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showPreview();
                        if (presenter != null) {
                            // Runs only after a fresh download, so opening a file already on disk
                            // does not make this call.
                            presenter.openCoursePlayback(previewBean.liveId, previewBean.liveLessonResourceId, previewBean.resourceType, previewBean.orderNo, previewBean.productId);
                        }
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        K12App.toast(msg);
                    }
                });
            }
        });
    }

    /**
     * Image files go to PhotoView through Glide. Everything else goes to the file reader. Either
     * happens only while the activity is not finishing.
     */
    private void showPreview() {
        if (StorageUtils.isImageFile(localPath)) {
            if (!isFinishing()) {
                showPhoto(localPath);
            }
        } else {
            if (!isFinishing()) {
                showFileReader(localPath);
            }
        }
    }

    /**
     * Created lazily on the first showLoading and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void showLoading() {
        // Both loading methods do nothing once the activity is finishing, so a late callback
        // cannot show or dismiss a dialog on a closing window.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Guards against showing the same dialog twice if onStart fires more than once.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            VdsAgent.showDialog((Dialog) loadingDialog);
        }
    }

    @Override
    public void hideLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early because of missing extras.
        if (fileReaderView != null) {
            fileReaderView.onStopDisplay();
        }
    }
}
