/*
 * Turns results and pushed events from the conference service into callbacks that the app receives
 * on the UI thread. Each request result arrives with a serial number, which is looked up in
 * CallbackRegistry. The stored listener is checked against the expected callback type, any JSON
 * payload is parsed through ConferenceJsonParser, and the outcome is posted with
 * ThreadUtil.runOnUiThread. Unrequested events arrive in one of two ways: through
 * onConferenceNotify, keyed by an int code, or through onNotifyEvent, keyed by the noteType inside
 * the JSON. A private handle method then fills a notification object and gives it to the single
 * ECConferenceListener set by setListener. Nothing is delivered when no matching callback or
 * listener is registered.
 */
package com.syrenor.sdk.core;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConferenceInfo;
import com.syrenor.sdk.ECConferenceListener;
import com.syrenor.sdk.ECConferenceManager;
import com.syrenor.sdk.ECConferenceMemberInfo;
import com.syrenor.sdk.ECConferenceProfile;
import com.syrenor.sdk.conference.ECConferenceCancelInviteNotification;
import com.syrenor.sdk.conference.ECConferenceCmdNotification;
import com.syrenor.sdk.conference.ECConferenceDeleteNotification;
import com.syrenor.sdk.conference.ECConferenceInviteNotification;
import com.syrenor.sdk.conference.ECConferenceInviteResultNotification;
import com.syrenor.sdk.conference.ECConferenceJoinNotification;
import com.syrenor.sdk.conference.ECConferenceKickOutNotification;
import com.syrenor.sdk.conference.ECConferenceMediaControlNotification;
import com.syrenor.sdk.conference.ECConferenceMemberInfoNotification;
import com.syrenor.sdk.conference.ECConferencePersonInfoChangeNotification;
import com.syrenor.sdk.conference.ECConferenceQuitNotification;
import com.syrenor.sdk.conference.ECConferenceRecomContactNotification;
import com.syrenor.sdk.conference.ECConferenceRemindBeforeNotification;
import com.syrenor.sdk.conference.ECConferenceSpeakingMembersNotification;
import com.syrenor.sdk.conference.ECConferenceSubscribeNotification;
import com.syrenor.sdk.conference.ECConferenceUpdateNotification;
import com.syrenor.sdk.core.conference.ConferenceConverter;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.model.CallbackRegistry;
import com.syrenor.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every overridden method here is void and is called by the service layer. Results therefore reach
 * the app only through callbacks posted to the UI thread, never through return values.
 */
public class ConferenceNotifier implements ConferenceServiceCallback
{
    private static final String TAG = Logger.getTag(ConferenceNotifier.class);

    /**
     * The one app-level receiver for pushed notifications and for onConferenceEvent. It stays null
     * until setListener is called, and every push path checks it and drops the event while it is
     * null. Request results do not go through it; they go to the per-request callbacks stored in
     * CallbackRegistry.
     */
    private ECConferenceListener listener; // 会议通知监听

    /**
     * Reads the top-level confId string from a JSON payload. When the key is absent or the text is
     * not a JSON object, confId stays null and is passed as is to StringUtil.nullAsEmpty. A parse
     * failure is logged rather than thrown, so callers never see the exception.
     */
    private String parseConferenceId(String so)
    {
        String confId = null;
        try
        {
            JSONObject json = new JSONObject(so);
            if (json.has("confId"))
            {
                confId = json.getString("confId");
            }
        }
        catch (JSONException e)
        {
            Logger.printErrStackTrace(TAG, e, "get Exception on parseConferenceID");
        }
        return StringUtil.nullAsEmpty(confId);
    }

    /**
     * Completes a create-meeting request. The registry entry holds both the app callback and, as
     * data, the ECConferenceInfo the caller supplied. That same object is updated from the
     * response and handed back, unlike onCreateConference, which builds a new object from the
     * response.
     */
    @Override
    public void onCreateMeeting(int serialNum, final int reason, String so)
    {
        CallbackRegistry.CallbackEntry createCb = CallbackRegistry.getCallback(serialNum);
        // One guard covers three cases with a single log line: no entry for this serial number, an
        // entry without a listener, or a listener of another callback type. In each case the
        // result is dropped and nothing reaches the app.
        if (null == createCb || null == createCb.listener
                || !(createCb.listener instanceof ECConferenceManager.ConferenceCreateCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceCreateCallback _callback = (ECConferenceManager.ConferenceCreateCallback) createCb.listener;
        // The cast relies on whoever registered this serial number having stored an
        // ECConferenceInfo as the entry's data.
        final ECConferenceInfo conference = (ECConferenceInfo) createCb.data;
        Logger.error("onCreateMeeting", "code is " + reason);
        // 814028 is handled like success: the conference id is taken from the result
        if (ConferenceConverter.isSuccess(reason) || reason == 814028)
        {
            // This runs only on success or on the extra code handled as success. Any other reason
            // code leaves the creator id as it was before filling.
            conference.setCreatorId(parseConferenceId(so));
        }
        try
        {
            // fillConference runs for every reason code, as long as the text parses as JSON. When
            // parsing fails, the exception is printed and logged, and the callback still fires
            // with the conference as it stood.
            ConferenceJsonParser.fillConference(conference, new JSONObject(so));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Logger.printErrStackTrace(TAG, e, " onCreateMeeting parse is error ");
        }
        // reason and conference are captured by the anonymous Runnable, which is why both are
        // final. The callback receives the same mutable object that was filled above.
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), conference);
            }
        });
        // Logged as soon as the Runnable is queued. It marks the hand-off to the UI thread, not
        // that the app callback has already run.
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Completes a media-control request. Only the reason code, wrapped by StringUtil.buildError,
     * reaches the ConferenceControlCallback.
     */
    @Override
    public void onMediaControl(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry mediaCtrlCb = CallbackRegistry.getCallback(serialNum);
        // Uses the same three-way guard as every serial-number result. A listener registered under
        // a different callback type is logged exactly like a missing one.
        if (null == mediaCtrlCb || null == mediaCtrlCb.listener
                || !(mediaCtrlCb.listener instanceof ECConferenceManager.ConferenceControlCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceControlCallback _callback = (ECConferenceManager.ConferenceControlCallback) mediaCtrlCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Same lookup, guard and UI-thread hand-off as onMediaControl, but the stored listener must be
     * a ConferenceStopCallback.
     */
    @Override
    public void onStopConference(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry speakerCb = CallbackRegistry.getCallback(serialNum);
        if (null == speakerCb || null == speakerCb.listener
                || !(speakerCb.listener instanceof ECConferenceManager.ConferenceStopCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceStopCallback _callback = (ECConferenceManager.ConferenceStopCallback) speakerCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Delivers app settings. parseAppSettings is called inside run(), so the JSON is parsed on the
     * UI thread. The payload parameter is final so that the Runnable can capture it.
     */
    @Override
    public void onAppSetting(int serialNum, final int reason, final String so)
    {
        CallbackRegistry.CallbackEntry appSettingCb = CallbackRegistry.getCallback(serialNum);
        if (null == appSettingCb || null == appSettingCb.listener
                || !(appSettingCb.listener instanceof ECConferenceManager.ConferenceAppSettingCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceAppSettingCallback _callback = (ECConferenceManager.ConferenceAppSettingCallback) appSettingCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Because parsing happens here rather than before posting, any unchecked exception
                // from parseAppSettings would surface on the UI thread rather than on the service
                // thread.
                _callback.onResult(StringUtil.buildError(reason), ConferenceJsonParser.parseAppSettings(so));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports the outcome of a member-count change to a ConferenceChangeMemberCallback, with the
     * wrapped reason as the only value.
     */
    @Override
    public void onSetMemberCount(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry setMemberCntCb = CallbackRegistry.getCallback(serialNum);
        if (null == setMemberCntCb || null == setMemberCntCb.listener
                || !(setMemberCntCb.listener instanceof ECConferenceManager.ConferenceChangeMemberCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceChangeMemberCallback _callback = (ECConferenceManager.ConferenceChangeMemberCallback) setMemberCntCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Unlike onCreateMeeting, this does not read the registry entry's data. The callback gets a
     * new conference that parseConference builds from the response text on the UI thread.
     */
    @Override
    public void onCreateConference(int serialNum, final int reason, final String so)
    {
        CallbackRegistry.CallbackEntry createConfCb = CallbackRegistry.getCallback(serialNum);
        if (null == createConfCb || null == createConfCb.listener
                || !(createConfCb.listener instanceof ECConferenceManager.ConferenceCreateCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceCreateCallback _callback = (ECConferenceManager.ConferenceCreateCallback) createConfCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), ConferenceJsonParser.parseConference(so));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Delivers a conference list through a ConferenceListCallback. parseConferenceList runs inside
     * run(), so its cost falls on the UI thread.
     */
    @Override
    public void onQueryConference(int serialNum, final int reason, final String so)
    {
        CallbackRegistry.CallbackEntry queryConfCb = CallbackRegistry.getCallback(serialNum);
        if (null == queryConfCb || null == queryConfCb.listener
                || !(queryConfCb.listener instanceof ECConferenceManager.ConferenceListCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceListCallback _callback = (ECConferenceManager.ConferenceListCallback) queryConfCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), ConferenceJsonParser.parseConferenceList(so));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Expects the same ConferenceInfoResultCallback type as onJoinConference, but passes the
     * result of parseJoinedConference rather than null.
     */
    @Override
    public void onQueryJoinedConference(int serialNum, final int reason, final String so)
    {
        CallbackRegistry.CallbackEntry queryJoinConfCb = CallbackRegistry.getCallback(serialNum);
        if (null == queryJoinConfCb || null == queryJoinConfCb.listener
                || !(queryJoinConfCb.listener instanceof ECConferenceManager.ConferenceInfoResultCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceInfoResultCallback _callback = (ECConferenceManager.ConferenceInfoResultCallback) queryJoinConfCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), ConferenceJsonParser.parseJoinedConference(so));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * The join result carries no conference object. The payload is not parsed, and the callback
     * always receives null as its second argument, so the receiver can rely only on the reason
     * code.
     */
    @Override
    public void onJoinConference(int serialNum, final int reason, String so)
    {
        CallbackRegistry.CallbackEntry joinConfCb = CallbackRegistry.getCallback(serialNum);
        if (null == joinConfCb || null == joinConfCb.listener
                || !(joinConfCb.listener instanceof ECConferenceManager.ConferenceInfoResultCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceInfoResultCallback _callback = (ECConferenceManager.ConferenceInfoResultCallback) joinConfCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), null);
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports an update outcome to a ConferenceUpdateCallback with the wrapped reason as the only
     * value.
     */
    @Override
    public void onUpdateConference(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry updateConfCb = CallbackRegistry.getCallback(serialNum);
        if (null == updateConfCb || null == updateConfCb.listener
                || !(updateConfCb.listener instanceof ECConferenceManager.ConferenceUpdateCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceUpdateCallback _callback = (ECConferenceManager.ConferenceUpdateCallback) updateConfCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * A single-member query is answered through the list-shaped MemberListCallback, the same type
     * used by onQueryMemberList and onQueryMembers.
     */
    @Override
    public void onQueryMemberInfo(int serialNum, final int reason, String so)
    {
        CallbackRegistry.CallbackEntry queryMemberInfoCb = CallbackRegistry.getCallback(serialNum);
        if (null == queryMemberInfoCb || null == queryMemberInfoCb.listener
                || !(queryMemberInfoCb.listener instanceof ECConferenceManager.MemberListCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.MemberListCallback _callback = (ECConferenceManager.MemberListCallback) queryMemberInfoCb.listener;
        // The list is built and filled on the calling thread, before posting, unlike the list
        // queries. Once parseConferenceMember returns, the list has exactly one element, whatever
        // that call returned.
        final List<ECConferenceMemberInfo> members = new ArrayList<ECConferenceMemberInfo>();
        members.add(ConferenceJsonParser.parseConferenceMember(so));
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), members);
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Delivers the full member list through a MemberListCallback. parseConferenceMemberList runs
     * on the UI thread inside run().
     */
    @Override
    public void onQueryMemberList(int serialNum, final int reason, final String so)
    {
        CallbackRegistry.CallbackEntry queryMemberListCb = CallbackRegistry.getCallback(serialNum);
        if (null == queryMemberListCb || null == queryMemberListCb.listener
                || !(queryMemberListCb.listener instanceof ECConferenceManager.MemberListCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.MemberListCallback _callback = (ECConferenceManager.MemberListCallback) queryMemberListCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), ConferenceJsonParser.parseConferenceMemberList(so));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Completes a file upload request. The ConferenceFileCallback receives only the wrapped
     * reason.
     */
    @Override
    public void onUploadConferenceFile(int serialNum, final int reason, String fileId)
    {
        CallbackRegistry.CallbackEntry uploadConfFileCb = CallbackRegistry.getCallback(serialNum);
        if (null == uploadConfFileCb || null == uploadConfFileCb.listener
                || !(uploadConfFileCb.listener instanceof ECConferenceManager.ConferenceFileCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceFileCallback _callback = (ECConferenceManager.ConferenceFileCallback) uploadConfFileCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Only the outcome of the invite request goes to the ConferenceInviteCallback. Invite-result
     * pushes with code or noteType 7 travel separately, through handleInviteResult, to the
     * app-level listener.
     */
    @Override
    public void onInvite(int serialNum, final int reason, String so)
    {
        CallbackRegistry.CallbackEntry inviteCb = CallbackRegistry.getCallback(serialNum);
        if (null == inviteCb || null == inviteCb.listener
                || !(inviteCb.listener instanceof ECConferenceManager.ConferenceInviteCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceInviteCallback _callback = (ECConferenceManager.ConferenceInviteCallback) inviteCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports a quit result to a ConferenceQuitCallback. A listener of another type is treated as
     * missing, and the result is dropped.
     */
    @Override
    public void onQuit(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry quitCb = CallbackRegistry.getCallback(serialNum);
        if (null == quitCb || null == quitCb.listener
                || !(quitCb.listener instanceof ECConferenceManager.ConferenceQuitCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceQuitCallback _callback = (ECConferenceManager.ConferenceQuitCallback) quitCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports a kick result to a ConferenceKickCallback. The pushed kick-out event, by contrast,
     * goes through handleKickOut to the app-level listener.
     */
    @Override
    public void onKick(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry kickCb = CallbackRegistry.getCallback(serialNum);
        if (null == kickCb || null == kickCb.listener
                || !(kickCb.listener instanceof ECConferenceManager.ConferenceKickCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceKickCallback _callback = (ECConferenceManager.ConferenceKickCallback) kickCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports a mute result to a ConferenceVoiceCallback, with the wrapped reason as the only
     * value passed on.
     */
    @Override
    public void onMute(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry muteCb = CallbackRegistry.getCallback(serialNum);
        if (null == muteCb || null == muteCb.listener
                || !(muteCb.listener instanceof ECConferenceManager.ConferenceVoiceCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceVoiceCallback _callback = (ECConferenceManager.ConferenceVoiceCallback) muteCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports a role change result to a ConferenceRoleCallback, through the same guard and
     * UI-thread hand-off as the other status-only results.
     */
    @Override
    public void onSetRole(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry roleCb = CallbackRegistry.getCallback(serialNum);
        if (null == roleCb || null == roleCb.listener
                || !(roleCb.listener instanceof ECConferenceManager.ConferenceRoleCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceRoleCallback _callback = (ECConferenceManager.ConferenceRoleCallback) roleCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports a record request result to a ConferenceMediaCallback.
     */
    @Override
    public void onRecord(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry recordCb = CallbackRegistry.getCallback(serialNum);
        if (null == recordCb || null == recordCb.listener
                || !(recordCb.listener instanceof ECConferenceManager.ConferenceMediaCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceMediaCallback _callback = (ECConferenceManager.ConferenceMediaCallback) recordCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports an auto-record setting result. The stored listener must be a
     * ConferenceAbstractCallback, or the result is logged and dropped.
     */
    @Override
    public void onSetAutoRecord(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry recordCb = CallbackRegistry.getCallback(serialNum);
        if (null == recordCb || null == recordCb.listener
                || !(recordCb.listener instanceof ECConferenceManager.ConferenceAbstractCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceAbstractCallback _callback = (ECConferenceManager.ConferenceAbstractCallback) recordCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports an acceptance setting result to a ConferenceAcceptCallback.
     */
    @Override
    public void onSetAcceptable(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry setCb = CallbackRegistry.getCallback(serialNum);
        if (null == setCb || null == setCb.listener
                || !(setCb.listener instanceof ECConferenceManager.ConferenceAcceptCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceAcceptCallback _callback = (ECConferenceManager.ConferenceAcceptCallback) setCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports a live-control result to a ConferenceLiveCallback. The multi-operation live results
     * arrive instead through onLiveOperate.
     */
    @Override
    public void onLiveControl(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry liveCb = CallbackRegistry.getCallback(serialNum);
        if (null == liveCb || null == liveCb.listener
                || !(liveCb.listener instanceof ECConferenceManager.ConferenceLiveCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceLiveCallback _callback = (ECConferenceManager.ConferenceLiveCallback) liveCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * The string parameter is passed unchanged to each handler, which parses it as a full JSON
     * object. For example, code 2 sends the payload to handleJoin. Codes not listed, such as 6,
     * fall to default and are dropped; in this class, invites are handled only on the
     * onNotifyEvent path.
     */
    @Override
    public void onConferenceNotify(String confId, int notifier)
    {
        // The order of the cases has no effect. Codes 1, 4, 7 and 17 reach the same handlers as
        // noteType 1, 4, 7 and 17 in onNotifyEvent, so both paths build the same notification from
        // the same JSON.
        switch (notifier)
        {
            case 1:
                handleDelete(confId);
                break;
            case 2:
                handleJoin(confId);
                break;
            case 3:
                handleQuit(confId);
                break;
            case 4:
                handleKickOut(confId);
                break;
            case 5:
                handleMemberInfo(confId);
                break;
            case 22:
                handleMediaControl(confId);
                break;
            case 17:
                handleUpdate(confId);
                break;
            case 19:
                handleCmd(confId);
                break;
            case 7:
                handleInviteResult(confId);
                break;
            default:
                break;
        }
    }

    /**
     * 会议语音定制数据通知
     */
    private void handleCmd(String so)
    {
        // The notification is created and filled before the listener check. A payload is therefore
        // parsed even when no listener will receive it.
        ECConferenceCmdNotification notification = new ECConferenceCmdNotification();
        try
        {
            JSONObject json = new JSONObject(so);
            if (json.has("confId"))
            {
                notification.conferenceId = json.getString("confId");
            }
            if (json.has("cmdData"))
            {
                notification.setCommand(json.getString("cmdData"));
            }
            // The sender's account is built from the top-level member id fields by fillMemberId.
            // Type and version are added only when their keys exist; otherwise they keep whatever
            // the new ECAccountInfo started with.
            ECAccountInfo info = new ECAccountInfo();
            ConferenceJsonParser.fillMemberId(json, info);
            if (json.has("memberIdType"))
            {
                info.setAccountType(ConferenceConverter.toAccountType(json.getInt("memberIdType")));
            }
            if (json.has("version"))
            {
                info.setAccountVersion(ConferenceConverter.toAccountVersion(json.getInt("version")));
            }
            notification.setAccount(info);
        }
        catch (JSONException e)
        {
            // A JSONException stops filling at the failing field but does not stop delivery. The
            // listener gets the notification with whatever fields were set before the failure.
            e.printStackTrace();
        }

        // This check runs on the calling thread. run() reads the field again when the UI thread
        // executes it, not the value seen here.
        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                // Every push handler ends with this same call. The app tells notifications apart
                // only by their concrete class.
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * 发言人列表通知
     * @param so data json.
     */
    @Override
    public void onSpeakingMembers(String so)
    {
        
        // This payload is shaped differently from the others. The member key holds JSON text, not
        // a nested object, so that text is parsed a second time to reach its members array.
        ECConferenceSpeakingMembersNotification notification = new ECConferenceSpeakingMembersNotification();
        try
        {
            JSONObject json = new JSONObject(so);
            
            if (json.has("confId"))
            {
                notification.setCurrentSpeaker(json.getString("confId"));
            }
            // Both lists are filled in one loop, so index i of the id list is always the account
            // id taken from index i of the account list.
            List<ECAccountInfo> accountInfos = new ArrayList<ECAccountInfo>();
            List<String> accountStrings = new ArrayList<String>();
            if (json.has("member"))
            {
                String accountInfoString = json.getString("member");
                
                JSONObject jsonObject = new JSONObject(accountInfoString);
               
                JSONArray accountArray = jsonObject.getJSONArray("members");
                // Each element must be a JSON object. An element without memberId still adds an
                // entry, with no id parsed into it, so both lists keep one entry per array
                // element.
                for (int i = 0; i < accountArray.length(); i++)
                {
                    ECAccountInfo accountInfo = new ECAccountInfo();
                    JSONObject accountJson = accountArray.getJSONObject(i);
                    if (accountJson.has("memberId"))
                    {
                        ConferenceJsonParser.parseMemberIdString(accountJson.getString("memberId"), accountInfo);
                    }
                   
                    if (accountJson.has("memberIdType"))
                    {
                        int type = accountJson.getInt("memberIdType");
                        accountInfo.setAccountType(ConferenceConverter.toAccountType(type));
                    }
                    accountInfos.add(accountInfo);
                    accountStrings.add(accountInfo.getAccountId());
                }
                
                // Both lists are set only when the member key exists and the loop completes.
                // Without the key, the notification carries neither list.
                notification.setSpeakingMembers(accountInfos);
                notification.setSpeakingMemberIds(accountStrings);
            }
        }
        catch (Exception e)
        {
            // The catch takes any Exception, so several failures all end parsing quietly: bad
            // inner member text, a missing members array, or a non-object element. A failure
            // inside the loop leaves both lists unset, because the setters run after it.
            e.printStackTrace();
        }
        
        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
                
            }
        });
        
       
        Logger.debug(TAG, "notify UI success  ");
        
    }

    /**
     * 邀请结果通知
     */
    private void handleInviteResult(String so)
    {
        // Builds the notification for an invite result, reached through code 7 in
        // onConferenceNotify or noteType 7 in onNotifyEvent.
        ECConferenceInviteResultNotification notification = new ECConferenceInviteResultNotification();
        try
        {
            JSONObject json = new JSONObject(so);

            if (json.has("confId"))
            {
                notification.conferenceId = json.getString("confId");
            }

            ECAccountInfo info = new ECAccountInfo();
            if (json.has("invitee"))
            {
                // resultMessage first takes the account id that parseMemberIdString stores from
                // invitee. If cause is also present, it overwrites this below. For example, with
                // both keys present, the listener sees the cause text.
                ConferenceJsonParser.parseMemberIdString(json.getString("invitee"), info);
                notification.resultMessage = info.getAccountId();
            }

            if (json.has("inviteeIdType"))
            {
                info.setAccountType(ConferenceConverter.toAccountType(json.getInt("inviteeIdType")));
                notification.resultCode = json.getInt("inviteeIdType");
            }
            // The invitee account is attached even when neither invitee nor inviteeIdType is
            // present, as a freshly created ECAccountInfo.
            notification.setInvitee(info);

            // cause is read last, after the invitee fields, which is what makes it win over the
            // account id stored in resultMessage.
            if (json.has("cause"))
            {
                notification.resultMessage = json.getString("cause");
            }
        }
        catch (JSONException e)
        {
        }

        // The empty catch above discards parse errors without logging. The listener still receives
        // the notification with any fields set before the failure.
        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * 会议信息更新通知
     */
    private void handleUpdate(String so)
    {
        // Collects the operator account and the conference fields from an update payload. Every
        // key is optional and is read only when present.
        ECConferenceUpdateNotification notification = new ECConferenceUpdateNotification();
        try
        {
            JSONObject json = new JSONObject(so);
            ECAccountInfo info = new ECAccountInfo();
            // The operator account is built the same way as in handleCmd: fillMemberId first, then
            // type and version when their keys exist.
            ConferenceJsonParser.fillMemberId(json, info);

            if (json.has("memberIdType"))
            {
                info.setAccountType(ConferenceConverter.toAccountType(json.getInt("memberIdType")));
            }

            if (json.has("version"))
            {
                info.setAccountVersion(ConferenceConverter.toAccountVersion(json.getInt("version")));
            }
            // The operator is attached before any conference field is read. A later parse error
            // therefore still leaves the operator filled.
            notification.operator = info;
            
            if (json.has("confId"))
            {
                notification.conferenceId = json.getString("confId");
            }
            
            if (json.has("confName"))
            {
                notification.setTitle(json.getString("confName"));
            }
            if (json.has("contentType"))
            {
                // contentType goes through ConferenceJsonParser.toContentType, the same mapping
                // used by handleDelete, handleInvite and handleRemindBefore.
                notification.setContentType(ConferenceJsonParser.toContentType(json.getInt("contentType")));
            }
            if (json.has("action"))
            {
                notification.setMemberCount(json.getInt("action"));
            }
            if (json.has("state"))
            {
                notification.setMaxMembers(json.getInt("state"));
            }

            if (json.has("liveStartTime"))
            {
                notification.setEndTime(json.getString("liveStartTime"));
            }
            if (json.has("startTime"))
            {
                notification.setHostName(json.getString("startTime"));
            }
            if (json.has("confTopic"))
            {
                notification.setHostId(json.getString("confTopic"));
            }
            
            if (json.has("sendTime"))
            {
                notification.sendTime = json.getString("sendTime");
            }
            if (json.has("wbInfo"))
            {
                notification.setStartTime(json.getString("wbInfo"));
            }
            
            if(json.has("confRoomInfo"))
            {
                // The room info arrives as a string, and ConferenceJsonParser.parseConfRoom
                // converts it. The same call fills the room info in handleDelete, handleInvite and
                // handleRemindBefore.
                String roomInfo = json.getString("confRoomInfo");
                
                notification.setRoomInfo(ConferenceJsonParser.parseConfRoom(roomInfo));
            }
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * 会议成员属性、状态更新通知
     */
    private void handleMemberInfo(String so)
    {
        // Builds a member attribute or state change notification. Code 5 from onConferenceNotify
        // is the only path here.
        ECConferenceMemberInfoNotification notification = new ECConferenceMemberInfoNotification();

        try
        {
            JSONObject json = new JSONObject(so);

            if (json.has("confId"))
            {
                notification.conferenceId = json.getString("confId");
            }

            if (json.has("action"))
            {
                // action goes through ConferenceConverter.toMediaAction, as in handleMediaControl
                // and handleQuit.
                notification.action = ConferenceConverter.toMediaAction(json.getInt("action"));
            }

            List<ECConferenceMemberInfo> infos = new ArrayList<ECConferenceMemberInfo>();
            // Each member object is turned back into text and parsed again by
            // parseConferenceMember, which takes a string. An empty or absent members array leaves
            // infos empty, and setMembers still receives that empty list.
            if (json.has("members"))
            {
                JSONArray infoArray = json.getJSONArray("members");
                if (infoArray != null && infoArray.length() > 0)
                {
                    for (int i = 0; i < infoArray.length(); i++)
                    {
                        // The cast requires every array element to be a JSON object.
                        JSONObject info = (JSONObject) infoArray.get(i);
                        ECConferenceMemberInfo memberInfo = ConferenceJsonParser.parseConferenceMember(info.toString());
                        infos.add(memberInfo);
                    }
                }
            }
            // setMembers is reached only when the whole array parsed. An error inside the loop
            // leaves the members unset, although confId and action stay filled.
            notification.setMembers(infos);
        }
        catch (JSONException e)
        {

            e.printStackTrace();
        }

        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * 会议媒体控制通知
     */
    private void handleMediaControl(String so)
    {
        // Builds a media control notification. Code 22 from onConferenceNotify is the only path
        // here.
        ECConferenceMediaControlNotification notification = new ECConferenceMediaControlNotification();

        try
        {
            JSONObject json = new JSONObject(so);
            if (json.has("action"))
            {
                notification.action = ConferenceConverter.toMediaAction(json.getInt("action"));
            }

            if (json.has("confId"))
            {
                notification.conferenceId = json.getString("confId");
            }

            ECAccountInfo info = new ECAccountInfo();
            ConferenceJsonParser.fillMemberId(json, info);
            
            // mediaName is read immediately after fillMemberId. It therefore holds the member's
            // account id as parsed, before type and version are added to the same object.
            notification.mediaName = info.getAccountId();
            
            if (json.has("memberIdType"))
            {
                info.setAccountType(ConferenceConverter.toAccountType(json.getInt("memberIdType")));
                notification.mediaStatus = json.getInt("memberIdType");
            }
            if (json.has("version"))
            {
                info.setAccountVersion(ConferenceConverter.toAccountVersion(json.getInt("version")));
            }
            // The account is attached after type and version are set. It thus carries everything
            // read so far, even though mediaName was copied earlier.
            notification.setAccount(info);

            if (json.has("sendTime"))
            {
                notification.sendTime = json.getString("sendTime");
            }

            if (json.has("allMember"))
            {
                notification.setMediaType(json.getInt("allMember"));
            }
        }
        catch (JSONException e)
        {

            e.printStackTrace();
        }

        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");

    }

    /**
     * 成员被踢通知
     */
    private void handleKickOut(String so)
    {
        // Builds a kick-out notification. It is reached through code 4 in onConferenceNotify or
        // noteType 4 in onNotifyEvent, with the same JSON shape on both paths.
        ECConferenceKickOutNotification notification = new ECConferenceKickOutNotification();

        try
        {
            JSONObject json = new JSONObject(so);
            // confID 会议ID

            if (json.has("confId"))
            {
                notification.conferenceId = json.getString("confId");
            }

            ECAccountInfo info = new ECAccountInfo();
            // confName

            if (json.has("confName"))
            {
                notification.conferenceSubject = json.getString("confName");
            }

            if (json.has("startTime"))
            {
                notification.startTime = json.getString("startTime");
            }

            if (json.has("state"))
            {
                notification.kickOutType = json.getInt("state");
            }

            if (json.has("sendTime"))
            {
                notification.sendTime = json.getString("sendTime");
            }

            // The top-level member fields describe the account stored as kickedBy. The
            // kickedMembers array, read next, lists the removed members.
            ConferenceJsonParser.fillMemberId(json, info);
            if (json.has("memberIdType"))
            {
                info.setAccountType(ConferenceConverter.toAccountType(json.getInt("memberIdType")));
            }
            if (json.has("version"))
            {
                info.setAccountVersion(ConferenceConverter.toAccountVersion(json.getInt("version")));
            }

            List<ECConferenceMemberInfo> infos = new ArrayList<ECConferenceMemberInfo>();

            // An absent kickedMembers key leaves infos empty, and the notification still gets that
            // empty list.
            if (json.has("kickedMembers"))
            {
                JSONArray infoArray = json.getJSONArray("kickedMembers");
                for (int i = 0; i < infoArray.length(); i++)
                {
                    JSONObject tmp = (JSONObject) infoArray.get(i);
                    // Each kicked entry gets only a profile, built from its own memberId,
                    // memberIdType and version. No other member fields are parsed for it.
                    ECConferenceMemberInfo conferenceMemberInfo = new ECConferenceMemberInfo();

                    ECAccountInfo conferenceProfile = new ECAccountInfo();
                    ConferenceJsonParser.fillMemberId(tmp, conferenceProfile);

                    if (tmp.has("memberIdType"))
                    {
                        int type = tmp.getInt("memberIdType");
                        conferenceProfile.setAccountType(ConferenceConverter.toAccountType(type));
                    }
                    if (tmp.has("version"))
                    {
                        conferenceProfile.setAccountVersion(ConferenceConverter.toAccountVersion(tmp
                                .getInt("version")));
                    }
                    conferenceMemberInfo.setProfile(conferenceProfile);
                    infos.add(conferenceMemberInfo);
                }
            }

            // Both fields are assigned only after the loop finishes. A parse error anywhere above
            // leaves members and kickedBy unset, while the earlier scalar fields stay filled.
            notification.members = infos;
            notification.kickedBy = info;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * 离开会议通知
     */
    private void handleQuit(String so)
    {
        // Builds a leave notification. The leaving account comes from the top-level member id
        // fields, and action is mapped through toMediaAction.
        ECConferenceQuitNotification notification = new ECConferenceQuitNotification();
        try
        {
            JSONObject json = new JSONObject(so);

            if (json.has("confId"))
            {
                notification.conferenceId = json.getString("confId");
            }
            if (json.has("action"))
            {
                notification.mediaAction = ConferenceConverter.toMediaAction(json.getInt("action"));
            }
            ECAccountInfo info = new ECAccountInfo();
            ConferenceJsonParser.fillMemberId(json, info);
            if (json.has("memberIdType"))
            {
                info.setAccountType(ConferenceConverter.toAccountType(json.getInt("memberIdType")));
            }
            if (json.has("version"))
            {
                info.setAccountVersion(ConferenceConverter.toAccountVersion(json.getInt("version")));
            }
            // The account is stored last. A failure while reading type or version therefore leaves
            // accountInfo unset, even though confId and mediaAction were filled.
            notification.accountInfo = info;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * 加入会议通知
     */
    private void handleJoin(String so)
    {
        // Builds a join notification. It carries the joining account, an optional member list and,
        // when inviter is present, a host account.
        ECConferenceJoinNotification notification = new ECConferenceJoinNotification();
        try
        {
            JSONObject json = new JSONObject(so);
            if (json.has("confId"))
            {
                notification.conferenceId = json.getString("confId");
            }

            ECAccountInfo info = new ECAccountInfo();
            ConferenceJsonParser.fillMemberId(json, info);
            if (json.has("memberIdType"))
            {
                info.setAccountType(ConferenceConverter.toAccountType(json.getInt("memberIdType")));
            }
            if (json.has("version"))
            {
                info.setAccountVersion(ConferenceConverter.toAccountVersion(json.getInt("version")));
            }
            // members is optional. Without it, setMembers is never called and the notification
            // keeps whatever member list it was created with.
            if (json.has("members"))
            {
                List<ECConferenceMemberInfo> infos = new ArrayList<ECConferenceMemberInfo>();
                JSONArray array = json.getJSONArray("members");
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject tmp = (JSONObject) array.getJSONObject(i);
                    ECConferenceMemberInfo memberInfo = ConferenceJsonParser.parseConferenceMember(tmp.toString());
                    infos.add(memberInfo);
                }
                notification.setMembers(infos);
            }
            // setJoiner runs after the members loop. A bad members entry therefore ends parsing
            // before the joiner is attached.
            notification.setJoiner(info);

            if (json.has("inviter"))
            {
                ECAccountInfo hostInfo = new ECAccountInfo();
                // The host account takes its id directly from inviter, without
                // parseMemberIdString. It then reads the top-level memberIdType with getInt and no
                // has() guard, so a payload with inviter but no memberIdType throws and setHost is
                // skipped.
                hostInfo.setAccountId(json.getString("inviter"));
                hostInfo.setAccountType(ConferenceConverter.toAccountType(json.getInt("memberIdType")));
                if (json.has("version"))
                {
                    hostInfo.setAccountVersion(ConferenceConverter.toAccountVersion(json.getInt("version")));
                }
                notification.setHost(hostInfo);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * 会议删除通知
     */
    private void handleDelete(String so)
    {
        // Builds a delete notification. It is reached through code 1 in onConferenceNotify or
        // noteType 1 in onNotifyEvent.
        ECConferenceDeleteNotification notification = new ECConferenceDeleteNotification();
        try
        {
            JSONObject json = new JSONObject(so);
            if (json.has("confId"))
            {
                notification.conferenceId = json.getString("confId");
            }
            if (json.has("sendTime"))
            {
                notification.sendTime = json.getString("sendTime");
            }
            if (json.has("startTime"))
            {
                notification.setStartTime(json.getString("startTime"));
            }

            if (json.has("state"))
            {
                notification.setReasonCode(json.getInt("state"));
            }

            if (json.has("confName"))
            {
                notification.setConferenceName(json.getString("confName"));
            }

            if (json.has("contentType"))
            {
                notification.setContentType(ConferenceJsonParser.toContentType(json.getInt("contentType")));
            }
            if (json.has("action"))
            {
                // action is mapped through ConferenceConverter.toDeleteNotificationType rather
                // than toMediaAction, which the member and quit handlers use for the same key.
                notification.setDeleteType(ConferenceConverter.toDeleteNotificationType(json.getInt("action")));
            }
            
            if(json.has("confRoomInfo"))
            {
                Logger.debug(TAG, "logicDeleteMsg parse confroominfo");
                notification.setRoomInfo(ConferenceJsonParser.parseConfRoom(json.getString("confRoomInfo")));
            }
            
            // Joining with an empty string lets a missing room info be logged as the text null
            // instead of failing.
            Logger.debug(TAG,notification.getRoomInfo()+"");
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * Replaces any earlier listener. Passing null turns off delivery of every pushed notification
     * and of onConferenceEvent, while request callbacks through CallbackRegistry keep working.
     */
    @Override
    public void setListener(final ECConferenceListener listener)
    {
        this.listener = listener;
    }

    /**
     * Reports a conference setting result to a ConferenceSetCallback, through the same guard and
     * hand-off as the other status-only results.
     */
    @Override
    public void onConferenceSetting(int serialNum, final int reason, String so)
    {
        CallbackRegistry.CallbackEntry settingCb = CallbackRegistry.getCallback(serialNum);
        if (null == settingCb || null == settingCb.listener
                || !(settingCb.listener instanceof ECConferenceManager.ConferenceSetCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceSetCallback _callback = (ECConferenceManager.ConferenceSetCallback) settingCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Builds an invite notification from a noteType 6 payload. The msgId from onNotifyEvent
     * becomes its timestamp.
     */
    private void handleInvite(long msgId, String so)
    {
        ECConferenceInviteNotification notification = new ECConferenceInviteNotification();
        try
        {
            JSONObject json = new JSONObject(so);
            if (json.has("confId"))
            {
                notification.conferenceId3 = json.getString("confId");
            }
            if (json.has("confName"))
            {
                notification.conferenceName = json.getString("confName");
            }
            if (json.has("password"))
            {
                notification.password = json.getString("password");
            }
            if (json.has("appData"))
            {
                notification.inviteText = json.getString("appData");
            }
            if (json.has("mediaType"))
            {
                notification.inviteStatus = json.getInt("mediaType");
            }
            if (json.has("contentType"))
            {
                notification.setContentType(ConferenceJsonParser.toContentType(json.getInt("contentType")));
            }
            if (json.has("state"))
            {
                notification.duration = json.getInt("state");
            }
            if (json.has("startTime"))
            {
                notification.startTime = json.getString("startTime");
            }
            if (json.has("sendTime"))
            {
                notification.sendTime = json.getString("sendTime");
            }
            // The creator account is built from creator, creatorIdType and creatorName, and a
            // second account from the inviter keys. Each is attached even when none of its keys
            // were present, as an otherwise new ECAccountInfo.
            ECAccountInfo info = new ECAccountInfo();
            if (json.has("creator"))
            {
                ConferenceJsonParser.parseMemberIdString(json.getString("creator"), info);
                notification.conferenceNote = info.getAccountId();
            }
            if (json.has("creatorIdType"))
            {
                info.setAccountType(ConferenceConverter.toAccountType(json.getInt("creatorIdType")));
                notification.conferenceType = json.getInt("creatorIdType");
            }
            if (json.has("creatorName"))
            {
                // creatorName is stored in the account's client number field, and that stored
                // value is then copied into the notification.
                info.setClientNumber(json.getString(("creatorName")));
                notification.conferenceTitle = info.getClientNumber();
            }
            notification.setInvitee(info);
            ECAccountInfo inviterInfo = new ECAccountInfo();
            if (json.has("inviter"))
            {
                ConferenceJsonParser.parseMemberIdString(json.getString("inviter"), inviterInfo);
            }
            if (json.has("inviterIdType"))
            {
                inviterInfo.setAccountType(ConferenceConverter.toAccountType(json.getInt("inviterIdType")));
            }
            if (json.has("inviterName"))
            {
                inviterInfo.setClientNumber(json.getString(("inviterName")));
                notification.conferenceSubject = inviterInfo.getClientNumber();
            }
            // setInviter runs before the callImmediately, reserveEnable and room fields are read.
            // A failure there still leaves both accounts attached.
            notification.setInviter(inviterInfo);
            if (json.has("callImmediately"))
            {
                notification.confMode = json.getInt("callImmediately");
            }
            if (json.has("reserveEnable"))
            {
                notification.memberCount = json.getInt("reserveEnable");
            }
            if (json.has("confRoomInfo"))
            {
                Logger.debug("conf","parse ivitenotification");
                notification.setRoomInfo(ConferenceJsonParser.parseConfRoom(json.getString("confRoomInfo")));
                Logger.debug("conf","parse ivitenotification" + notification.getRoomInfo());
            }
            
            // The timestamp is set last inside the try. Any earlier JSONException leaves it unset,
            // even though the notification is still delivered.
            notification.setTimestamp(msgId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * Entry point for pushed JSON that carries its own noteType. The JSON is parsed once here to
     * choose a handler, and each handler parses it again from the same string.
     */
    @Override
    public void onNotifyEvent(String so, long msgId)
    {
        // Null or empty text is ignored before parsing, so nothing is logged for it.
        if (StringUtil.isNullOrEmpty(so))
        {
            return;
        }
        try
        {
            JSONObject json = new JSONObject(so);
            // getInt throws when noteType is missing or not numeric. The catch below logs that and
            // drops the event.
            int notifyType = json.getInt("noteType");
            // The chain tests noteType values one at a time. Values not listed, such as 5 or 22,
            // are ignored here; their handlers are reached only through onConferenceNotify.
            if (notifyType == 6)
            {
                Logger.debug(TAG, "onNotifyEvent for notetype 6 ");
                handleInvite(msgId, so);
            }
            else if (notifyType == 24)
            {
                Logger.debug(TAG, "onNotifyEvent for notetype 24 ");
                handleSubscribe(so);
            }
            else if (notifyType == 17)
            {
                Logger.debug(TAG, "onNotifyEvent for notetype 17 ");
                handleUpdate(so);
            }
            else if (notifyType == 1)
            {
                Logger.debug(TAG, "onNotifyEvent for notetype 1 ");
                handleDelete(so);
            }
            else if (notifyType == 30 || notifyType == 31)
            {
                // Both 30 and 31 go to handleAppParam, which picks the concrete notification from
                // the InnerType inside confAppParam.
                Logger.debug(TAG, "onNotifyEvent for notetype " + notifyType);
                handleAppParam(so);
            }
            else if (notifyType == 25)
            {
                Logger.debug(TAG, "onNotifyEvent for notetype 25");
                handleRemindBefore(so);
            }
            else if (notifyType == 4)
            {
                Logger.debug(TAG, "onNotifyEvent for notetype 4");
                handleKickOut(so);
            }
            else if (notifyType == 12)
            {
                Logger.debug(TAG, "onNotifyEvent for notetype 12");
                handleCancelInvite(so);
            }
            else if(notifyType == 7)
            {
                Logger.debug(TAG, "onNotifyEvent for notetype 7");
                handleInviteResult(so);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Logger.error(TAG, e.getMessage());
        }

    }

    private void handleCancelInvite(String so)
    {
        // Builds a notification that an invite was cancelled, from a noteType 12 payload.
        ECConferenceCancelInviteNotification notification = new ECConferenceCancelInviteNotification();
        try
        {
            JSONObject json = new JSONObject(so);
            // The whole payload is logged before any field is read, so malformed messages can
            // still be inspected in the log.
            Logger.debug(TAG, "logicCancelInviteMsg is " + json.toString());
            if (json.has("sendTime"))
            {
                notification.sendTime = json.getString("sendTime");
            }
            if (json.has("confId"))
            {
                notification.conferenceId = json.getString("confId");
            }
            List<ECConferenceMemberInfo> infos = new ArrayList<ECConferenceMemberInfo>();
            if (json.has("members"))
            {
                JSONArray infoArray = json.getJSONArray("members");
                if (infoArray != null && infoArray.length() > 0)
                {
                    for (int i = 0; i < infoArray.length(); i++)
                    {
                        JSONObject info = (JSONObject) infoArray.get(i);
                        // As in handleMemberInfo, each member object is turned back into text for
                        // parseConferenceMember.
                        ECConferenceMemberInfo memberInfo = ConferenceJsonParser.parseConferenceMember(info.toString());
                        infos.add(memberInfo);
                    }
                }
            }
            notification.setMembers(infos);
        }
        catch (Exception e)
        {
            // The catch takes any Exception rather than only JSONException. A members element that
            // is not a JSON object makes the cast throw ClassCastException, which also ends
            // parsing here instead of escaping.
            e.printStackTrace();
        }
        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * This handler builds nothing itself and checks no listener; it only selects a builder.
     * confAppParam must be a nested JSON object. A missing InnerType, an InnerType other than 1 or
     * 2, or a parse error means no notification is delivered.
     */
    private void handleAppParam(String so)
    {
        try
        {
            JSONObject param = new JSONObject(so);
            if (param.has("confAppParam"))
            {
                JSONObject appParam = param.getJSONObject("confAppParam");
                if (appParam.has("InnerType"))
                {
                    int innerType = appParam.getInt("InnerType");
                    if (innerType == 1)
                    {
                        handleRecomContact(appParam);
                    }
                    else if (innerType == 2)
                    {
                        handlePersonInfoChange(appParam);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reached only when InnerType is 2, so within this class setPersonState always receives 2.
     */
    private void handlePersonInfoChange(JSONObject json)
    {
        ECConferencePersonInfoChangeNotification notification = new ECConferencePersonInfoChangeNotification();
        try
        {
            if (json.has("InnerType"))
            {
                notification.setPersonState(json.getInt("InnerType"));
            }
            // parseProfiles throws on the first bad profile. setProfiles is then skipped, and Text
            // and Url are not read either, because they come after it.
            notification.setProfiles(parseProfiles(json));
            if (json.has("Text"))
            {
                notification.setPersonName(json.getString("Text"));
            }
            if (json.has("Url"))
            {
                notification.setPersonId(json.getString("Url"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * Maps each object in the optional Profiles array to an ECConferenceProfile, field by field,
     * skipping absent keys. A missing array gives an empty list. A failure propagates to the
     * caller instead of returning a partial list.
     */
    private List<ECConferenceProfile> parseProfiles(JSONObject parentJson) throws JSONException
    {
        List<ECConferenceProfile> profiles = new ArrayList<ECConferenceProfile>();
        if (parentJson.has("Profiles"))
        {
            JSONArray profileArray = parentJson.getJSONArray("Profiles");
            for (int i = 0; i < profileArray.length(); i++)
            {
                ECConferenceProfile profile = new ECConferenceProfile();
                // getJSONObject throws for an element that is not an object, which aborts the
                // whole list.
                JSONObject jsonProfile = profileArray.getJSONObject(i);
                if (jsonProfile.has("UserId"))
                {
                    profile.setProfileName(jsonProfile.getString("UserId"));
                }
                if (jsonProfile.has("NickName"))
                {
                    profile.setOwnerName(jsonProfile.getString("NickName"));
                }
                if (jsonProfile.has("PhotoUrl"))
                {
                    profile.setOwnerPhone(jsonProfile.getString("PhotoUrl"));
                }
                if (jsonProfile.has("Email"))
                {
                    profile.setOwnerEmail(jsonProfile.getString("Email"));
                }
                if (jsonProfile.has("Mobile"))
                {
                    profile.setOwnerCompany(jsonProfile.getString("Mobile"));
                }
                if (jsonProfile.has("Gender"))
                {
                    profile.setCapacity(jsonProfile.getInt("Gender"));
                }
                if (jsonProfile.has("UpdatedAt"))
                {
                    profile.setAccessCode(jsonProfile.getString("UpdatedAt"));
                }
                if (jsonProfile.has("UserType"))
                {
                    profile.setDuration(jsonProfile.getInt("UserType"));
                }
                if (jsonProfile.has("FirstLogin"))
                {
                    profile.setQuality(jsonProfile.getInt("FirstLogin"));
                }
                if (jsonProfile.has("CompanyUserId"))
                {
                    profile.setRemark(jsonProfile.getString("CompanyUserId"));
                }
                // Each profile is added even when none of its keys are present, so the list length
                // always matches the array length.
                profiles.add(profile);
            }
        }
        return profiles;
    }

    /**
     * Reached only when InnerType is 1, so setContactCount always receives 1 here, because
     * handleAppParam guarantees that the key exists.
     */
    private void handleRecomContact(JSONObject json)
    {
        ECConferenceRecomContactNotification notification = new ECConferenceRecomContactNotification();
        try
        {
            if (json.has("InnerType"))
            {
                notification.setContactCount(json.getInt("InnerType"));
            }
            // If parseProfiles throws, the contact count stays set but the profiles are left as
            // the notification was created.
            notification.setProfiles(parseProfiles(json));

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * Builds a reminder notification for a noteType 25 payload. Each key is optional, and the
     * organizer account is attached after the room info.
     */
    private void handleRemindBefore(String so)
    {
        ECConferenceRemindBeforeNotification notification = new ECConferenceRemindBeforeNotification();
        try
        {
            JSONObject json = new JSONObject(so);
            if (json.has("confId"))
            {
                notification.conferenceId = json.getString("confId");
            }
            if (json.has("confName"))
            {
                notification.setSubject(json.getString("confName"));
            }
            if (json.has("contentType"))
            {
                notification.setContentType(ConferenceJsonParser.toContentType(json.getInt("contentType")));
            }
            if (json.has("remindBeforeStart"))
            {
                notification.setRemindMinutes(json.getInt("remindBeforeStart"));
            }
            if (json.has("appData"))
            {
                notification.setStartTime(json.getString("appData"));
            }
            if (json.has("sendTime"))
            {
                notification.sendTime = json.getString("sendTime");
            }
            if (json.has("duration"))
            {
                notification.setEndTime(json.getString("duration"));
            }
            if (json.has("startTime"))
            {
                notification.setRemark(json.getString("startTime"));
            }
            
            if(json.has("confRoomInfo"))
            {
                notification.setRoomInfo(ConferenceJsonParser.parseConfRoom(json.getString("confRoomInfo")));
            }
            
            // The organizer account is assembled from creator, creatorIdType and creatorName. The
            // same values are copied into the extra fields as they are read.
            ECAccountInfo info = new ECAccountInfo();
            if (json.has("creator"))
            {
                ConferenceJsonParser.parseMemberIdString(json.getString("creator"), info);
                notification.extraInfo = info.getAccountId();
            }
            if (json.has("creatorIdType"))
            {
                info.setAccountType(ConferenceConverter.toAccountType(json.getInt("creatorIdType")));
                notification.extraCount = json.getInt("creatorIdType");
            }
            if (json.has("creatorName"))
            {
                /*Nick name*/
                info.setClientNumber(json.getString("creatorName"));
                notification.extraText = info.getClientNumber();
            }
            notification.setOrganizer(info);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Unlike most handlers, this one also logs the exception message, so the parse error
            // appears in the SDK log as well as in the stack trace.
            Logger.error(TAG, "ECConferenceRemindBeforeNotification parse error "
                    + e.getMessage());
        }
        if (listener == null)
        {
            Logger.error(TAG, " notify ui error listener is null");
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

    /**
     * Behaves the same as onQueryMemberList: a MemberListCallback receives
     * parseConferenceMemberList of the payload, parsed on the UI thread.
     */
    @Override
    public void onQueryMembers(int serialNum, final int reason, final String so)
    {
        CallbackRegistry.CallbackEntry queryMemberListCb = CallbackRegistry.getCallback(serialNum);
        if (null == queryMemberListCb || null == queryMemberListCb.listener
                || !(queryMemberListCb.listener instanceof ECConferenceManager.MemberListCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.MemberListCallback _callback = (ECConferenceManager.MemberListCallback) queryMemberListCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), ConferenceJsonParser.parseConferenceMemberList(so));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);

    }

    /**
     * Delivers a room list through a ConferenceRoomListCallback. parseConferenceRoomList runs
     * inside run() on the UI thread.
     */
    @Override
    public void onQueryConferenceRoom(int serialNum, final int reason, final String so)
    {
        CallbackRegistry.CallbackEntry queryConfRoomCb = CallbackRegistry.getCallback(serialNum);
        if (null == queryConfRoomCb || null == queryConfRoomCb.listener
                || !(queryConfRoomCb.listener instanceof ECConferenceManager.ConferenceRoomListCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceRoomListCallback _callback = (ECConferenceManager.ConferenceRoomListCallback) queryConfRoomCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), ConferenceJsonParser.parseConferenceRoomList(so));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports a room deletion result to a ConferenceDeleteCallback.
     */
    @Override
    public void onDeleteConferenceRoom(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry deleteCb = CallbackRegistry.getCallback(serialNum);
        if (null == deleteCb || null == deleteCb.listener
                || !(deleteCb.listener instanceof ECConferenceManager.ConferenceDeleteCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceDeleteCallback _callback = (ECConferenceManager.ConferenceDeleteCallback) deleteCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Expects the same ConferenceDeleteCallback type as onDeleteConferenceRoom. A request
     * registered with any other callback type gets nothing and only an error log.
     */
    @Override
    public void onOperateAbstract(int serialNum, final int reason, String confId)
    {
        CallbackRegistry.CallbackEntry deleteCb = CallbackRegistry.getCallback(serialNum);
        if (null == deleteCb || null == deleteCb.listener
                || !(deleteCb.listener instanceof ECConferenceManager.ConferenceDeleteCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceDeleteCallback _callback = (ECConferenceManager.ConferenceDeleteCallback) deleteCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Delivers one abstract through a ConferenceAbstractInfoCallback. parseConfAbstract runs on
     * the UI thread.
     */
    @Override
    public void onQueryAbstract(int serialNum, final int reason, final String so)
    {
        CallbackRegistry.CallbackEntry deleteCb = CallbackRegistry.getCallback(serialNum);
        if (null == deleteCb || null == deleteCb.listener
                || !(deleteCb.listener instanceof ECConferenceManager.ConferenceAbstractInfoCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceAbstractInfoCallback _callback = (ECConferenceManager.ConferenceAbstractInfoCallback) deleteCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), ConferenceJsonParser.parseConfAbstract(so));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Delivers an abstract list through a ConferenceAbstractsCallback. parseConfAbstractList runs
     * on the UI thread.
     */
    @Override
    public void onQueryAbstractList(int serialNum, final int reason, final String so)
    {
        CallbackRegistry.CallbackEntry deleteCb = CallbackRegistry.getCallback(serialNum);
        if (null == deleteCb || null == deleteCb.listener
                || !(deleteCb.listener instanceof ECConferenceManager.ConferenceAbstractsCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceAbstractsCallback _callback = (ECConferenceManager.ConferenceAbstractsCallback) deleteCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), ConferenceJsonParser.parseConfAbstractList(so));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports a resource update result to a ConferenceProfileCallback, with the wrapped reason as
     * the only value.
     */
    @Override
    public void onUpdateConferenceResource(int serialNum, final int reason, String so)
    {
        CallbackRegistry.CallbackEntry deleteCb = CallbackRegistry.getCallback(serialNum);
        if (null == deleteCb || null == deleteCb.listener
                || !(deleteCb.listener instanceof ECConferenceManager.ConferenceProfileCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceProfileCallback _callback = (ECConferenceManager.ConferenceProfileCallback) deleteCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Reports a publish result to a ConferencePublishCallback.
     */
    @Override
    public void onPublish(int serialNum, final int reason, String so)
    {
        CallbackRegistry.CallbackEntry deleteCb = CallbackRegistry.getCallback(serialNum);
        if (null == deleteCb || null == deleteCb.listener
                || !(deleteCb.listener instanceof ECConferenceManager.ConferencePublishCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferencePublishCallback _callback = (ECConferenceManager.ConferencePublishCallback) deleteCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * The result of a notify request, separate from the pushed onNotifyEvent. Only the reason
     * reaches the ConferenceNotifyCallback.
     */
    @Override
    public void onNotify(int serialNum, final int reason, String so)
    {
        CallbackRegistry.CallbackEntry deleteCb = CallbackRegistry.getCallback(serialNum);
        if (null == deleteCb || null == deleteCb.listener
                || !(deleteCb.listener instanceof ECConferenceManager.ConferenceNotifyCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceNotifyCallback _callback = (ECConferenceManager.ConferenceNotifyCallback) deleteCb.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * One result method serves four live operations. op decides both which callback type the
     * stored listener is cast to and what so1 and so2 mean.
     */
    @Override
    public void onLiveOperate(int serialNum, final String so1, final int reason, final String so2, int op)
    {

        CallbackRegistry.CallbackEntry updateConfCb = CallbackRegistry.getCallback(serialNum);
        // Only a missing registry entry is guarded here. There is no listener null or instanceof
        // check, so each cast below relies on the request having registered the callback type that
        // matches op.
        if (null == updateConfCb)
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        // op is compared with enum ordinals, so the mapping depends on the declaration order of
        // LiveOperateType. Reordering its constants changes which branch a given op takes. An op
        // that matches none of the four branches does nothing and logs nothing.
        if (op == ECConferenceManager.LiveOperateType.START.ordinal())
        {
            final ECConferenceManager.ConferenceLiveUrlCallback _callback = (ECConferenceManager.ConferenceLiveUrlCallback) updateConfCb.listener;
            // For START, so1 is passed on as the account id and so2 as the push URL.
            final String accountID = so1;
            final String pushUrl = so2;
            ThreadUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    _callback.onResult(StringUtil.buildError(reason), accountID, pushUrl);
                }
            });
            Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
        }
        else if (op == ECConferenceManager.LiveOperateType.STOP.ordinal())
        {
            // For STOP, only so1 is forwarded, as a single string of URLs.
            final ECConferenceManager.ConferenceStringCallback _callback = (ECConferenceManager.ConferenceStringCallback) updateConfCb.listener;
            final String urlList = so1;
            ThreadUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    _callback.onResult(StringUtil.buildError(reason), urlList);
                }
            });
            Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
        }
        else if (op == ECConferenceManager.LiveOperateType.GET_URLS.ordinal())
        {
            // For GET_URLS, so1 is passed on as the push URL and so2 as the pull URL, in that
            // order.
            final ECConferenceManager.ConferenceTwoStringCallback _callback = (ECConferenceManager.ConferenceTwoStringCallback) updateConfCb.listener;
            final String pushUrl = so1;
            final String pullUrl = so2;
            ThreadUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    _callback.onResult(StringUtil.buildError(reason), pushUrl, pullUrl);
                }
            });
            Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
        }
        else if (op == ECConferenceManager.LiveOperateType.SWITCH_MEMBER.ordinal())
        {
            // For SWITCH_MEMBER, the ConferenceJoinCallback receives only the wrapped reason.
            final ECConferenceManager.ConferenceJoinCallback _callback = (ECConferenceManager.ConferenceJoinCallback) updateConfCb.listener;
            ThreadUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    _callback.onResult(StringUtil.buildError(reason));
                }
            });
            Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
        }
    }

    /**
     * Forwards a conference event to the app listener without parsing anything. confID, reason and
     * diskSpace pass through unchanged, on the UI thread. They are final so the Runnable can
     * capture them.
     */
    @Override
    public void onConferenceEvent(final String confID, final int reason, final int diskSpace)
    {
        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onConferenceEvent(confID, reason, diskSpace);
            }
        });
        Logger.debug(TAG, "notify UI success  ");

    }

    /**
     * @param serialNum 序列号
     * @param reason 失败原因
     * @param accountID 返回结果
     */
    @Override
    public void onGetConferenceId(int serialNum, final int reason, final String accountID)
    {
        // accountID is forwarded as received, with no parsing, to a ConferenceIdCallback, after
        // the usual three-way guard.
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);
        if (null == callback || null == callback.listener
                || !(callback.listener instanceof ECConferenceManager.ConferenceIdCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceIdCallback _callback = (ECConferenceManager.ConferenceIdCallback) callback.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), accountID);
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * 获取录制文件列表回调
     * @param serialNum 序列号
     * @param reason 失败原因
     * @param so 返回json对象
     */
    @Override
    public void onQueryRecordFiles(int serialNum, final int reason, final String so)
    {
        // Delivers recorded files through a ConferenceRecordListCallback. parseRecordFileList runs
        // inside run() on the UI thread.
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);
        if (null == callback || null == callback.listener
                || !(callback.listener instanceof ECConferenceManager.ConferenceRecordListCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.ConferenceRecordListCallback _callback = (ECConferenceManager.ConferenceRecordListCallback) callback.listener;
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), ConferenceJsonParser.parseRecordFileList(so));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * 获取会议摘要列表回调
     * @param serialNum 序列号
     * @param reason 失败原因
     * @param so 返回json对象
     */
    @Override
    public void onQuerySummaryList(int serialNum, final int reason, final String so)
    {
        // Summary results are delivered through a DeviceConfigListCallback. A listener registered
        // under any other callback type is treated as missing.
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);
        if (null == callback || null == callback.listener
                || !(callback.listener instanceof ECConferenceManager.DeviceConfigListCallback))
        {
            Logger.error(TAG, "notify UI error callback null");
            return;
        }

        final ECConferenceManager.DeviceConfigListCallback _callback = (ECConferenceManager.DeviceConfigListCallback) callback.listener;

        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _callback.onResult(StringUtil.buildError(reason), ConferenceJsonParser.parseConfSummaryList(so));
            }
        });
        Logger.debug(TAG, "notify UI success serialNum %d", serialNum);
    }

    /*       ###########################################   订阅功能   ###########################################            */

    private void handleSubscribe(String so)
    {
        // Builds a subscribe notification from a noteType 24 payload. confId is stored as
        // subscribeId.
        ECConferenceSubscribeNotification notification = new ECConferenceSubscribeNotification();
        try
        {
            JSONObject json = new JSONObject(so);
            if (json.has("confId"))
            {
                notification.subscribeId = json.getString("confId");
            }
            if (json.has("confName"))
            {
                notification.confName = json.getString("confName");
            }
            if (json.has("password"))
            {
                notification.password = json.getString("password");
            }
            if (json.has("appData"))
            {
                notification.appData = json.getString("appData");
            }
            if (json.has("startTime"))
            {
                notification.startTime = json.getString("startTime");
            }
            if (json.has("duration"))
            {
                notification.duration = json.getString("duration");
            }
            ECAccountInfo info = new ECAccountInfo();
            if (json.has("sendTime"))
            {
                notification.sendTime = json.getString("sendTime");
            }
            // Unlike handleInvite, inviter is stored directly with setAccountId instead of going
            // through parseMemberIdString.
            if (json.has("inviter"))
            {
                info.setAccountId(json.getString("inviter"));
            }
            if (json.has("inviterIdType"))
            {
                info.setAccountType(ConferenceConverter.toAccountType(json.getInt("inviterIdType")));
            }
            // The account is attached even when neither inviter key is present, so the listener
            // always gets a non-null accountInfo unless parsing failed earlier.
            notification.accountInfo = info;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (listener == null)
        {
            Logger.error(TAG, "notify ui error listener is null");
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onConferenceNotification(notification);
            }
        });
        Logger.debug(TAG, "notify UI success  ");
    }

}
