/*
 * Shows a purchase confirmation dialog that cannot be cancelled by back press or outside touch,
 * sized to three quarters of the display width. onCreate must call setContentView before
 * initEvent, because the click wiring and span setup look up views by id. The open button calls
 * the listener's doBuy and then dismisses, so with a null listener it only closes the dialog. The
 * content text carries a tappable notice link that starts PrivacyActivity with argument 2.
 */
package com.ralrator.calligraphy.practice.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.activity.PrivacyActivity
import com.ralrator.calligraphy.practice.util.SpanUtils

class BuyTipDialog(context: Context, private val mListener: TipListener?) :
    Dialog(context, R.style.loading_dialog) {
    private fun initEvent() {
        setProtocolStyle()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener {
            mListener?.doBuy()
            dismiss()
        }
    }

    private fun setProtocolStyle() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        // This span's onClick does nothing. It only paints the leading phrase black instead of the
        // default link color.
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ContextCompat.getColor(context, R.color.text_black))
            }

            override fun onClick(view: View) {}
        })
        spanUtils.append("《购买须知》")
        spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.text_yellow))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                PrivacyActivity.start(context, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ContextCompat.getColor(context, R.color.text_yellow))
                // Keeps the notice link yellow without the usual underline.
                ds.isUnderlineText = false
            }
        })
        findViewById<TextView>(R.id.tvContent).setText(spanUtils.create())
        // ClickableSpan only receives taps when LinkMovementMethod is set. The transparent
        // highlight below hides the press background.
        findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvContent).highlightColor = Color.TRANSPARENT
    }

    private fun setWidth() {
        val d = window?.windowManager?.defaultDisplay
        val p = window?.attributes
        val size = Point()
        d?.getSize(size)
        // For example, a 1080-pixel-wide display gives a dialog width of 810.
        p?.width = (size.x * 0.75).toInt()
        window?.attributes = p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip_buy)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    interface TipListener {
        fun doBuy()
    }

    companion object {
        fun showDialog(context: Context, listener: TipListener?) {
            BuyTipDialog(context, listener).show()
        }
    }
}
