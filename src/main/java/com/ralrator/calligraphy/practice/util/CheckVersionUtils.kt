package com.ralrator.calligraphy.practice.util

import com.ralrator.calligraphy.practice.App
import com.ralrator.calligraphy.practice.entity.AppUpdateModel
import com.ralrator.calligraphy.practice.entity.AppUpdateResp

import h.b

import rxhttp.wrapper.param.s

import update.UpdateAppUtils

object CheckVersionUtils {
    /**
     * Asks the server whether a newer version exists, passes the response code
     * to [event] and shows the update dialog when the request succeeded.
     */
    fun checkAppVersion(event: (code: Int) -> Unit = {}) {
        val httpParam = s.r("api/appIsRenew")
        httpParam.v("appid", "YOUR_APP_ID")
        httpParam.v("versionCode", 192)
        httpParam.v("channel", App.getContext().getString(2131755047))
        httpParam.c(AppUpdateResp::class.java)
            .c(f.a.a.a.b.b.b())
            .f {
                onVersionResponse(event, it)
            }
    }

    private fun onVersionResponse(
        event: (code: Int) -> Unit,
        resp: AppUpdateResp
    ) {
        // The callback gets every response code, including failures, while the dialog below
        // follows only a code of 200.
        event(resp.code)
        if (resp.code == 200) {
            showUpdateDialog(resp.obj)
        }
    }

    private fun showUpdateDialog(model: AppUpdateModel) {
        val config = b()
        // True only when isRenew is exactly 1; 0 or any other value passes false.
        config.p(model.isRenew == 1)
        config.o(true)
        val updateUtils = UpdateAppUtils.c()
        updateUtils.a(model.apkUrl)
        updateUtils.m("版本更新")
        updateUtils.k(config)
        // With versionName "2.0" and renewContent "Bug fixes" the message is "更新版本：2.0", a line
        // break, then "Bug fixes".
        updateUtils.l("更新版本：${model.versionName}\n${model.renewContent}")
        updateUtils.j()
    }

}
