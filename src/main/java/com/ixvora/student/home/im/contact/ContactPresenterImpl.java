/*
 * Sends contact, contact-detail, study-reminder and search requests through the shared
 * NetworkManager and passes each result to the attached view as a Message2 tagged with one of the
 * code constants. The first three deliver the server response as it arrives. The search chains a
 * second, local IM search through RongIMClient and delivers a single combined SearchResponse only
 * after that finishes. The contact, detail and search requests add the sid from AppPrefs and pass
 * the parameters through getRequestMap; the study-reminder request sends an empty map unchanged.
 */
package com.ixvora.student.home.im.contact;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.api.MindApi;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.ContactResponse;
import com.ixvora.student.model.SearchResponse;
import com.ixvora.student.model.StudyMindResponse;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.Logger;

import io.reactivex.Observable;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Presenter that wraps each request result in a Message2 whose what is one of the codes below,
 * and the view dispatches on that code. Loading is shown in onRequestPre and hidden on success or
 * error. View access is guarded because the view may be detached before a callback arrives.
 */
public class ContactPresenterImpl extends IContactPresenter {

    /**
     * Distinct consecutive codes that the view compares against msg.what; IMSearchActivity reacts
     * only to CONTACT_IM_SEARCH_SUCCESS and ignores the others.
     */
    public static final int CONTACT_LIST_SUCCESS = 4369;
    public static final int CONTACT_DETAIL_LIST_SUCCESS = 4370;
    public static final int CONTACT_STUDY_REMIND_SUCCESS = 4371;
    public static final int CONTACT_IM_SEARCH_SUCCESS = 4372;

    /**
     * Sent as the "limit" parameter of the search request, so the server is asked for at most 10
     * matches.
     */
    public static final int PAGE_COUNT = 10;

    @Override
    void acceptContacts(String structId) {
        Map<String, String> paramas = new HashMap<String, String>();
        paramas.put("structId", structId);
        paramas.put("sid", AppPrefs.getSid());
        // The map returned by getRequestMap, not paramas itself, is what the service call
        // receives.
        Map<String, String> maps = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(paramas);
        Observable<ContactResponse> observable = MindApi.getMindService().getContacts(maps);
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<ContactResponse>() {
            @Override
            public void requestSuccess(ContactResponse contactResponse) {
                // The view check comes first, so a detached view receives neither hideLoading nor
                // the message.
                if (null == getView()) return;
                getView().hideLoading();
                Message2 message = new Message2();
                message.obj = contactResponse;
                message.what = CONTACT_LIST_SUCCESS;
                getView().handleMessage(message);
            }

            // Left empty, so hiding the loading indicator depends entirely on requestSuccess and
            // onRequestError.
            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestPre() {
                if (null == getView()) return;
                getView().showLoading();
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // The exception is handled before the view check, so errors are still reported
                // after the view has detached.
                BaseApplication.dealWithException(e);
                if (null == getView()) return;
                getView().hideLoading();

            }
        });
    }

    @Override
    void acceptContactDetails(String structId) {
        Map<String, String> paramas = new HashMap<String, String>();
        paramas.put("structId", structId);
        paramas.put("sid", AppPrefs.getSid());
        Map<String, String> maps = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(paramas);
        Observable<ContactResponse> observable = MindApi.getMindService().getContactsList(maps);
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<ContactResponse>() {
            @Override
            public void requestSuccess(ContactResponse contactResponse) {
                if (null == getView()) return;
                getView().hideLoading();
                Message2 message = new Message2();
                message.obj = contactResponse;
                message.what = CONTACT_DETAIL_LIST_SUCCESS;
                getView().handleMessage(message);
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestPre() {
                if (null == getView()) return;
                getView().showLoading();
            }

            @Override
            public void onRequestError(IxleriaException e) {
                BaseApplication.dealWithException(e);
                if (null == getView()) return;
                getView().hideLoading();

            }
        });
    }

    @Override
    void acceptStudyReminds() {
        // Unlike the other requests, no sid is added and getRequestMap is not applied; the empty
        // map goes to the service as it is.
        HashMap<String, String> params = new HashMap<String, String>();
        Observable<StudyMindResponse> observable = MindApi.getMindService().getStudyMind(params);

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<StudyMindResponse>() {
            @Override
            public void requestSuccess(StudyMindResponse studyMindResponse) {
                if (null == getView()) return;
                getView().hideLoading();
                Message2 message = new Message2();
                message.obj = studyMindResponse;
                message.what = CONTACT_STUDY_REMIND_SUCCESS;
                getView().handleMessage(message);
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestPre() {
                if (null == getView()) return;
                getView().showLoading();

            }

            @Override
            public void onRequestError(IxleriaException e) {
                BaseApplication.dealWithException(e);
                if (null == getView()) return;
                getView().hideLoading();

            }
        });
    }

    @Override
    void acceptSearchResult(final String searchKey) {
        Map<String, String> paramas = new HashMap<String, String>();
        paramas.put("name", searchKey);
        paramas.put("limit", String.valueOf(PAGE_COUNT));
        paramas.put("sid", AppPrefs.getSid());
        Map<String, String> maps = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(paramas);
        Observable<SearchResponse> observable = MindApi.getMindService().searchContacts(maps);
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<SearchResponse>() {
            @Override
            public void requestSuccess(SearchResponse searchResponse) {
                // A null response or a null obj is replaced with an empty one, so searchIMChat can
                // call getObj().setImChats and the view always receives a non-null obj.
                if (searchResponse == null) {
                    searchResponse = new SearchResponse();
                }
                if (searchResponse.getObj() == null) {
                    searchResponse.setObj(new SearchResponse.SearchResult());
                }
                // Loading stays visible at this point and is hidden only in the IM search
                // callbacks, so the view receives a single message after both searches.
                searchIMChat(searchResponse, searchKey);
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestPre() {
                if (null == getView()) return;
                getView().showLoading();

            }

            @Override
            public void onRequestError(IxleriaException e) {
                BaseApplication.dealWithException(e);
                if (null == getView()) return;
                getView().hideLoading();

            }
        });
    }

    /**
     * Searches local IM conversations, both private and group, for the key in the three listed
     * message types, then merges any hits into the server response as imChats.
     */
    private void searchIMChat(final SearchResponse searchResponse, String searchKey) {
        RongIMClient.getInstance().searchConversations(searchKey, new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP}, new String[]{"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg"}, new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
            @Override
            public void onSuccess(List<SearchConversationResult> searchConversationResults) {
                if (null == getView()) return;
                getView().hideLoading();
                // A null or empty result list leaves imChats untouched, so the view decides
                // between sections based on the server data alone.
                if (searchConversationResults != null && searchConversationResults.size() > 0) {
                    searchResponse.getObj().setImChats(searchConversationResults);
                }
                Message2 message = new Message2();
                message.obj = searchResponse;
                message.what = CONTACT_IM_SEARCH_SUCCESS;
                getView().handleMessage(message);
            }

            // A failed IM search still delivers the server results under the success code, so the
            // screen falls back to contacts and groups. The error is logged before the view check.
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Logger.logError("IM", e.getMessage() + "-" + e.getValue());
                if (null == getView()) return;
                getView().hideLoading();
                Message2 message = new Message2();
                message.obj = searchResponse;
                message.what = CONTACT_IM_SEARCH_SUCCESS;
                getView().handleMessage(message);
            }
        });
    }
}
