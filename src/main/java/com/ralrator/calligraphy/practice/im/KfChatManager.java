/*
 * Lazily created singleton that sets up the customer-service chat SDK and opens chats for the
 * signed-in user. The first getInstance call sets the request base and gives the SDK start helper
 * a GlideImageLoader. startChat first reports app, device and user details as extra parameters,
 * then starts the chat. getUnreadCount queries unread messages only when a user is logged in. Both
 * identify the user by username for login type "1" and by nickname otherwise, together with the
 * user id.
 */
package com.ralrator.calligraphy.practice.im;

import android.os.Build;

import com.ralrator.calligraphy.practice.App;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;
import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import com.ralrator.calligraphy.practice.R;

public class KfChatManager {
    private static final String ACCESS_ID = "YOUR_ACCESS_ID";
    // 单例模式
    private static class SingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, so JVM class initialization
         * creates the instance lazily and exactly once, even across threads.
         */
        private static final KfChatManager INSTANCE = new KfChatManager();
    }
    public static KfChatManager getInstance() {
        return KfChatManager.SingletonHolder.INSTANCE;
    }
    private KfChatManager() {
        initKfSdk();
    }

    private KfStartHelper kfStartHelper;

    private void initKfSdk() {
        kfStartHelper = KfStartHelper.getInstance();
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        kfStartHelper.setImageLoader(new GlideImageLoader()); //加载图片
    }

    private String getLoginTypeName(String loginType) {
        // Login type codes "1" to "6" map to Chinese labels and any other code gives 未知. A null
        // loginType throws a NullPointerException from the string switch.
        switch (loginType) {
            case "1" : {
                return "账号登录";
            }
            case "2" : {
                return "微信登录";
            }
            case "3" : {
                return "QQ登录";
            }
            case "4" : {
                return "华为账号登录";
            }
            case "5" : {
                return "手机号登录";
            }
            case "6" : {
                return "验证码登录";
            }
            default: {
                return "未知";
            }
        }
    }
    private void reportUserParams(User user) {
        try {
            JSONObject extrasJson = new JSONObject();
            extrasJson.put("包名", "com.ralrator.calligraphy.practice");
            extrasJson.put("App版本", "v1.9.2");
            extrasJson.put("App名称", App.getInstance().getString(R.string.app_name));
            extrasJson.put("公司", App.getInstance().getString(R.string.company));
            extrasJson.put("渠道", App.getInstance().getString(R.string.channel));
            extrasJson.put("手机型号", Build.MODEL);
            extrasJson.put("手机类型", Build.BRAND);
            extrasJson.put("手机系统版本", Build.VERSION.RELEASE);
            extrasJson.put("AndroidSDK", Build.VERSION.SDK_INT);
            extrasJson.put("用户ID", user.getId());
            extrasJson.put("用户名", user.getUsername());
            extrasJson.put("用户昵称", user.getNickName());

            // Membership is read from UserSession, not from the passed user.
            extrasJson.put("会员用户", UserSession.getInstance().isVip() ? "是" : "不是");
            extrasJson.put("用户登录方式", getLoginTypeName(user.getLoginType()));

            // A JSONException from any put is only printed, so a failed report does not stop
            // startChat from opening the chat.
            IMChatManager.getInstance().setUserOtherParams("", extrasJson, false, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取客服消息未读数量
    public void getUnreadCount(IMChatManager.HttpUnReadListen listen) {
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }

        User user = UserSession.getInstance().getUser();

        String name = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        IMChatManager.getInstance().getMsgUnReadCountFromService(ACCESS_ID, name, user.getId(), listen);
    }

    // 主动调起客服
    public void startChat() {
        // There is no login check here, so callers must ensure a user is signed in; a null user
        // fails inside reportUserParams.
        User user = UserSession.getInstance().getUser();
        reportUserParams(user);

        String name = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName() ;
        kfStartHelper.initSdkChat(ACCESS_ID, name, user.getId());
    }

}
