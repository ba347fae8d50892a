/*
 * Serves a lesson's task list first from the local cache and then, when refresh is set, from the
 * network. The cached result reaches the caller's callback on the calling thread before any
 * request is made. With refresh the callback can therefore fire twice: once with cached or empty
 * data, then with the remote result or error. A remote response is changed in place before the
 * caller sees it, and that same object is then written to the cache on a background task.
 */
package com.ixvora.student.home.study.course.outline.task;

import com.ixvora.student.home.study.course.ResultCallback;
import com.ixvora.student.model.CourseTaskResponse;
import com.ixvora.student.utils.event.RxTasks;

import java.util.Iterator;

import net.ixleria.lib.net.IxleriaException;

public class CourseTaskLoader {
    private CourseTaskCache cache;
    private CourseTaskLoader2 remoteSource;

    /**
     * The cache key uses only productId and lessonId; orderNo and liveId go only to the remote
     * loader.
     */
    public CourseTaskLoader(String orderNo, int productId, int lessonId, int liveId) {
        this.remoteSource = new CourseTaskLoader2(orderNo, productId, lessonId, liveId);
        this.cache = new CourseTaskCache(productId,lessonId);
    }

    public void load(final ResultCallback<CourseTaskResponse> callback, boolean refresh) {
        // The wrapper exists only to tolerate a null callback; the cache path shown here never
        // calls onError.
        cache.loadFromCache(new ResultCallback<CourseTaskResponse>() {
            @Override
            public void onSuccess(CourseTaskResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(IxleriaException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
        if (refresh) {
            remoteSource.loadCourseTask(new ResultCallback<CourseTaskResponse>() {
                @Override
                public void onSuccess(CourseTaskResponse response) {
                    if(response!=null && response.getObj() != null) {
                        if(response.getObj().getResourceStudyList() != null) {
                            // Copies the parent obj's orderNo, productId, liveId and lessonId onto
                            // every study item.
                            for(CourseTaskResponse.ObjBean.ResourceStudyListBean bean : response.getObj().getResourceStudyList()) {
                                bean.setOrderNo(response.getObj().getOrderNo());
                                bean.setProductId(response.getObj().getProductId());
                                bean.setLiveId(response.getObj().getLiveId());
                                bean.setLessonId(response.getObj().getLessonId());
                            }
                        }
                        if(response.getObj().getResourceMaterialList() != null) {

                            //资料类型过滤ppt,pptx,pdf三种,图片不缓存
                            Iterator<CourseTaskResponse.ObjBean.ResourceMaterialListBean> it = response.getObj().getResourceMaterialList().iterator();
                            // Items are dropped through Iterator.remove so the list can shrink
                            // while it is walked without a ConcurrentModificationException.
                            while (it.hasNext()) {
                                CourseTaskResponse.ObjBean.ResourceMaterialListBean material = it.next();
                                if (material.getData() != null && material.getData().size() > 0) {
                                    Iterator<CourseTaskResponse.ObjBean.ResourceMaterialListBean.DataBean> fileIterator = material.getData().iterator();
                                    while (fileIterator.hasNext()) {
                                        CourseTaskResponse.ObjBean.ResourceMaterialListBean.DataBean file = fileIterator.next();
                                        // The suffix match ignores case: "PDF" and "pptx" are
                                        // kept, while "jpg" or a null suffix is removed.
                                        if (!"ppt".equalsIgnoreCase(file.getFileSuffix()) && !"pptx".equalsIgnoreCase(file.getFileSuffix()) && !"pdf".equalsIgnoreCase(file.getFileSuffix())) {
                                            fileIterator.remove();
                                        }
                                    }
                                }
                                // A group with no files left, or none to start with, is dropped;
                                // e.g. a group whose only file is "png" disappears completely.
                                if (material.getData() == null || material.getData().size() == 0) {
                                    it.remove();
                                }
                            }

                            // Stamping runs after filtering, so only the surviving groups get the
                            // parent ids.
                            for(CourseTaskResponse.ObjBean.ResourceMaterialListBean bean : response.getObj().getResourceMaterialList()) {
                                bean.setOrderNo(response.getObj().getOrderNo());
                                bean.setProductId(response.getObj().getProductId());
                                bean.setLiveId(response.getObj().getLiveId());
                                bean.setLessonId(response.getObj().getLessonId());
                            }
                        }
                    }
                    // The caller gets the filtered response first; the cache write is then
                    // scheduled off the calling thread. A null response is passed on and saved
                    // too.
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                    RxTasks.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            cache.saveResponse(response);
                        }
                    });
                }

                @Override
                public void onError(IxleriaException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }
}
