/*
 * Runs two independent form posts through RxHttp and handles each result on the Android main
 * thread. The switch request caches its data only on success, and getPayReferer reads that cache,
 * so it returns an empty string until a fetch has succeeded. The VIP request compares the server's
 * flag with the local UserSession and calls expireVip when they disagree or when the server
 * answers with code -1.
 */
package com.ralrator.calligraphy.practice.util

import com.ralrator.calligraphy.practice.App
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.account.UserSession
import com.ralrator.calligraphy.practice.entity.SwitchSetData
import com.ralrator.calligraphy.practice.entity.SwitchSetModel
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel
import com.ralrator.calligraphy.practice.loginAndVip.model.ApiModel
import com.ralrator.calligraphy.practice.loginAndVip.model.User

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import rxhttp.wrapper.param.RxHttp

object SwitchVipUtils {
    private var switchSetData: SwitchSetData? = null

    @JvmStatic
    fun fetchSwitchValues() {
        val httpParam = RxHttp.postForm("api/switch/getSwitchValueByParam")
        httpParam.add("appid", "YOUR_APP_ID")
        httpParam.add("channel", App.getContext().getString(R.string.ad_channel))
        httpParam.asClass(SwitchSetModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onSwitchResponse( it)
            }
    }

    private fun onSwitchResponse(resp: SwitchSetModel) {
        if (resp.code == AdConfigModel.SUCCESSCODE) {
            // Only a successful response replaces the cached data. A failed fetch keeps the previous
            // value, which is null until the first success.
            switchSetData = resp.data
        }
    }

    /**
     * Checks the VIP status on the server and resets the local session when it differs.
     */
    @JvmStatic
    fun fetchVipStatus() {
        val httpParam = RxHttp.postForm("api/userIsVip")
        httpParam.add("appid", "YOUR_APP_ID")
        httpParam.add("userId", UserSession.getInstance().getUserId())
        httpParam.asClass(ApiModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onVipResponse( it) }
    }

    private fun onVipResponse(resp: ApiModel) {
        if (resp.getCode() == AdConfigModel.SUCCESSCODE) {
            val obj: User = resp.getObj()
            val session = UserSession.getInstance()
            // Since && binds tighter than ||, this expires on either mismatch: a local VIP with
            // server isVip 0, or a local non-VIP with server isVip 1. Any other isVip value
            // changes nothing.
            if (session.isVip() && obj.isVip == 0 || !session.isVip() && obj.isVip == 1)
                session.expireVip()
        } else if (resp.getCode() == -1) {
            UserSession.getInstance().expireVip()
        }
    }

    fun getPayReferer(): String {
        // Falls back to an empty string when no fetch has succeeded yet or when payReferer itself
        // is null.
        return switchSetData?.payReferer ?: ""
    }
}
