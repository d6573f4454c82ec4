/*
 * Shows one of three documents in a web view, chosen by the integer "type" extra. Type 0 asks the
 * server for the privacy-policy page address, while 2 and every other value load bundled asset
 * pages. When a page finishes loading, onPageFinished decides whether fillPageContent calls
 * page-side JavaScript functions to insert app-specific text. loadFailed links the two paths: it
 * is set only when the policy request fails or returns a non-success code, and only then is the
 * bundled privacy page filled.
 */
package com.ralrator.calligraphy.practice.activity

import android.content.Context
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.account.ApiUrls
import com.ralrator.calligraphy.practice.ad.AdSdkHelper
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel
import com.ralrator.calligraphy.practice.base.BaseActivity
import com.ralrator.calligraphy.practice.loginAndVip.model.ChannelIdConfig
import com.ralrator.calligraphy.practice.loginAndVip.model.PolicyInfoModel
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class PrivacyActivity : BaseActivity() {
    /**
     * Value of the "type" extra; a missing extra defaults to 0, the privacy policy.
     */
    private var pageType = 0
    private var loadFailed = false

    companion object {
        /**
         * 启动 PrivacyActivity
         * @param type 页面类型：0-隐私政策，1-用户协议，2-购买须知
         */
        @JvmStatic
        fun start(context: Context?, type: Int) {
            // A null context makes the call do nothing.
            if (context == null) return
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_privacy

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        pageType = intent.getIntExtra("type", 0)
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.setOnPageFinishedListener {
            onPageFinished()
        }

        // Any value other than 0 or 2, for example 1 or 5, falls through to the user-agreement
        // page.
        when (pageType) {
            0 -> {
                topBar.setTitle("隐私政策")
                loadPolicy()
            }

            2 -> {
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }

            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    /**
     * 页面加载完成后的回调
     */
    private fun onPageFinished() {
        if (pageType == 0) {
            // type=0：只有在线加载失败、改用本地文件时才填充内容
            if (loadFailed) {
                fillPageContent()
            }
        } else {
            // 其他类型：总是填充内容
            fillPageContent()
        }
    }

    /**
     * 填充页面内容（公司名、应用名、会员权益等）
     */
    private fun fillPageContent() {
        // Each call runs a JavaScript function that the loaded page must define. The values are
        // placed inside single-quoted string literals, so the page receives them as text
        // arguments. The empty callbacks discard any result.
        webView.evaluateJavascript("setCompany('" + getString(R.string.company_name) + "')") { }
        webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')") { }
        webView.evaluateJavascript("setVipContent('丰富字帖、个性自定义、精选诗词、无广告打扰')") { }
        // The notice about turning off personalised ads is added only while personalised ads are
        // enabled.
        if (AdSdkHelper.isPersonalAdsEnabled()) {
            webView.evaluateJavascript("setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')") { }
        }
        // The contact line is added only for builds whose ad_channel resource equals this one
        // specific value.
        if ("xiaomi" == getString(R.string.ad_channel)) {
            webView.evaluateJavascript("setQQ('或者添加QQ：123456789与我们取得联系。')") { }
        }
    }

    /**
     * 加载隐私政策
     */
    private fun loadPolicy() {
        showLoadingWithMessage("加载中...")
        // Posts a form with a fixed package identifier and the channel id. RxLife.toMain delivers
        // results on the main thread and ties the subscription to this activity's lifecycle.
        RxHttp.postForm("api/getPolicyInfo")
            .add("umengid", "com.ralrator.calligraphy.practice")
            .add("channelId", ChannelIdConfig.getValue())
            .asParser(object : SimpleParser<PolicyInfoModel>() {})
            .to(RxLife.toMain(this))
            .subscribe(
                Consumer { policyBase: PolicyInfoModel ->
                    this.dismissLoadingDialog()
                    System.out.println("onNext: $policyBase")
                    if (policyBase.code == AdConfigModel.SUCCESSCODE) {
                        // On success, the server's relative page path is joined to the base URL
                        // under "m/". For example, a pageUrl of "p.html" gives base + "m/p.html".
                        // loadFailed stays false, so the remote page is never filled.
                        webView.loadUrl(ApiUrls.getBaseUrl() + "m/" + policyBase.obj.pageUrl)
                    } else {
                        // The flag is set before the asset load starts, so onPageFinished sees it
                        // and fills the local page.
                        loadFailed = true
                        webView.loadUrl("file:///android_asset/privacy_policy.html")
                    }
                },
                Consumer { throwable: Throwable ->
                    this.dismissLoadingDialog()
                    // Same fallback as a non-success code. Both paths dismiss the loading dialog
                    // before any page load.
                    loadFailed = true
                    System.out.println("onError: " + throwable.printStackTrace())
                    webView.loadUrl("file:///android_asset/privacy_policy.html")
                })
    }
}
