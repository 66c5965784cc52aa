/*
 * Sets up and wraps the RongIM chat SDK for the app as one lazily created singleton. The private
 * constructor registers user-info lookup, connection-state handling, the extension, notification,
 * conversation-list and conversation screens, click handling and the two custom card message
 * types, all before any connect call. A peer's profile is fetched from the app server by a POST
 * with view=im_user_info and pushed back into the SDK cache through refreshUserInfo.
 * openPrivateChat is the main entry point: it checks the stored Rong token and the user's own id,
 * connects through connect only when needed, then routes to the chat screen via startConversation.
 */
package com.norreza.employer.android.chat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norreza.employer.android.MessageActivity;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.conversationlist.PrivateConversationProvider2;
import com.norreza.employer.android.messagecard.BusCardMessageProvider;
import com.norreza.employer.android.messagecard.TaskCardMessageProvider;
import com.norreza.employer.android.ucenter.UCenterAuthConfig;
import com.norreza.employer.android.rongim.activity.ConversationActivity;
import com.norreza.employer.android.rongim.messagemodel.BusCardMessage;
import com.norreza.employer.android.rongim.messagemodel.TaskCardMessage;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one shared instance in a static field, so the SDK registrations in the constructor run
 * once per created instance.
 */
public class ChatManager {

    /**
     * Set by init, or lazily by getInstance with the application context when nobody called init
     * first.
     */
    private static ChatManager instance;
    /**
     * Context captured at creation; used for SharedManager lookups, the request root URL, the
     * login-conflict broadcast and the notification PendingIntent.
     */
    private Context context;

    /**
     * Every init step installs a global setting on the SDK, and the order groups user info and
     * connection handling before the UI configuration. setMessageAttachedUserInfo(true) asks the
     * SDK to carry user info along with messages.
     */
    private ChatManager(Context context) {
        this.context = context;
        initUserInfoProvider();
        initConnectionListener();
        initExtensionConfig();
        initNotification();
        initConversationListProvider();
        initConversationListConfig();
        initConversationActivity();
        initConversationClickListener();
        registerMessageTypes();
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * Called by the SDK's user-info provider for an unknown id. The request runs asynchronously,
     * and the method returns before any response. The parsed user reaches the SDK only through
     * refreshUserInfo in the success callback, not through the return value.
     */
    private UserInfo loadUserInfo(String userId) {
        final UserInfo[] userInfo = new UserInfo[1];
        // These are the same parameters the portrait-click handler sends, so both paths hit the
        // same server view for a given user_id.
        Map<String, String> paramsMap=new HashMap<String, String>();
        paramsMap.put("view","im_user_info");
        paramsMap.put("user_id",userId);
        paramsMap.put("appver",String.valueOf(BaseApplication.versionCode));
        paramsMap.put("symbol", BaseApplication.url_var);
        paramsMap.put("access_token", SharedManager.getInstance(context).getUser_Access_Token());
        // source is one comma-joined string, for example
        // "Android,<versionName>,<brand>,<model>,<osVersion>,<source>", in that fixed order.
        paramsMap.put("source","Android,"+BaseApplication.versionName+","+ BaseApplication.deviceBrand+","+BaseApplication.deviceModel+","+BaseApplication.osVersion+","+BaseApplication.source);

        Request request = OkGo.post(SplashManager.getInstance(context).loadRootUrl()+"m.php?do=user");
        // Tags the request with this instance's hash code so OkGo can group or cancel requests
        // from this manager together.
        request.tag(Integer.valueOf(hashCode()));
        // The empty boolean array passes no replace flag to OkGo's params varargs.
        request.params(paramsMap, new boolean[0]);
        request.execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> resp) {
                        try {
                            String body = resp.body();
                            JSONObject obj = new JSONObject(body);
                            // getInt throws when status is missing or not numeric; the catch below
                            // swallows that, so no cache update happens.
                            int status = obj.getInt("status");

                            // Any status other than 1 is ignored without feedback, and the SDK
                            // keeps whatever user info it already had.
                            if (status == 1) {
                                JSONObject dataObj = obj.getJSONObject("data");
                                String uid = JsonFormat.getJSONString(dataObj, "uid");
                                String shopName = JsonFormat.getJSONString(dataObj, "shop_name");
                                // Display name falls back to username when shop_name is empty. For
                                // example, a shop_name of "" with username "amy" caches the name
                                // "amy".
                                if(TextUtil.isEmpty(shopName)){
                                    shopName = JsonFormat.getJSONString(dataObj, "username");
                                }
                                String avatar = JsonFormat.getJSONString(dataObj, "avatar");
                                UserInfo user = new UserInfo(uid, shopName, Uri.parse(avatar));
                                // Refreshing the SDK cache is what makes the new name and avatar
                                // appear in open conversation views.
                                ChatManager.this.refreshUserInfo(user);
                            }

                        } catch (Exception e) {
                            // Malformed JSON or a missing data object ends here with only a stack
                            // trace.
                            e.printStackTrace();
                        }
                    }
                });
        return userInfo[0];
    }

    /**
     * Double-checked creation: the outer check skips locking once an instance exists, and the
     * inner check stops two racing threads from both running the constructor.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager(context);
                }
            }
        }
    }

    /**
     * Always opens a PRIVATE conversation with userId as target. The bundle gets title and an
     * indexTime of 0 only when name is non-empty; otherwise an empty bundle is passed and the
     * screen picks its own title.
     */
    private void startConversation(Context context, String userId, String name) {
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("title", name);
            bundle.putLong("indexTime", 0);
        }
        RouteUtils.routeToConversationActivity(context, type, userId, bundle);
    }

    /**
     * Both steps are needed for custom cards: the client registration lets the SDK encode and
     * decode BusCardMessage and TaskCardMessage, and the providers let the conversation view
     * render them.
     */
    private void registerMessageTypes(){
        List<Class<? extends MessageContent>> myMessages = new ArrayList<>();
        myMessages.add(BusCardMessage.class);
        myMessages.add(TaskCardMessage.class);
        RongIMClient.registerMessageType(myMessages);

        RongConfigCenter.conversationConfig().addMessageProvider(new BusCardMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new TaskCardMessageProvider());
    }

    /**
     * Never returns null, because it falls back to init with BaseApplication's context.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            init(BaseApplication.getContext());
        }
        return instance;
    }

    /**
     * The single global status listener. Every status is logged; only
     * KICKED_OFFLINE_BY_OTHER_CLIENT and CONN_USER_BLOCKED cause side effects.
     */
    private void initConnectionListener() {
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {

            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // The block state is reset on every status change, so it stays 1 only while the latest
                // status is CONN_USER_BLOCKED.
                UCenterAuthConfig.blockState = 0;
                switch (connectionStatus) {

                    case CONNECTED://连接成功。

                        L.e("appbody", "RongIM连接成功");
                        break;
                    case UNCONNECTED://断开连接。

                        L.e("appbody", "RongIM断开连接");
                        break;
                    case CONNECTING://连接中。

                        L.e("appbody", "RongIM连接中");
                        break;
                    case NETWORK_UNAVAILABLE://网络不可用。

                        L.e("appbody", "RongIM网络不可用");
                        break;
                    // Another device signing in with the same account ends this session. The app
                    // is told by an implicit broadcast with action
                    // "action.employer.loginconflict", which receivers elsewhere must register
                    // for.
                    case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线

                        L.e("appbody", "RongIM用户账户在其他设备登录，本机会被踢掉线");
                        Intent intent = new Intent();
                        intent.setAction("action.employer.loginconflict");
                        //发送广播
                        context.sendBroadcast(intent);
                        break;
                    case TOKEN_INCORRECT://token不正确。

                        L.e("appbody", "RongIM token不正确");

                        break;
                    case SIGN_OUT://用户退出。

                        L.e("appbody", "RongIM用户退出");
                        break;
                    case SUSPEND://暂停。

                        L.e("appbody", "RongIM暂停");
                        break;
                    case TIMEOUT://超时。

                        L.e("appbody", "RongIM超时");
                        break;
                    case CONN_USER_BLOCKED://用户被封禁。

                        L.e("appbody", "RongIM用户被管理员封禁");

                        UCenterAuthConfig.blockState = 1;
                        break;
                }
            }
        });

    }

    /**
     * Replaces the SDK's click handling inside a conversation; only portrait click and message
     * long click add behaviour.
     */
    private void initConversationClickListener() {
        RongConfigCenter.conversationConfig().setConversationClickListener(new ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(final Context context, Conversation.ConversationType conversationType, final UserInfo userInfo, String targetId) {
                try {
                    // Clicking your own avatar does nothing but still returns true. A null stored
                    // user id makes equals throw, which lands in the outer catch and dismisses the
                    // dialog.
                    if (!SharedManager.getInstance(context).getUser_Id().equals(userInfo.getUserId())) {
                        ((ConversationActivity) context).showLoadingProgressDialog();
                        // Builds the same im_user_info request as loadUserInfo, here to find the
                        // clicked user's shop.
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("view","im_user_info");
                        paramsMap.put("user_id",userInfo.getUserId());
                        paramsMap.put("appver",String.valueOf(BaseApplication.versionCode));
                        paramsMap.put("symbol", BaseApplication.url_var);
                        paramsMap.put("access_token", SharedManager.getInstance(context).getUser_Access_Token());
                        paramsMap.put("source","Android,"+BaseApplication.versionName+","+ BaseApplication.deviceBrand+","+BaseApplication.deviceModel+","+BaseApplication.osVersion+","+BaseApplication.source);

                        Request request = OkGo.post(SplashManager.getInstance(context).loadRootUrl()+"m.php?do=user");
                        request.tag(Integer.valueOf(ChatManager.this.hashCode()));
                        request.params(paramsMap, new boolean[0]);
                        // Every path through the callbacks (success, parse failure, network error)
                        // dismisses the loading dialog shown before the request.
                        request.execute(new StringCallback(){
                                    @Override
                                    public void onSuccess(Response<String> resp) {
                                        try {
                                            ((ConversationActivity) context).dissprogressDialog();
                                            String body = resp.body();
                                            JSONObject obj = new JSONObject(body);
                                            int status = obj.getInt("status");
                                            String msg = obj.getString("msg");
                                            // On status 1 the shop check runs; otherwise the
                                            // server's msg text is shown as a toast.
                                            if(status==1){
                                                JSONObject data = obj.getJSONObject("data");

                                                // The shop page opens only when shop_id is
                                                // non-empty, not "0", and is_close is not -1. For
                                                // example, shop_id "12" with is_close "-1" opens
                                                // nothing, while an unparsable is_close stays 0 and
                                                // the page opens.
                                                String shopId = JsonFormat.getJSONString(data, "shop_id");
                                                int isClose = 0;
                                                try{
                                                    // A conversion failure keeps isClose at 0, which
                                                    // counts as open.
                                                    isClose = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "is_close"));
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                if (!TextUtil.isEmpty(shopId) && !"0".equals(shopId) && isClose !=-1) {
                                                    ShopHomepageActivity.launch(context, shopId);
                                                }
                                            }else{
                                                WKToast.show(context, msg);
                                            }
                                        }catch (Exception e){
                                            ((ConversationActivity) context).dissprogressDialog();
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onError(Response<String> resp) {
                                        // Network or HTTP failures only close the dialog; no
                                        // message is shown to the user.
                                        super.onError(resp);
                                        ((ConversationActivity) context).dissprogressDialog();
                                    }
                                });
                    }
                }catch (Exception e){
                    ((ConversationActivity) context).dissprogressDialog();
                    e.printStackTrace();
                }
                // Returning true marks the click as handled, so the SDK runs no default portrait
                // action even for the user's own avatar.
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String link, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                // Sets a shared flag that other code can read, then returns false so the SDK still
                // shows its normal long-press menu.
                UCenterAuthConfig.messageLongPressed = true;
                return false;
            }

            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                return false;
            }
        });
    }

    /**
     * Configures the conversation list. filtered passes the list through unchanged, isGathered
     * false keeps every conversation as its own row, and only PRIVATE and SYSTEM conversations are
     * listed.
     */
    private void initConversationListConfig() {
        RongConfigCenter.conversationListConfig().setDataProcessor(new DataProcessor<Conversation>() {
            @Override
            public List<Conversation> filtered(List<Conversation> list) {
                return list;
            }

            @Override
            public boolean isGathered(Conversation.ConversationType conversationType) {
                return false;
            }

            @Override
            public Conversation.ConversationType[] supportedTypes() {
                return new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM};
            }
        });
        // All four behaviour callbacks return false, so list clicks and long presses keep the
        // SDK's default handling.
        RongConfigCenter.conversationListConfig().setBehaviorListener(new ConversationListBehaviorListener() {

            /**
             * 点击会话列表 item 后执行。
             *
             * @param context      上下文。
             * @param view         触发点击的 View。
             * @param uiConversation 会话列表 item 数据。
             * @return 如果用户处理了该事件，返回 true, 否则返回 false。
             */
            @Override
            public boolean onConversationClick(Context context, View view, BaseUiConversation uiConversation) {
                return false;
            }

            /**
             * 长按会话列表 item 后执行。
             *
             * @param context      上下文。
             * @param view         触发点击的 View。
             * @param uiConversation 会话列表 item 数据。
             * @return 如果用户处理了该事件，返回 true, 否则返回 false。
             */
            @Override
            public boolean onConversationLongClick(Context context, View view, BaseUiConversation uiConversation) {
                return false;
            }

            /**
             * 点击会话列表 item 内的头像后执行。
             *
             * @param context          上下文。
             * @param conversationType 会话类型。
             * @param targetId         会话 id。
             * @return 如果用户处理了该事件，返回 true, 否则返回 false。
             */
            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
                return false;
            }

            /**
             * 长按会话列表 item 内的头像后执行。
             *
             * @param context          上下文。
             * @param conversationType 会话类型。
             * @param targetId         会话 id。
             * @return 如果用户处理了该事件，返回 true, 否则返回 false。
             */
            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
                return false;
            }
        });
    }

    /**
     * Routes the SDK's conversation-list screen to MessageActivity and swaps the stock
     * private-conversation row provider for PrivateConversationProvider2.
     */
    private void initConversationListProvider() {
        //聊天主页
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationListActivity, MessageActivity.class);
        RongConfigCenter.conversationListConfig().getProviderManager().replaceProvider(PrivateConversationProvider.class, new PrivateConversationProvider2());
    }

    /**
     * Makes SDK routing, including RouteUtils.routeToConversationActivity in startConversation,
     * open the app's own ConversationActivity.
     */
    private void initConversationActivity() {
        //会话界面
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationActivity.class);
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

    }

    /**
     * Installs BusCardExtensionConfig as the input extension configuration used by the
     * conversation screen.
     */
    private void initExtensionConfig() {
        //插件扩展
        RongExtensionManager.getInstance().setExtensionConfig(new BusCardExtensionConfig());
    }

    /**
     * Tapping an SDK notification opens MessageActivity. Request code 100 with FLAG_UPDATE_CURRENT
     * reuses one PendingIntent slot, updating its extras rather than creating another.
     */
    private void initNotification() {
        Intent intent = new Intent(context, MessageActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RongConfigCenter.notificationConfig().setPendingIntent(pendingIntent);
    }

    /**
     * The true flag asks the SDK to cache the user info it obtains, so lookups do not repeat for
     * ids it already knows.
     */
    private void initUserInfoProvider() {
        //用户信息提供者
        RongUserInfoManager.getInstance().setUserInfoProvider(new UserDataProvider.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String id) {
                // Delegates to loadUserInfo, whose result arrives later through refreshUserInfo.
                return loadUserInfo(id);
            }
        }, true);
    }

    /**
     * Connects with the stored Rong token. When the token is empty nothing happens and the
     * listener is never called, so callers waiting on it get no callback.
     */
    public void connect(final ConnectListener listener) {
        if(!TextUtil.isEmpty(SharedManager.getInstance(context).getRong_Token())){
            RongIM.connect(SharedManager.getInstance(context).getRong_Token(), new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userId) {
                    // A null listener is allowed; results are then simply dropped.
                    if (listener != null) {
                        listener.onSuccess(userId);
                    }
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                    // A bad token goes to onTokenIncorrect, and every other error code goes to
                    // onConnectError.
                    if (connectionErrorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                        if (listener != null) {
                            listener.onTokenIncorrect();
                        }
                    } else {
                        if (listener != null) {
                            listener.onConnectError(connectionErrorCode);
                        }
                    }
                }

                // Database open status is ignored.
                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }
            });
        }
    }

    /**
     * Pair with addUnReadObserver using the same observer instance, or the SDK keeps notifying it.
     */
    public void removeUnReadObserver(UnReadMessageManager.IUnReadMessageObserver observer) {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
    }

    /**
     * The varargs types limit which conversation types count toward the unread total given to the
     * observer.
     */
    public void addUnReadObserver(UnReadMessageManager.IUnReadMessageObserver observer, Conversation.ConversationType... conversationTypes) {
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, conversationTypes);
    }

    public void setTypingStatusListener(RongIMClient.TypingStatusListener typingStatusListener) {
        RongIMClient.setTypingStatusListener(typingStatusListener);
    }

    /**
     * Sends through the SDK with the given push text and data. All callbacks are empty, so the
     * caller learns nothing about progress, success or failure.
     */
    public void sendMessage(Message message, String pushContent, String pushData) {
        RongIM.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int progress) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Replaces the SDK's cached info for that user id; loadUserInfo relies on this.
     */
    public void refreshUserInfo(UserInfo userInfo) {
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * Only CONNECTED counts. CONNECTING, SUSPEND and every other status return false, so
     * openPrivateChat calls connect again in those states.
     */
    public  boolean isConnected(){
        if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns true once opening has started, which may still be waiting on an asynchronous
     * connect. Returns false for an empty Rong token or when userId is the user's own id.
     */
    public boolean openPrivateChat(final Context context, final String userId,final String userName){
        // Without a token a connection is impossible, so the user is sent to the login page
        // instead.
        if(TextUtil.isEmpty(SharedManager.getInstance(context).getRong_Token())){
            WKToast.show(context, "融云token为空，请重新登录");
            ActivityRouter.openLoginPage(context);
            return false;
        }
        if (!SharedManager.getInstance(context).getUser_Id().equals(userId)) {
            // Already connected goes straight to the chat screen; otherwise the screen opens from
            // the connect callbacks.
            if(!ChatManager.getInstance().isConnected()){
                //连接融云
                ChatManager.getInstance().connect(new ConnectListener() {
                    @Override
                    public void onTokenIncorrect() {
                        try {
                            // Posts an EventBusEvent with code 2 for other subscribers to react to
                            // the bad token; no screen is opened.
                            EventBusUtils.sendEvent(new EventBusEvent(2));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            //连接融云成功，跳转聊天界面
                            startConversation(context, userId,userName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConnectError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                        try {
                            // A blocked user or an already existing connection still opens the
                            // chat screen. Any other error code only shows a failure toast.
                            if (connectionErrorCode == RongIMClient.ConnectionErrorCode.RC_CONN_USER_BLOCKED || connectionErrorCode == RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST) {
                                startConversation(context, userId,userName);
                            } else {
                                //连接融云失败
                                WKToast.show(context, "融云登录失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                //跳转聊天
                startConversation(context, userId,userName);
            }
            // Reached before any asynchronous connect finishes, so true does not mean the chat
            // screen is already visible.
            return true;
        } else {
            WKToast.show(context, "不能和自己聊天");
        }
        return false;
    }

    /**
     * Ends the SDK session through RongIM.getInstance().logout().
     */
    public void logout(){
        RongIM.getInstance().logout();
    }

    public void updateCurrentUserInfo(){
        try{
            if(!TextUtil.isEmpty(SharedManager.getInstance(context).getRong_Token())){//如果融云token为空，则不更新用户信息
                // Display name falls back to the account name when the stored shop name is empty,
                // matching the shop_name to username fallback used for peers.
                String name = SharedManager.getInstance(context).getShopname();
                if(TextUtil.isEmpty(name)){
                    name = SharedManager.getInstance(context).getUser_Account();
                }
                // Builds the current user's profile from stored id and icon; any exception, for
                // example from a missing value, is caught and the SDK profile stays unchanged.
                UserInfo user = new UserInfo(SharedManager.getInstance(context).getUser_Id(), name, Uri.parse(SharedManager.getInstance(context).getUser_Icon()));
                RongIM.getInstance().setCurrentUserInfo(user);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Result of connect(). onTokenIncorrect covers only RC_CONN_TOKEN_INCORRECT, and every other
     * error code goes to onConnectError.
     */
    public interface ConnectListener {

        void onTokenIncorrect();

        /**
         * userId is the id the SDK reports for the connected account.
         */
        void onSuccess(String userId);

        void onConnectError(RongIMClient.ConnectionErrorCode connectionErrorCode);

    }
}
