/*
 * Configures itself in init, so every instance runs scripts and uses the one client below, whether
 * it is inflated or built in code.
 */
package com.ralrator.calligraphy.practice.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView of the policy pages: keeps links inside the view, runs the pages' scripts and tells the
 * listener when a page has finished loading.
 */
class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * Null until a listener is set; setting another one replaces it, so only the latest listener
     * is told.
     */
    private var onPageFinished: (() -> Unit)? = null

    init {
        @SuppressLint("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after the base class's own handling, once for each load that the client
                // reports as finished.
                onPageFinished?.invoke()
            }
        }
    }

    fun setOnPageFinishedListener(listener: () -> Unit) {
        onPageFinished = listener
    }
}
