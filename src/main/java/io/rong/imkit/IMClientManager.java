/*
 * Wraps the RongIM kit behind one shared manager. init stores the context and starts the kit, then
 * registers read-receipt types, a custom extension module, custom message types with their item
 * providers, a receive filter and a status listener. After init, callers connect with a token,
 * open and pin conversations, send an @all group message, log out, or add a 保存 entry to the
 * long-press menu of file messages. connect, logout and the pin-failure toast read the static
 * context that init sets, so init must run first. An in-memory map caches user profiles by id.
 */
package io.rong.imkit;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.igexin.sdk.PushManager;

import io.rong.imkit.message.dayexplain.DayexplainMessage;
import io.rong.imkit.message.daytopic.DayTopicMessage;
import io.rong.imkit.model.CustomUserInfo;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugins.CustomExtensionModule;
import io.rong.imkit.widget.provider.DayTopicProvider;
import io.rong.imkit.widget.provider.DayexplainProvider;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imkit.widget.provider.XFileMessageItemProvider;
import io.rong.imkit.widget.provider.XTextMessageItemProvider;
import io.rong.imkit.widget.provider.XVoiceMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMClientManager {
    private static final String TAG = "@@@-IMClientManager";
    private static IMClientManager instance;
    /**
     * Set only by init. connect dereferences it directly, so calling connect before init throws.
     */
    private static Context mContext;
    /**
     * Profiles cached by user id. No method here removes entries, so the map only grows for the
     * life of the manager.
     */
    private Map<String, CustomUserInfo> mCacheUserList = new HashMap<>();

    private IMClientManager() {
    }

    /**
     * Creates the shared manager on the first call and returns that same object on later calls.
     */
    public static IMClientManager getInstance() {
        if (instance == null) {
            synchronized (IMClientManager.class) {
                instance = new IMClientManager();
            }
        }
        return instance;
    }

    /**
     * RongIM.init runs before initSubModules because initSubModules calls RongIM.getInstance() on
     * the started kit.
     */
    public void init(Context context, String appKey) {
        mContext = context;
        RongIM.init(mContext, appKey);
        initSubModules();
    }

    private void initSubModules() {
        Conversation.ConversationType[] types = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,Conversation.ConversationType.DISCUSSION
        };
        RongIM.getInstance().setReadReceiptConversationTypeList(types);  //设置需要将已读回执的会话类型， 这些会话中的单聊消息阅读后会发送已读回执

        // Finds the first DefaultExtensionModule in the kit's list and swaps it for a
        // CustomExtensionModule; the break stops at that first match. If the list is null or holds
        // no default module, nothing is registered, so the custom module only ever appears as a
        // replacement.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) { //用自定义扩展模块替换默认扩展模块
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
            }
        }
        // 自定义语音消息item
        RongIM.registerMessageTemplate(new XVoiceMessageItemProvider(mContext));
        //自定义文本消息item
        RongIM.registerMessageTemplate(new XTextMessageItemProvider());
        //自定义文件消息item
        RongIM.registerMessageTemplate(new XFileMessageItemProvider());

        RongIM.registerMessageType(DayTopicMessage.class); //注册自定义消息类型及其provider
        RongIM.registerMessageTemplate(new DayTopicProvider());
        RongIM.registerMessageType(DayexplainMessage.class);
        RongIM.registerMessageTemplate(new DayexplainProvider());

        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

        //拦截消息
        registerReceiveMessageObserver(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                // Only a sender id of exactly "1" yields true. Calling equals on the literal also
                // covers a null sender id, which yields false.
                if ("1".equals(message.getSenderUserId()))
                    return true;
                return false;
            }
        });
        //监听连接状态
        initConnectionStatusListener();
    }

    private void initConnectionStatusListener() {
        // Each status branch only breaks, so the listener watches status changes, including a kick
        // by another device, without acting on any of them.
        RongIM.setConnectionStatusListener(connectionStatus -> {
            switch (connectionStatus) {

                case CONNECTED://连接成功。
                    break;
                case DISCONNECTED://断开连接。
                    break;
                case CONNECTING://连接中。
                    break;
                case NETWORK_UNAVAILABLE://网络不可用。
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 缓存用户的个人信息
     */
    public void putUser(String id, CustomUserInfo user) {
        Log.e("message==", id + "==00==" + user);
        // The first write wins: a second put for an id that is already cached is ignored.
        // putAllUser differs, because it overwrites existing entries. HashMap accepts a null id as
        // a key.
        if (!mCacheUserList.containsKey(id)) {
            mCacheUserList.put(id, user);
        }
    }

    /**
     * Copies every entry of map in and replaces any profile already cached under the same id; a
     * null map makes putAll throw.
     */
    public void putAllUser(Map<String, CustomUserInfo> map) {
        mCacheUserList.putAll(map);
    }

    /**
     * 获得指定缓存id的个人信息
     */
    public CustomUserInfo getUser(String id) {
        // Returns null both for an id that was never cached and for an id cached with a null
        // profile.
        return mCacheUserList.get(id);
    }

    /**
     * 缓存的用户个人信息大小
     */
    public int cacheSize() {
        return mCacheUserList.size();
    }

    /**
     * Connects without a token-refresh callback, so a rejected token is only logged.
     */
    public void connect(String token) {
        connect(token, null);
    }

    /**
     * 连接服务器
     */
    public void connect(String token, OnShouldGetTokenListener listener) {
        // Connects only when the current process name equals the package name, that is, in the
        // app's main process. In any other process, or when getCurProcessName finds no match and
        // returns null, the call does nothing and no callback fires.
        if (mContext.getApplicationInfo().packageName.equals(getCurProcessName(mContext.getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    Log.e(TAG, "onSuccess====" + s);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e(TAG, "onError====" + errorCode);
                }

                @Override
                public void onTokenIncorrect() {
                    Log.e(TAG, "onTokenIncorrect====");
                    // Only the token error reaches the caller; success and the other errors are
                    // just logged. The listener can fetch a fresh token and call connect again.
                    if (listener != null) {
                        listener.getToken();
                    }
                }
            });
        }
    }

    public String getCurProcessName(Context context) {
        // Scans the running processes for the entry whose pid equals this process's pid and
        // returns its name. The first match wins, and null means no entry matched.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 启动会话界面。
     *
     * @param mContext           应用上下文。
     * @param conversationType   会话类型。
     * @param targetUserId       要与之聊天的 Id。
     * @param conversationTitle  会话的标题。
     */
    public void startConversation(Context mContext, Conversation.ConversationType conversationType, String targetUserId, String conversationTitle) {
        // The mContext parameter shadows the static field, so the conversation opens from the
        // caller's context, not the one stored by init.
        RongIM.getInstance().startConversation(mContext, conversationType, targetUserId, conversationTitle);
    }

    /**
     * 设置用户信息提供者。
     *
     * @param isCacheUserInfo 是否缓存用户信息。
     */
    public void setUserInfoProvider(RongIM.UserInfoProvider userInfoProvider, boolean isCacheUserInfo) {
        // Only the kit's provider is set here; mCacheUserList is neither filled nor read by this
        // call.
        RongIM.setUserInfoProvider(userInfoProvider, isCacheUserInfo);
    }

    @Deprecated
    public void startCustomService(Context context) {
        // Opens a customer service chat with a fixed nickname and the title 在线客服.
        CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder()
                .nickName("融云")
                .build();
        RongIM.getInstance().startCustomerServiceChat(context, "YOUR_CUSTOMER_SERVICE_ID", "在线客服", csInfo);
    }

    /**
     * 断开连接。
     */
    public void disconnect() {
        RongIM.getInstance().disconnect();
    }

    /**
     * cid is the push alias to unbind, and the unbind uses the context stored by init.
     */
    public void logout(String cid) {
        // 先交给个推SDK处理该id，再登出融云
        PushManager.getInstance().unBindAlias(mContext, cid, true);
        RongIM.getInstance().logout();
    }

    /**
     * 设置会话是否置顶。
     *
     * @param mContext     调用的界面
     * @param targetUserId 会话ID
     * @param setTop       是否置顶
     */
    public void setConversationTop(Activity mContext, Conversation.ConversationType type, String targetUserId, boolean setTop) {
        // Does nothing for a null or empty id. Success is ignored, and only a failure shows a
        // toast.
        if (!TextUtils.isEmpty(targetUserId) && RongIM.getInstance() != null) {
            RongIM.getInstance().setConversationToTop(type, targetUserId, setTop, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // IMClientManager.mContext names the static field set by init, because the
                    // Activity parameter with the same name shadows it here.
                    Toast toast = Toast.makeText(IMClientManager.mContext, "设置失败", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            });
        }
    }

    /**
     * 群组发@所有人
     */
    @Deprecated
    public void atAllMessage(String groupId, Conversation.ConversationType conversationType, String msg) {
        // For example, msg "hi" becomes the text "@所有人\nhi", which puts the visible mention on its
        // own line above the body.
        TextMessage myTextMessage = TextMessage.obtain("@所有人\n" + msg);
        // The ALL type names no users, so the user id list and the mention text are both null.
        MentionedInfo mentionedInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null);
        myTextMessage.setMentionedInfo(mentionedInfo);

        Message message = Message.obtain(groupId, conversationType, myTextMessage);

        // Push content and push data are null and all three callbacks are empty, so a failed send
        // gives the caller no signal.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(Message message) {
                //消息成功存到本地数据库的回调
            }

            @Override
            public void onSuccess(Message message) {
                //消息发送成功的回调
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                //消息发送失败的回调
            }
        });
    }

    /**
     * 拦截接收消息
     */
    public void registerReceiveMessageObserver(RongIMClient.OnReceiveMessageListener listener) {
        // initSubModules installs its sender filter through this same method.
        RongIM.setOnReceiveMessageListener(listener);
    }

    /**
     * 保存收藏事件
     */
    public void registerConversationClickObserver(OnFavoriteClickListener listener) {
        // One action object is built per call and captured by both listeners below, so contains
        // and remove compare against this same instance.
        final MessageItemLongClickAction messageItemLongClickAction = new MessageItemLongClickAction.Builder()
                .title("保存")
                .actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage message) {
                        // With a null listener the entry still shows but does nothing. Returning
                        // true marks the click as consumed.
                        if (listener != null) {
                            listener.onFavorite(message);
                        }
                        return true;
                    }
                })
                .build();
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                //返回 true: 当前事件由上层处理,不往下分发 false: 由下层处理
                Log.e("message==", "====onMessageClick===" + RongContext.getInstance());
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }
            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                // Adjusts the shared long-press action list before returning false. The kit's own
                // long-press handling then runs and shows 保存 only for a FileMessage with a
                // non-empty extra. For example, a file with its extra set adds the entry once, and
                // the contains check stops duplicates. A text message, or a file with an empty
                // extra, removes the entry.
                MessageContent messageContent = message.getContent();
                Log.e("message==", "message_type===" + messageContent);
                if (messageContent != null && messageContent instanceof FileMessage) {
                    FileMessage fileMessage = (FileMessage) messageContent;
                    Log.e("message==", "extra===" + fileMessage.getExtra());
                    if (!TextUtils.isEmpty(fileMessage.getExtra())) {
                        if (!RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions().contains(messageItemLongClickAction))
                            RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(messageItemLongClickAction);
                    } else {
                        RongMessageItemLongClickActionManager.getInstance().removeMessageItemLongClickAction(messageItemLongClickAction);
                    }
                } else {
                    RongMessageItemLongClickActionManager.getInstance().removeMessageItemLongClickAction(messageItemLongClickAction);
                }
                return false;
            }
        });
        // Repeats the behavior listener's long-press logic, so the 保存 entry follows the same rule
        // whichever of the two listeners the kit calls.
        RongIM.setConversationClickListener(new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {

                Log.e("message==", "====onUserPortraitClick===" + RongContext.getInstance());
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                Log.e("message==", "====onUserPortraitLongClick===" + RongContext.getInstance());
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                Log.e("message==", "====onMessageClick===" + RongContext.getInstance());
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                Log.e("message==", "====onMessageLinkClick===" + RongContext.getInstance());
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                Log.e("message==", "====onMessageLongClick===" + RongContext.getInstance());
                MessageContent messageContent = message.getContent();
                Log.e("message==", "message_type===" + messageContent);
                // Same rule as above: add 保存 once for a FileMessage with a non-empty extra, and
                // remove it for anything else.
                if (messageContent != null && messageContent instanceof FileMessage) {
                    FileMessage fileMessage = (FileMessage) messageContent;
                    Log.e("message==", "extra===" + fileMessage.getExtra());
                    if (!TextUtils.isEmpty(fileMessage.getExtra())) {
                        if (!RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions().contains(messageItemLongClickAction))
                            RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(messageItemLongClickAction);
                    } else {
                        RongMessageItemLongClickActionManager.getInstance().removeMessageItemLongClickAction(messageItemLongClickAction);
                    }
                } else {
                    RongMessageItemLongClickActionManager.getInstance().removeMessageItemLongClickAction(messageItemLongClickAction);
                }
                return false;
            }

        });
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread. The task only logs the kit context three seconds
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("message==", "====initclick333===" + RongContext.getInstance());
            }
        }, 3000);
    }
}
