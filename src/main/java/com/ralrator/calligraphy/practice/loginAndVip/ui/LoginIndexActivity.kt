/*
 * Runs the login entry screen, which offers WeChat login, one-tap login with the device's own
 * phone number, and a link to a separate login screen, each guarded by a privacy-agreement
 * checkbox. WeChat login turns an auth code into an access token and openid, fetches the profile,
 * then registers with the app server. Quick login gets a token from the quick-login SDK and
 * verifies it with a check service to learn the phone number, then registers. When the server
 * reports an existing user, registration falls back to login. On success the user is stored in
 * UserSession and the screen closes; a non-VIP user who came from a purchase is sent to
 * VipActivity first.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ralrator.calligraphy.practice.App
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.account.HashUtil
import com.ralrator.calligraphy.practice.account.QuickLoginManager
import com.ralrator.calligraphy.practice.account.UserSession
import com.ralrator.calligraphy.practice.account.WeChatLogin
import com.ralrator.calligraphy.practice.activity.PrivacyActivity
import com.ralrator.calligraphy.practice.base.BaseActivity
import com.ralrator.calligraphy.practice.loginAndVip.model.ApiModel
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel
import com.ralrator.calligraphy.practice.loginAndVip.model.MobileLoginCheckModel
import com.ralrator.calligraphy.practice.loginAndVip.wechatpay.WechatLoginModel
import com.ralrator.calligraphy.practice.loginAndVip.wechatpay.WechatUserInfo
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.sdk.Unicorn.base.module.manager.SDKManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import rxhttp.wrapper.param.RxHttp
import java.util.UUID

class LoginIndexActivity : BaseActivity() {
    /**
     * A RESULT_OK from LoginActivity also closes this screen, so a login finished there does not
     * land the user back here.
     */
    private lateinit var otherLoginLauncher: ActivityResultLauncher<Intent>

    /**
     * 0 means number prefetch is pending or was reset, 1 means it succeeded, and 2 means it
     * failed. The observer in init sets it, and onMobileLoginClick resets it to 0 after a failure.
     */
    private var loginStep: Int = 0
    /**
     * Read from the "isBuy" extra. It is forwarded to LoginActivity and checked after login to
     * decide whether to open VipActivity.
     */
    private var fromPurchase = false

    /**
     * Resolved through findViewById on every access rather than cached.
     */
    private val topBar: QMUITopBarLayout
        get() = findViewById(R.id.topBar)

    companion object {
        @JvmStatic
        fun start(context: Context?, isBuy: Boolean) {
            if (context != null) {
                context.startActivity(
                    Intent(
                        context,
                        LoginIndexActivity::class.java
                    ).let { it.putExtra("isBuy", isBuy) }
                )
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.login_activity_index

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        // Alpha 0 leaves only the back button visible over the layout background.
        topBar.setBackgroundAlpha(0)

        fromPurchase = intent.getBooleanExtra("isBuy", false)
        // With an empty app id the WeChat entry is hidden; otherwise the app id is registered with
        // the WeChat API before any login attempt.
        if ("YOUR_WECHAT_APP_ID".isEmpty()) {
            findViewById<LinearLayout>(R.id.login_wechat).visibility = View.GONE
        } else {
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID")
        }
        // Null values are ignored. A prefetch result maps to step 1 and any other result maps to
        // step 2, so the mobile button can react without waiting.
        QuickLoginManager.getInstance().loginLiveData.observe(this) {
            if (it == null) return@observe
            loginStep = if (it.isPrefetchResult) 1 else 2
        }
        // Prefetch starts as soon as the screen opens, so the number is usually ready by the time
        // the user taps.
        QuickLoginManager.getInstance().prefetchMobileNumber()
        otherLoginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == RESULT_OK) finish()
            }
    }

    /**
     * Finds the action by comparing the clicked view with views looked up by id. Opening either
     * policy document also ticks the agreement box, while tapping the policy row toggles it and
     * swaps the checkbox image to match.
     */
    fun loginIndexBtnClick(v: View) {
        if (v == findViewById<LinearLayout>(R.id.login_wechat)) {
            startWechatLogin()
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login_mobile)) {
            onMobileLoginClick()
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login_other)) {
            otherLoginLauncher.launch(
                Intent(
                    context,
                    LoginActivity::class.java
                ).let { it.putExtra("isBuy", fromPurchase) })
        } else if (v == findViewById<TextView>(R.id.login_privacy_policy)) {
            findViewById<ImageView>(R.id.login_policy_agree).let {
                it.isSelected = true
                it.setImageResource(R.mipmap.login_checkbox_sel)
            }
            PrivacyActivity.start(context, 0)
        } else if (v == findViewById<TextView>(R.id.login_user_agreement)) {
            findViewById<ImageView>(R.id.login_policy_agree).let {
                it.isSelected = true
                it.setImageResource(R.mipmap.login_checkbox_sel)
            }
            PrivacyActivity.start(context, 1)
        } else if (v == findViewById<LinearLayout>(R.id.login_policy)) {
            findViewById<ImageView>(R.id.login_policy_agree).let {
                it.isSelected = !it.isSelected
                if (it.isSelected) it.setImageResource(R.mipmap.login_checkbox_sel) else it.setImageResource(R.mipmap.login_checkbox_nor)
            }
        }
    }

    private fun startWechatLogin() {
        // The checkbox's selected state is the only record of agreement, and without it nothing is
        // sent.
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showTimedInfoTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        WeChatLogin.init(this, "YOUR_WECHAT_APP_ID")
        WeChatLogin.getInstance().login(object : WeChatLogin.LoginCallback {
            override fun onSuccess(code: String) {
                // The code from the WeChat callback starts the token exchange, which leads on to
                // the profile fetch and then registration.
                fetchWechatToken(code)
            }

            override fun onFailure() {
                showTimedInfoTip(topBar, "登录失败")
            }

            override fun onCancel() {
                showTimedInfoTip(topBar, "用户取消")
            }
        })
    }

    private fun fetchWechatToken(code: String) {
        // This loading dialog stays open across the token, profile and register calls. Each
        // failure branch dismisses it, and so does the final success.
        showLoadingWithMessage("正在登录")
        val accessTokenUrl =
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=${"YOUR_WECHAT_APP_ID"}&secret=${"YOUR_WECHAT_APP_SECRET"}&code=${code}&grant_type=authorization_code"
        RxHttp.get(accessTokenUrl)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                fetchWechatUserInfo(it.openid, it.access_token)
            }, {
                dismissLoadingDialog()
                showTimedInfoTip(topBar, "登录失败，请重试")
            })
    }

    private fun fetchWechatUserInfo(openid: String, accessToken: String) {
        val userInfoUrl =
            "https://api.weixin.qq.com/sns/userinfo?access_token=${accessToken}&openid=${openid}&lang=zh_CN"
        RxHttp.get(userInfoUrl)
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // The profile endpoint signals errors through errcode, so null or empty means
                // success. The openid is then used as both username and password, with loginType
                // "2".
                if (it.errcode.isNullOrEmpty()) {
                    doRegister(it.nickname, it.openid, it.openid, "2")
                } else {
                    dismissLoadingDialog()
                    showTimedInfoTip(topBar, "登录失败，请重试")
                }
            }, {
                dismissLoadingDialog()
                showTimedInfoTip(topBar, "登录失败，请重试")
            })
    }

    private fun startQuickLogin() {
        QuickLoginManager.getInstance()
            .onePassLogin(object : QuickLoginTokenListener {
                // Closes the SDK's login UI and releases its connection before the server-side
                // check, because only the token pair is needed from here on.
                override fun onGetTokenSuccess(ydToken: String, accessCode: String) {
                    println("MobileLogin: onGetTokenSuccess")
                    QuickLoginManager.getInstance().quitLoginActivity()
                    SDKManager.releaseConnect(App.getInstance())
                    verifyOneClickToken(ydToken, accessCode)
                }

                override fun onGetTokenError(ydToken: String, msg: String) {
                    println("MobileLogin: onGetTokenError: $ydToken, $msg")
                    dismissLoadingDialog()
                    QuickLoginManager.getInstance().quitLoginActivity()
                    // releaseSdk also starts a fresh prefetch, so a later tap can retry.
                    releaseSdk()
                    showTimedFailTip(topBar, if (msg.isEmpty()) "登陆失败" else msg)
                }

                // Cancelling only dismisses the dialog; loginStep stays 1, so the user can tap
                // again straight away.
                override fun onCancelGetToken() {
                    dismissLoadingDialog()
                    showTimedInfoTip(topBar, "取消本机号码一键登录")
                }
            })
    }

    private fun verifyOneClickToken(token: String, accessToken: String) {
        // All of these entries go into the signature. The signature is added to the form
        // separately, so it is never part of the map it signs.
        val vParams = HashMap<String, String>()
        vParams["token"] = token
        vParams["accessToken"] = accessToken
        vParams["secretId"] = "YOUR_SECRET_ID"
        vParams["businessId"] = "YOUR_BUSINESS_ID"
        vParams["version"] = "v1"
        vParams["timestamp"] = System.currentTimeMillis().toString()
        // A random UUID with its hyphens removed gives a 32-character hex nonce for each request.
        val nonce = UUID.randomUUID().toString().replace("-", "")
        vParams["nonce"] = nonce
        RxHttp.postForm("https://ye.dun.163.com/v1/oneclick/check")
            .addAll(vParams)
            .add("signature", HashUtil.sign("YOUR_SECRET_KEY", vParams))
            .asClass(MobileLoginCheckModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // Code 200 means the token was valid. The returned phone number becomes nickname,
                // username and password, with loginType "5".
                if (it.code == 200) {
                    val phoneNumber = it.data.phone
                    doRegister(phoneNumber, phoneNumber, phoneNumber, "5")
                } else {
                    dismissLoadingDialog()
                    releaseSdk()
                    println("${it.code}, ${it.msg}")
                    showTimedInfoTip(topBar, "登录失败，请重试")
                }
            }, {
                dismissLoadingDialog()
                showTimedFailTip(topBar, "网络异常，请重试！")
            })
    }

    private fun onMobileLoginClick() {
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showTimedInfoTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        // Step 0 only tells the user to wait, and step 1 runs the one-tap flow. Step 2 shows the
        // SDK's message, or a default when it is empty, then resets to 0 and re-prefetches; the
        // observer then moves the step to 1 or 2 again.
        when (loginStep) {
            0 -> {
                // loading
                showTimedFailTip(topBar, "正在获取本机号码, 请稍后")
            }
            1 -> {
                // 获取本机号码成功
                showLoadingWithMessage("正在登录")
                startQuickLogin()
            }
            2 -> {
                // 获取本机号码失败
                showTimedFailTip(
                    topBar,
                    QuickLoginManager.getInstance().loginModel.msg.ifEmpty
                    { "获取本机号码失败\n请检查移动数据是否开启" })
                loginStep = 0
                releaseSdk()
            }
        }
    }

    /**
     * Order matters: release the connection, drop the cached prefetch result, then prefetch again
     * so the observer gets a new result.
     */
    private fun releaseSdk() {
        SDKManager.releaseConnect(App.getInstance())
        QuickLoginManager.getInstance().clearCache()
        QuickLoginManager.getInstance().prefetchMobileNumber()
    }

    /**
     * The password is MD5-hashed before sending, and the same hash is saved on the returned user.
     * For WeChat, pwd is therefore md5(openid), and for quick login it is md5(phone).
     */
    private fun doRegister(
        nickname: String,
        username: String,
        password: String,
        loginType: String
    ) {
        val md5Pwd = HashUtil.md5(password)
        RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", md5Pwd)
            .add("loginType", loginType)
            .add("nickName", nickname)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                when {
                    it.code == AdConfigModel.SUCCESSCODE -> {
                        dismissLoadingDialog()
                        // Clears the quick-login cache so a later visit starts a fresh prefetch.
                        QuickLoginManager.getInstance().clearCache()
                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                        val user = it.obj
                        user.password = md5Pwd
                        UserSession.getInstance().updateUser(user)
                        // isVip 0 combined with fromPurchase sends the user to VipActivity before
                        // this screen closes.
                        if (fromPurchase && user.isVip == 0) {
                            startActivity(Intent(this, VipActivity::class.java))
                        }
                        finish()
                    }
                    // An existing user falls through to login with the raw password, because
                    // doLogin hashes it itself; passing md5Pwd here would hash it twice.
                    it.code == AdConfigModel.USEREXISTCODE -> {
                        doLogin(username, password, loginType)
                    }
                    else -> {
                        dismissLoadingDialog()
                        // A null or empty server message falls back to a generic network-error
                        // tip.
                        if (it.msg.isNullOrEmpty()) {
                            showTimedFailTip(topBar, "网络异常，请重试！")
                        } else {
                            showTimedFailTip(topBar, it.msg)
                        }
                    }
                }
            }, {
                dismissLoadingDialog()
                showTimedFailTip(topBar, "网络异常，请重试！")
            })
    }

    /**
     * Sends the same fields as doRegister except nickName. Success is handled exactly as in
     * doRegister, and any other code shows the server message or the generic tip.
     */
    private fun doLogin(
        username: String,
        password: String,
        loginType: String
    ) {
        val md5Pwd = HashUtil.md5(password)
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", md5Pwd)
            .add("loginType", loginType)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == AdConfigModel.SUCCESSCODE) {
                    dismissLoadingDialog()
                    QuickLoginManager.getInstance().clearCache()
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    val user = it.obj
                    user.password = md5Pwd
                    UserSession.getInstance().updateUser(user)
                    if (fromPurchase && user.isVip == 0) {
                        startActivity(Intent(this, VipActivity::class.java))
                    }
                    finish()
                } else {
                    dismissLoadingDialog()
                    if (it.msg.isNullOrEmpty()) {
                        showTimedFailTip(topBar, "网络异常，请重试！")
                    } else {
                        showTimedFailTip(topBar, it.msg)
                    }
                }
            }, {
                dismissLoadingDialog()
                // A transport error here shows a plain failure tip rather than the network-error
                // text that doRegister uses.
                showTimedFailTip(topBar, "登录失败")
            })
    }
}
