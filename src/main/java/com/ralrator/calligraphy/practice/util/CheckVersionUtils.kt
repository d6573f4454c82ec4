package com.ralrator.calligraphy.practice.util

import com.ralrator.calligraphy.practice.App
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.entity.AppUpdateModel
import com.ralrator.calligraphy.practice.entity.AppUpdateResp
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import model.UpdateConfig

import rxhttp.wrapper.param.RxHttp

import update.UpdateAppUtils

object CheckVersionUtils {
    /**
     * Asks the server whether a newer version exists, passes the response code
     * to [event] and shows the update dialog when the request succeeded.
     */
    fun checkAppVersion(event: (code: Int) -> Unit = {}) {
        val httpParam = RxHttp.postForm("api/appIsRenew")
        httpParam.add("appid", "YOUR_APP_ID")
        httpParam.add("versionCode", 192)
        httpParam.add("channel", App.getContext().getString(R.string.ad_channel))
        httpParam.asClass(AppUpdateResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onVersionResponse(event, it)
            }
    }

    private fun onVersionResponse(
        event: (code: Int) -> Unit,
        resp: AppUpdateResp
    ) {
        // The callback gets every response code, including failures, while the dialog below
        // follows only SUCCESSCODE.
        event(resp.code)
        if (resp.code == AdConfigModel.SUCCESSCODE) {
            showUpdateDialog(resp.obj)
        }
    }

    private fun showUpdateDialog(model: AppUpdateModel) {
        val config = UpdateConfig()
        // True only when isRenew is exactly 1; 0 or any other value passes false.
        config.force = model.isRenew == 1
        config.isDebug = true
        val updateUtils = UpdateAppUtils.getInstance()
        updateUtils.apkUrl(model.apkUrl)
        updateUtils.updateTitle("版本更新")
        updateUtils.updateConfig(config)
        // With versionName "2.0" and renewContent "Bug fixes" the message is "更新版本：2.0", a line
        // break, then "Bug fixes".
        updateUtils.updateContent("更新版本：${model.versionName}\n${model.renewContent}")
        updateUtils.update()
    }

}
