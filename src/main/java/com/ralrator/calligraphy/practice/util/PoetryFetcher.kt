/*
 * Sends one form POST and lets RxHttp parse the reply into the private PoetryReply and PoetryPage
 * shapes. The result is then unwrapped to the poem list. offset and size are sent exactly as the
 * strings given.
 */
package com.ralrator.calligraphy.practice.util

import com.ralrator.calligraphy.practice.entity.AncientPoetryModel
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel
import rxhttp.wrapper.param.RxHttp

/**
 * Reads a page of poems from the app's server (api/poetry) through the app's RxHttp client. It
 * blocks, so callers run it on a worker thread. Gives null when the request fails.
 */
object PoetryFetcher {
    private class PoetryPage {
        var list: List<AncientPoetryModel.ResultModel>? = null
    }

    private class PoetryReply {
        var code: Int = 0
        var data: PoetryPage? = null
    }

    @JvmStatic
    fun getPoetryList(offset: String, size: String): List<AncientPoetryModel.ResultModel>? {
        return try {
            // blockingFirst rethrows a request or parse error here, and the catch below turns it
            // into null.
            val reply = RxHttp.postForm("api/poetry")
                .add("offset", offset)
                .add("size", size)
                .asClass(PoetryReply::class.java)
                .blockingFirst()
            // A successful reply with no data or no list gives an empty list, so null means only a
            // failed request or a non-success code.
            if (reply.code == AdConfigModel.SUCCESSCODE) reply.data?.list ?: emptyList() else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
