/*
 * Abstract presenter contract for the player screen: subclasses of BasePresenter<BaseView> must
 * implement saving the playback position, study records and duration records, and loading a play
 * list with a Context.
 */
package com.ixvora.student.player;

import android.content.Context;

import com.ixvora.student.event.BasePresenter;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.model.StudyRecord;
import com.ixvora.student.player.progress.DurationRecord;

import java.util.List;

public abstract class PlayerPresenter extends BasePresenter<BaseView> {

    /**
     * 保存播放进度
     */
    public abstract void saveRecord(int position, int duration, String token, int internetState);
    public abstract void saveStudyRecord(StudyRecord studyRecord);

    // 加载播放列表
    public abstract void loadPlayList(PlayList playList, Context context);

    // 保存记录
    public abstract void saveDurations(List<DurationRecord> durations);
}
