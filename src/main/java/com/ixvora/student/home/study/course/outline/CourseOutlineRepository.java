/*
 * Combines the local cache and the network source for one order and product. loadOutline always
 * delivers the cached outline, or an empty one, first and synchronously. Then, only when
 * fromRemote is true, it asks the server and delivers that result to the same callback, so a
 * caller can receive onSuccess twice.
 */
package com.ixvora.student.home.study.course.outline;

import com.ixvora.student.home.study.course.ResultCallback;
import com.ixvora.student.model.CourseOutLineResponse;
import com.ixvora.student.utils.event.RxTasks;

import net.ixleria.lib.net.IxleriaException;

/**
 * 课表数据仓库：先读缓存，需要时再请求网络
 */
public class CourseOutlineRepository {

    private CourseOutlineRemoteSource remoteSource;
    private CourseOutlineCache cacheSource;

    /**
     *
     * @param orderNo 订单号
     * @param productId 产品id
     */
    public CourseOutlineRepository(String orderNo, int productId) {
        this.remoteSource = new CourseOutlineRemoteSource(orderNo, productId);
        this.cacheSource = new CourseOutlineCache(orderNo, productId);
    }

    public void loadOutline(final ResultCallback<CourseOutLineResponse> callback, final boolean fromRemote) {
        cacheSource.loadOutline(new ResultCallback<CourseOutLineResponse>() {
            @Override
            public void onSuccess(CourseOutLineResponse data) {
                if (callback != null) callback.onSuccess(data);
            }

            @Override
            public void onError(IxleriaException e) {
                if (callback != null) callback.onError(e);
            }
        });

        if (!fromRemote) return;


        // 发起网络请求
        remoteSource.requestOutline(new ResultCallback<CourseOutLineResponse>() {

            @Override
            public void onSuccess(final CourseOutLineResponse response) {
                // Marks server data so the caller can tell it apart from the cached delivery that
                // came before it.
                response.serverRequest = true;
                if (callback != null) callback.onSuccess(response);
                // The save is queued only after the caller has the response, so the caller does
                // not wait on the database write.
                RxTasks.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        //save background.
                        cacheSource.saveLiveList(response);
                    }
                });
            }

            @Override
            public void onError(IxleriaException e) {
                // A network failure reaches the callback after the cached result has already been
                // delivered.
                if (callback != null) callback.onError(e);
            }
        });
    }
}
