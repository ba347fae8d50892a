/*
 * Declares the operations a cache-screen presenter bound to a BaseView must provide. These cover
 * loading replay lists by product and order, submitting download tasks with or without network and
 * mobile-data options, pausing tasks, and starting.
 */
package com.ixvora.student.cache;

import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixvora.student.event.BasePresenter;
import com.ixvora.student.event.BaseView;

import java.util.List;

/**
 * Only start is public; every other operation is package-private, so callers outside this package
 * can only reach start.
 */
public abstract class  CachePresenter extends BasePresenter<BaseView> {

    abstract void loadCacheList();
    /**
     * 加载直播回放
     *  @param productId 产品ID
     * @param orderNo 订单号
     *
     */
    abstract void loadLessonReplays(int productId,String orderNo);

    abstract void loadByOrderNo(String orderNo);

    abstract void loadByOrderAndProduct(String orderNo,int productId);

    abstract void submitDownload(List<K12DownLoadInfo> selectedReplays);

    /**
     * The Wi-Fi state is a parameter here rather than something the method reads for itself.
     */
    abstract void submitDownloadWithNetwork(List<K12DownLoadInfo> selectedReplays,
                                            boolean isWifiConnected);

    abstract void submitDownloadOptions(List<K12DownLoadInfo> tasks, boolean allowMobileDataDownload,
                                        boolean shouldRemind);

    public abstract void start();

    abstract void pauseDownload(List<K12DownLoadInfo> pausedTasks);
}
