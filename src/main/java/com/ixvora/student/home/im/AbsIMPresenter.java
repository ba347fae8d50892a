/*
 * Declares what an IM presenter bound to a BaseView must offer: group and user lookups, IM setup,
 * media upload, saving a student's answer, and fetching one day's topic or a paged topic list.
 */
package com.ixvora.student.home.im;

import com.ixvora.student.event.BasePresenter;
import com.ixvora.student.event.BaseView;
import com.luck.picture.lib.entity.LocalMedia;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public abstract class AbsIMPresenter extends BasePresenter<BaseView> {

    public abstract void loadGroupDetail(String groupId, String targetId);

    /**
     * Unlike loadGroupDetail, this returns its result straight to the caller instead of through
     * the attached view.
     */
    public abstract Group loadGroupInfo(String userId);

    public abstract UserInfo loadUserInfo(String userId);

    public abstract void initIM();

    public abstract void uploadFile(List<LocalMedia> localMediaList);

    public abstract void saveStudentAnswer(String questionId, List<Integer> optionList, String type, String num, String banTip, String ansTxt);

    public abstract void getDayTopic(String groupId, String date, String subjectId);

    public abstract void getDayTopicList(int page, int count, String tokenId);
}
