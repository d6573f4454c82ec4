/*
 * Entry activity that installs the system splash screen before any content and holds it while a
 * flag is set. Once the flag clears, each resume asks PrivacyDialog whether consent is needed. It
 * then either waits for the user's choice or goes straight on to LauncherActivity. Accepting
 * reports the grant to Umeng and replaces this activity with LauncherActivity; declining finishes
 * it.
 */
package com.ralrator.calligraphy.practice.activity

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import com.ralrator.calligraphy.practice.App
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.base.BaseActivity
import com.ralrator.calligraphy.practice.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

/**
 * 启动页 Activity
 *
 * 展示 SplashScreen，校验隐私协议，通过后跳转到 LauncherActivity
 */
class StartActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_start

    private lateinit var splashScreen: SplashScreen
    private lateinit var coroutineScope: CoroutineScope
    /**
     * Read by the splash keep-on-screen condition; the splash stays up while this is true.
     */
    private val keepVisible = AtomicBoolean(true)
    private var delayDone = false

    override fun initBeforeContent() {
        super.initBeforeContent()
        // installSplashScreen must be called before the content view is set, which is why it sits
        // in this hook and not in init.
        splashScreen = installSplashScreen()
    }

    override fun init() {
        // 注册 SplashScreen 保持可见条件
        splashScreen.setKeepOnScreenCondition { keepVisible.get() }

        // 后台任务标记完成，并允许关闭 SplashScreen
        coroutineScope = CoroutineScope(SupervisorJob().plus(Dispatchers.Main))
        // With Dispatchers.Unconfined the block runs immediately on the calling thread. Both flags
        // are therefore cleared before init returns and before the first onResume.
        coroutineScope.launch(Dispatchers.Unconfined) {
            delayDone = true
            keepVisible.compareAndSet(true, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Continues only after the launch block has run. checkPrivacy then runs again on every
        // resume while this activity lives.
        if (delayDone) {
            checkPrivacy()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
    }

    /**
     * The only caller passes no provider, so splashProvider is null and its remove calls do
     * nothing.
     */
    private fun checkPrivacy(splashProvider: SplashScreenViewProvider? = null) {
        val shown = PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                // 隐私协议确认完成，进入 LauncherActivity
                splashProvider?.remove()
                navigateToLauncher()
            }

            override fun onNegtiveClick() {
                splashProvider?.remove()
                finish()
            }
        })

        if (!shown) {
            // 无需弹窗，关闭 SplashScreen 后进入 LauncherActivity
            splashProvider?.remove()
            navigateToLauncher()
        }
        // 如果弹窗已显示，等待用户确认后再进入 LauncherActivity
    }

    private fun navigateToLauncher() {
        // 通知友盟用户已同意隐私政策
        UMConfigure.submitPolicyGrantResult(App.getInstance(), true)

        startActivity<LauncherActivity>()
        // Finishing right after the start keeps this activity off the back stack. The zero
        // animations that follow make the switch instant.
        finish()
        // 关闭过渡动画
        overridePendingTransition(0, 0)
    }

}
