/*
 * Dialog that cannot be cancelled. Its positive button takes a background chosen by the caller and
 * reports taps to event through ThrottledClickListener.
 */
package com.ralrator.calligraphy.practice.dialog

import android.app.Dialog
import android.content.Context
import com.ralrator.calligraphy.practice.R
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class VipExpireDialog(context: Context, backgroundRes:Int, event: (type: Int) -> Unit) : Dialog(context, R.style.MyDialogTheme) {

    init {
        this.setContentView(R.layout.activity_dialog_vip_expire)
        // Back presses and outside taps leave the dialog open. A tap on tvPositive, forwarded as
        // event(1), is the only input this class handles.
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        findViewById<QMUIAlphaTextView>(R.id.tvPositive).setBackgroundResource(backgroundRes)
        val tvPositive = findViewById<QMUIAlphaTextView>(R.id.tvPositive)
        tvPositive.setOnClickListener(object : ThrottledClickListener(tvPositive,event = event){})
    }



}
