package com.ralrator.calligraphy.practice.activity

import android.widget.Toast

import com.github.chrisbanes.photoview.PhotoView
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.ad.AdActivity
import com.ralrator.calligraphy.practice.util.IconLists
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class CalligraphyPreviewActivity : AdActivity() {
    override fun getLayoutId() = R.layout.activity_calligraphy_preview

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).g().setOnClickListener { finish() }
        // No bitmap was stored by the caller. Returning keeps setImageBitmap from running with
        // null.
        if (IconLists.previewBitmap == null) {
            Toast.makeText(this@CalligraphyPreviewActivity, "预览失败！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        findViewById<PhotoView>(R.id.pv_calligraphy_preview).setImageBitmap(IconLists.previewBitmap)
    }
}
