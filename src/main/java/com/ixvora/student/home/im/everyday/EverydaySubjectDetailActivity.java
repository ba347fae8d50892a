/*
 * Shows one daily question sent by a teacher, with its text and images, the teacher's explanation
 * list and the student's answer images, and lets the student pick up to six images and submit
 * them. onCreate attaches a presenter to this view, reads the intent extras, builds three adapters
 * over lists the activity owns, then asks the presenter for the question detail. Results come back
 * through handleMessage by message code: 30003 fills the screen, 30004 follows a successful upload
 * by saving the answer with the returned file ids, and 30006 closes the page. mStudentAnswerList
 * is shared by the gallery result, the fetched detail and RxBus delete events, and the submit
 * text's clickable flag blocks repeat submits until a result arrives.
 */
package com.ixvora.student.home.im.everyday;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.im.AbsIMPresenter;
import com.ixvora.student.home.im.IMPresentImpi;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.view.CircleImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 根据老师发送的每日一题，将信息添加该页面，并跳转过来
 *
 */
public class EverydaySubjectDetailActivity extends BaseActivity implements BaseView {
    /**
     * 用户ID
     */
    private String mUserId;
    /**
     * topicCode
     */
    private String mTopicCode;
    /**
     * 讲解老师ID
     */
    private String mPresenterUserId;
    /**
     * 会话类型
     */
    private int mConversationType;
    /**
     * 会话目标ID
     */
    private String mTargetId;
    /**
     * 当前用户ID
     */
    private String mCurrentUserId;
    /**
     * IM Presenter
     */
    private AbsIMPresenter mPresenter;
    /**
     * 每日一题内容
     */
    private LinearLayout mEverydaySubjectContentLayout;
    /**
     * 每日一题老师头像
     */
    private CircleImageView mEverydaySubjectTeacherPhoto;
    /**
     * 每日一题老师名字
     */
    private TextView mEverydaySubjectTeacherName;
    /**
     * 每日一题时间
     */
    private TextView mEverydaySubjectTime;
    /**
     * 每日一题题目标题
     */
    private TextView mEverydaySubjectDaytopicTitle;
    /**
     * 每日一题题目图片RecyclerView
     */
    private RecyclerView mEverydaySubjectDaytopicRecycle;
    /**
     * 每日一题题目与讲解之间的线
     */
    private View mEverydaySubjectDaytopicLine;
    /**
     * 每日一题讲解视频RecyclerView
     */
    private RecyclerView mEverydaySubjectRecyclerView;
    /**
     * 每日一题学生答案时间
     */
    private TextView mEverydaySubjectStudentAnswerTime;
    /**
     * 每日一题学生答案的RecyclerView
     */
    private RecyclerView mEverydaySubjectAnswerRecyclerView;
    /**
     * 每日一题学生答案RecyclerView的布局
     */
    private LinearLayout mEverydaySubjectStudentAnswerLayout;
    /**
     * Toolbar right-hand text that acts as the submit button; its clickable flag is cleared on tap
     * and set back on an empty list, an upload failure, or a save result.
     */
    private TextView mCommonTitleBarRightText;
    /**
     * 每日一题题目集合
     */
    private ArrayList<DaytopicDetailMode.ObjectBean.DayExplainInfosBean.FileUrlsBeanXX> mDayTopicList;
    /**
     * 每日一题题目Adapter
     */
    private EveryDaySubjectDetailAdapter mDayTopicAdapter;

    /**
     * 每日一题讲解视频集合
     */
    private ArrayList<DaytopicDetailMode.ObjectBean.DayExplainInfosBean> mExplainList;
    /**
     * 每日一题讲解视频Adapter
     */
    private EveryDaySubjectExplainAdapter mExplainAdapter;
    /**
     * 学生上传答案集合
     */
    private ArrayList<LocalMedia> mStudentAnswerList;
    /**
     * 学生上传Adapter
     */
    private EveryDaySubjectAdapter mStudentAnswerAdapter;
    /**
     * 是否是本人
     */
    private boolean isMe = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_everyday_subject_detail;
    }

    /**
     * Returns the activity itself; the listeners below cast it back to this class to reach its
     * private members.
     */
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter must be attached before initData, because initData ends by calling
        // loadDaytopicDetail, which uses mPresenter; initView must run before initData, because
        // initRecyclerView sets adapters on the views it finds.
        super.onCreate(savedInstanceState);
        mPresenter = new IMPresentImpi();
        mPresenter.attachView(this);
        initView();
        initData();
        registerRxBus();
    }

    private void initView() {
        // Each field found here is used without a null check later, so every id must exist in the
        // layout returned by getContentViewLayoutID.
        mEverydaySubjectContentLayout = findViewById(R.id.everyday_subject_content_layout);
        mEverydaySubjectTeacherPhoto = findViewById(R.id.everyday_subject_teacher_photo);
        mEverydaySubjectTeacherName = findViewById(R.id.everyday_subject_teacher_name);
        mEverydaySubjectTime = findViewById(R.id.everyday_subject_time);
        mEverydaySubjectDaytopicTitle = findViewById(R.id.everyday_subject_daytopic_title);
        mEverydaySubjectDaytopicRecycle = findViewById(R.id.everyday_subject_daytopic_recycle);
        mEverydaySubjectDaytopicLine = findViewById(R.id.everyday_subject_daytopic_line);
        mEverydaySubjectRecyclerView = findViewById(R.id.everyday_subject_recycler_view);
        mEverydaySubjectStudentAnswerTime = findViewById(R.id.everyday_subject_student_answer_time);
        mEverydaySubjectAnswerRecyclerView = findViewById(R.id.everyday_subject_answer_recycler_view);
        mEverydaySubjectStudentAnswerLayout = findViewById(R.id.everyday_subject_student_answer_layout);
        mCommonTitleBarRightText = findViewById(R.id.toolbar_right_txt);
    }

    private void initData() {
        // Missing string extras fall back to an empty string, a missing conversation type to 0,
        // and a missing isMe flag to true.
        getCommonPperation().setToolbarTitle("每日一题");
        Bundle bundle = getIntent().getExtras();
        mUserId = bundle.getString("userId", "");
        mTopicCode = bundle.getString("topicCode", "");
        mPresenterUserId = bundle.getString("presenterUserId", "");
        mConversationType = bundle.getInt("conversationType", 0);
        mTargetId = bundle.getString("targetId", "");
        mCurrentUserId = bundle.getString("currentUserId", "");
        isMe = bundle.getBoolean("isMe", true);
        // The lists and adapters are built before the fetch is sent, so handleMessage always has
        // lists to fill when code 30003 arrives.
        initRecyclerView();
        loadDaytopicDetail();
    }

    @SuppressLint("CheckResult")
    private void initRecyclerView() {
        // Each list is created once here and later cleared and refilled in place, so every adapter
        // keeps the same list reference and only needs notifyDataSetChanged.
        mDayTopicList = new ArrayList<>();
        mDayTopicAdapter = new EveryDaySubjectDetailAdapter(mDayTopicList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mEverydaySubjectDaytopicRecycle.setLayoutManager(layoutManager);
        // Question images use a three-column grid with 30 spacing; the answer grid below uses the
        // same settings.
        mEverydaySubjectDaytopicRecycle.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));
        mEverydaySubjectDaytopicRecycle.setHasFixedSize(true);
        mEverydaySubjectDaytopicRecycle.setAdapter(mDayTopicAdapter);
        // Tapping a question image opens the full-screen previewer at the tapped position over the
        // whole question image list.
        mDayTopicAdapter.setOnItemClickListener((view, viewType, item, position) -> ((EverydaySubjectDetailActivity)getContext()).externalPicturePreview(position,((EverydaySubjectDetailActivity)getContext()).mDayTopicList));
        mExplainList = new ArrayList<>();
        mExplainAdapter = new EveryDaySubjectExplainAdapter(mExplainList);
        mEverydaySubjectRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off so the explanation list scrolls with the page instead of
        // on its own.
        mEverydaySubjectRecyclerView.setNestedScrollingEnabled(false);
        mEverydaySubjectRecyclerView.setAdapter(mExplainAdapter);
        mStudentAnswerList = new ArrayList<>();
        mStudentAnswerAdapter = new EveryDaySubjectAdapter(mStudentAnswerList);
        GridLayoutManager studentAnswerLayoutManager = new GridLayoutManager(this, 3);
        mEverydaySubjectAnswerRecyclerView.setLayoutManager(studentAnswerLayoutManager);
        mEverydaySubjectAnswerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));
        mEverydaySubjectAnswerRecyclerView.setHasFixedSize(true);
        mEverydaySubjectAnswerRecyclerView.setAdapter(mStudentAnswerAdapter);
        mStudentAnswerAdapter.setOnItemClickListener((view, viewType, item, position) -> {
            // Both storage permissions are requested before any preview or gallery opens; the
            // subscription is handed to addSubscribe.
            new RxPermissions(EverydaySubjectDetailActivity.this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .doOnSubscribe(disposable -> EverydaySubjectDetailActivity.this.addSubscribe(disposable))
                    .subscribe(permissionTip -> {
                        // If either permission is refused, only a hint toast is shown and nothing
                        // opens.
                        if (!permissionTip) {
                            K12App.toast("请在设置中打开权限哦~");
                            return;
                        }
                        // viewType 0 is an existing answer image, which is previewed at its
                        // position; any other type is the add cell, which opens the gallery with
                        // the current picks passed in, so the picker starts with them selected, at
                        // most six in total, and returns under request code 188.
                        if (viewType == 0) {
                            //预览
                            PictureSelector.create(EverydaySubjectDetailActivity.this)
                                    .externalPicturePreview(position, mStudentAnswerList);
                        } else {
                            // 进入相册
                            PictureSelector.create(EverydaySubjectDetailActivity.this)
                                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .maxSelectNum(6)// 最大图片选择数量
                                    .imageSpanCount(4)// 每行显示个数
                                    .selectionMedia(mStudentAnswerList)// 是否传入已选图片
                                    .selectionMode(2)// 多选 or 单选
                                    .previewImage(false)// 是否可预览图片
                                    .isCamera(true)// 是否显示拍照按钮
                                    .imageFormat(".png")// 拍照保存图片格式后缀
                                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                                    .compress(true)// 是否压缩
                                    .forResult(188);
                        }
                    },throwable -> Logger.logInfo("ys",throwable.getMessage()));
        });
        mCommonTitleBarRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The button is disabled before uploadAnswers runs so a second tap cannot start a
                // second upload while the first is pending.
                mCommonTitleBarRightText.setClickable(false);
                ((EverydaySubjectDetailActivity)getContext()).uploadAnswers();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 188 from the gallery is handled; other codes and cancelled picks leave the
        // list as it was.
        switch(requestCode) {
            case 188:
                if (resultCode == RESULT_OK) {
                    // 图片选择
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    // The picker returns the full selection, including the images passed in, so
                    // the list is replaced, not appended to.
                    mStudentAnswerList.clear();
                    mStudentAnswerList.addAll(localMediaList);
                    // At exactly six images the add cell is hidden; picking four, for example,
                    // leaves it shown so more can be added.
                    if (mStudentAnswerList.size() == 6) {
                        mStudentAnswerAdapter.setDismissAddView(true);
                    } else {
                        mStudentAnswerAdapter.setDismissAddView(false);
                    }
                    mStudentAnswerAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 点击图片查看大图
     * @param position
     * @param list
     */
    private void externalPicturePreview(int position, ArrayList<DaytopicDetailMode.ObjectBean.DayExplainInfosBean.FileUrlsBeanXX> list) {
        // Builds LocalMedia items that carry only the file URL, in the same order as the input, so
        // position points to the same image in both lists.
        ArrayList<LocalMedia> mList = new ArrayList<>();
        for (DaytopicDetailMode.ObjectBean.DayExplainInfosBean.FileUrlsBeanXX mTemp : list) {
            LocalMedia localMedia  = new LocalMedia();
            localMedia.setPath(mTemp.getFileUrl());
            mList.add(localMedia);
        }
        PictureSelector.create(EverydaySubjectDetailActivity.this)
                .externalPicturePreview(position, mList);
    }

    /**
     * 上传图片
     */
    private void uploadAnswers() {
        // With nothing picked the button is re-enabled here, because the click handler already
        // disabled it and no upload result will arrive.
        if(mStudentAnswerList.size()==0){
            toast("您还没有上传答案");
            mCommonTitleBarRightText.setClickable(true);
            return;
        }
        // The loading view stays up while the presenter uploads; the result comes back as 30004 on
        // success or 30005 on failure.
        showJumpFrogLoading();
        mPresenter.uploadFile(mStudentAnswerList);
    }

    /**
     * 根据条件获取每日一题正式数据
     */
    private void loadDaytopicDetail() {
        // Arguments go in the order teacher id, user id, topic code; the detail comes back to
        // handleMessage as code 30003.
        mPresenter.getDayTopic(mPresenterUserId,mUserId,mTopicCode);
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(Message2 msg) {
        switch (msg.what) {
            // 获取每日一题成功
            case 30003:
                // The result is cast directly; the calls below expect teacher info, question info
                // and answer info to be present in the response.
                DaytopicDetailMode daytopicDetailMode = (DaytopicDetailMode) msg.obj;
                DaytopicDetailMode.ObjectBean objectBean = daytopicDetailMode.getObj();
                Glide.with(this)
                        .load(objectBean.getPresenterInfo().getPhoto())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.icon_default))
                        .into(mEverydaySubjectTeacherPhoto);
                mEverydaySubjectTeacherName.setText(objectBean.getPresenterInfo().getUserName());
                mEverydaySubjectTime.setText(objectBean.getDayTopicInfo().getReleaseTime()+" 发布");
                mEverydaySubjectDaytopicTitle.setText(objectBean.getDayTopicInfo().getContent());
                // With no question images the grid is hidden and the divider line shown; otherwise
                // the grid is shown, the line hidden, and the image list refilled.
                if(objectBean.getDayTopicInfo().getFileUrls().size()==0){
                    mEverydaySubjectDaytopicRecycle.setVisibility(View.GONE);
                    mEverydaySubjectDaytopicLine.setVisibility(View.VISIBLE);
                }else{
                    mEverydaySubjectDaytopicRecycle.setVisibility(View.VISIBLE);
                    mEverydaySubjectDaytopicLine.setVisibility(View.GONE);
                    mDayTopicList.clear();
                    mDayTopicList.addAll(objectBean.getDayTopicInfo().getFileUrls());
                    mDayTopicAdapter.notifyDataSetChanged();
                }

                // The explanation list is shown only when the question allows viewing the
                // explanation.
                if(!objectBean.getDayTopicInfo().isCanLookExplain()){
                    mEverydaySubjectRecyclerView.setVisibility(View.GONE);
                }else{
                    mEverydaySubjectRecyclerView.setVisibility(View.VISIBLE);
                }
                // The answer list is rebuilt from the server's answer URLs, dropping any local
                // picks made before this result.
                mStudentAnswerList.clear();
                mEverydaySubjectStudentAnswerTime.setVisibility(View.VISIBLE);
                mEverydaySubjectStudentAnswerTime.setText(objectBean.getStudentAnswerInfo().getAnswerTime());
                for (DaytopicDetailMode.ObjectBean.DayExplainInfosBean.FileUrlsBeanXX answers : objectBean.getStudentAnswerInfo().getFileUrls()) {
                    LocalMedia localMedia  = new LocalMedia();
                    localMedia.setPath(answers.getFileUrl());
                    mStudentAnswerList.add(localMedia);
                }

                // Any saved answer hides the add cell, unlike the gallery result, which hides it
                // only at six, so an answer loaded from the server can't be added to.
                if (mStudentAnswerList.size() != 0) {
                    mStudentAnswerAdapter.setDismissAddView(true);
                } else {
                    mStudentAnswerAdapter.setDismissAddView(false);
                }
                mStudentAnswerAdapter.notifyDataSetChanged();
                // The submit text is shown only when the server has no answer files and the viewer
                // is the student; with isMe false it stays hidden even with no answer.
                if(objectBean.getStudentAnswerInfo().getFileUrls().size()==0 &&isMe){
                    mCommonTitleBarRightText.setVisibility(View.VISIBLE);
                }else{
                    mCommonTitleBarRightText.setVisibility(View.GONE);
                }
                // The explanation list is replaced only when the response has entries; an empty
                // response leaves the current items in place.
                if(objectBean.getDayExplainInfos().size()!=0){
                    mExplainList.clear();
                    mExplainList.addAll(objectBean.getDayExplainInfos());
                    mExplainAdapter.notifyDataSetChanged();
                }
                break;
            // 图片上传成功
            case 30004:
                DayUploadFileModel dayUploadFileModel = (DayUploadFileModel) msg.obj;
                // The answer is saved only when the upload returned file ids.
                if(dayUploadFileModel.getObj()!=null && dayUploadFileModel.getObj().getFileIds()!=null){
                    // Sends an empty first argument, the uploaded file ids, target id, current
                    // user id, topic code and the conversation type as a string; the result comes
                    // back as 30006 or 30007.
                    mPresenter.saveStudentAnswer("",dayUploadFileModel.getObj().getFileIds(),mTargetId,mCurrentUserId,mTopicCode,String.valueOf(mConversationType));
                }
                break;
            // 图片上传失败
            case 30005:
                // Upload failed, so the button is enabled again for a retry.
                mCommonTitleBarRightText.setClickable(true);
                break;
            // 保存学生答案成功
            case 30006:
                mCommonTitleBarRightText.setClickable(true);
                toast("提交成功");
                // After a successful save the page closes.
                finish();
                break;
            // 保存学生答案失败
            case 30007:
                mCommonTitleBarRightText.setClickable(true);
                break;
        }
    }

    /**
     * RxBus接收信息
     */
    @SuppressLint("CheckResult")
    private void registerRxBus() {
        // Listens to every RxBus event on the main thread and acts only on android.os.Message
        // instances; the subscription is handed to addSubscrebe.
        RxBus.getInstance()
                .observe(Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> EverydaySubjectDetailActivity.this.addSubscrebe(disposable))
                .subscribe(o -> {
                    if(o instanceof Message){
                        Message mMessage = (Message)o;
                        switch (mMessage.what){
                            case 20024:
                                //删除选中的图片
                                int position = (Integer) mMessage.obj;
                                mStudentAnswerList.remove(position);
                                // Removing an image from a full grid of six leaves five, so the
                                // add cell is shown again.
                                if (mStudentAnswerList.size() < 6) {
                                    mStudentAnswerAdapter.setDismissAddView(false);
                                } else {
                                    mStudentAnswerAdapter.setDismissAddView(true);
                                }
                                mStudentAnswerAdapter.notifyDataSetChanged();
                                break;
                            case 20025:
                                //预览视频
                                String videoUrl = (String) mMessage.obj;
                                PictureSelector.create(EverydaySubjectDetailActivity.this)
                                        .externalPictureVideo(videoUrl);
                                break;
                        }
                    }
                });
    }

    private void sendAnswer() {
    }
}
