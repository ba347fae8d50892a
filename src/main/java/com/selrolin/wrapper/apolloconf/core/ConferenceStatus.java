/*
 * Holds the state of the current conference: the SDK conference info, the member map keyed by
 * formatted member id, the meeting config, and the RenderViews lent out by an optional ViewPool.
 * acquireView and releaseView form a pair: a view taken from the pool is kept in viewCache under
 * the member key, then reset and handed back to the pool on release.
 */
package com.selrolin.wrapper.apolloconf.core;

import com.syrenor.sdk.ECConferenceInfo;
import com.selrolin.util.LogFacade;
import com.selrolin.wrapper.apolloconf.core.bean.MeetingInfo;
import com.selrolin.wrapper.apolloconf.core.bean.MemberInfoWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 当前会控的实体类（创建或加入）
 * 主要功能：存入会控信息——创建者、视频渲染 view 等
 *
 *
 * 成员变量：
 *   ECConferenceInfo
 *   Map：一是针对成员对象，二是针对该成员的 view
 *   MeetingInfo
 */
public class ConferenceStatus{

    /***** 会控基本信息相关的成员变量 ******/

    // 存入创建或加入成功返回的会议实体信息
    public ECConferenceInfo conferenceInfo;

    // 会议成员对象的 Map，其中 View Key 为 真实的成员 Id
    public Map<String, MemberInfoWrapper> memberMap;

    /**
     * Set by ConferenceController from the account username and compared to member account ids to
     * skip the own account; it is separate from getConferenceId.
     */
    private String confId;

    // 顶点时间
    public long startTime = -1;

    // View 池的引用
    private ViewPool viewPool = null;

    /***** 与 SDK 无关的成员变量 *****/

    // 会议远端用户大小窗口信息
    public int viewWidth = 640;
    public int viewHeight = 360;
    public int maxWidth = 1280;
    public int maxHeight = 720;

    /**
     * Views currently lent out, keyed like memberMap; its size is passed to obtainView.
     */
    Map<String, RenderView> viewCache;

    // 会议配置、成员列表的对象
    public MeetingInfo confBean = new MeetingInfo();

    // ===================== Constructor ====================

    public ConferenceStatus(){
        viewCache = new HashMap<>();
    }

    // ================== view pool ========================

    /**
     * view 的获取
     *
     * @param key 获取视频 view 对应成员用户 Id
     * @return 获取到返回 view 实例，且加入到 Map 中，反之获取不到返回 null
     */
    public synchronized RenderView acquireView(String key) {

        RenderView renderView = null;

        // Without a pool, null is returned and nothing is cached.
        if (viewPool != null) {
            int size = viewCache.size();
            renderView = viewPool.obtainView(key, size);
            if (renderView == null) {
                return null;
            }
            // The view is tagged with the key and cached only after the pool has handed one out.
            renderView.setViewId(key);
            viewCache.put(key, renderView);
        }

        return renderView;
    }

    /**
     * view 的回收
     *
     * @param memberUid
     */
    public synchronized void releaseView(String memberUid) {

        RenderView renderView = viewCache.get(memberUid);
        if (renderView == null) {
            LogFacade.info("ConfCtl_Info", "[resetView] viewId=" + memberUid + " is not in mViewCache");
            return;
        }

        // Reset before it goes back to the pool.
        renderView.reset();
        viewCache.remove(memberUid);

        if (viewPool != null) {
            viewPool.recycleView(memberUid, renderView);
        }
    }

    /**
     * 清除所有成员对象和 view 缓存
     */
    public void clearAll(){
        // Unlike releaseView, views here are neither reset nor returned to the pool.
        if(memberMap != null){
            memberMap.clear();
        }
        if(viewCache != null){
            viewCache.clear();
        }
    }

    public String getConferenceId() {
        // Returns the creator id, which the controller uses as the conference id; the result is
        // null until a create or join result is stored.
        if(null == conferenceInfo)
        {
            return null;
        }else{
            return conferenceInfo.getCreatorId();
        }
    }

    // =================== ************ ===================

    public void setConfId(String confId) {
        this.confId=confId;
    }

    public String getConfId() {
        return confId;
    }

    public void setViewPool(ViewPool viewPool) {
        this.viewPool = viewPool;
    }

    public ViewPool getViewPool() {
        return viewPool;
    }

    public Map<String, MemberInfoWrapper> getMemberMap(){
        return memberMap;
    }

    public boolean isActive(){
        // True when the conference info reports a non-zero member count; conferenceInfo must be
        // non-null.
        return conferenceInfo.getMemberCount() != 0;
    }

}
