/*
 * onCreate inflates dialog_privacy, fills its text with two tappable titles and wires the two
 * buttons. showPrivacy reads the stored flag first and builds a dialog only when the flag is
 * unset. Both buttons dismiss the dialog before calling the listener, so the listener runs with
 * the dialog already gone.
 */
package com.ralrator.calligraphy.practice.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.activity.PrivacyActivity
import com.ralrator.calligraphy.practice.util.SpanUtils

/**
 * The privacy dialog of the first launch. Agreeing is remembered, so showPrivacy shows nothing
 * once the user has agreed; declining is not.
 */
class PrivacyDialog(context: Context, private val mListener: OnClickBottomListener) :
    Dialog(context, R.style.loading_dialog) {

    /**
     * Each setter styles the piece appended just before it, so the yellow colour and the click
     * handler cover only the two bracketed titles.
     */
    private fun setContentText() {
        val spanUtils = SpanUtils()
        spanUtils.append("欢迎使用" + context.getString(R.string.app_name) + "！请您阅读并同意")
        spanUtils.append("《用户协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.text_yellow))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // The 《用户协议》 title opens PrivacyActivity with 1, and the 《隐私政策》 title below opens
                // it with 0.
                PrivacyActivity.start(context, 1)
            }
        })
        spanUtils.append("和")
        spanUtils.append("《隐私政策》")
        spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.text_yellow))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                PrivacyActivity.start(context, 0)
            }
        })
        spanUtils.append("后开始使用。")
        findViewById<TextView>(R.id.tvContent).text = spanUtils.create()
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tapped title from staying shaded.
        findViewById<TextView>(R.id.tvContent).highlightColor = Color.TRANSPARENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setContentText and the findViewById calls; otherwise they
        // would find no views.
        setContentView(R.layout.dialog_privacy)
        setCanceledOnTouchOutside(false)
        // Neither back nor a tap outside closes the dialog, so it ends only through one of the two
        // buttons.
        setCancelable(false)
        setContentText()
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            // apply writes to disk later but updates the in-memory preferences at once, so a
            // showPrivacy call right after this sees the agreement.
            prefs(context).edit().putBoolean(KEY_AGREED, true).apply()
            dismiss()
            mListener.onPositiveClick()
        }
        findViewById<TextView>(R.id.tvDisagree).setOnClickListener {
            dismiss()
            mListener.onNegtiveClick()
        }
    }

    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegtiveClick()
    }

    companion object {
        private const val PREFS = "privacy"
        private const val KEY_AGREED = "agreed"

        /**
         * The flag lives in its own private preferences file and is read and written only through
         * this helper.
         */
        private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        /**
         * Shows the dialog unless the user has agreed before; returns whether it was shown.
         */
        @JvmStatic
        fun showPrivacy(activity: Activity, listener: OnClickBottomListener): Boolean {
            if (prefs(activity).getBoolean(KEY_AGREED, false)) {
                return false
            }
            PrivacyDialog(activity, listener).show()
            return true
        }
    }
}
