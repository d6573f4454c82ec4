package com.ralrator.calligraphy.practice.activity

import android.annotation.SuppressLint
import android.widget.Toast
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.ad.AdActivity
import com.ralrator.calligraphy.practice.entity.AncientPoetryModel
import kotlinx.android.synthetic.main.activity_ancient_poetry_details.*
import org.jetbrains.anko.startActivity

class AncientPoetryDetailsActivity : AdActivity() {

    @SuppressLint("SetTextI18n")
    override fun init() {
        // Without the extra, show a toast, close the screen and return so no view is filled from a
        // missing model.
        val ancientPoetry: AncientPoetryModel = intent.getParcelableExtra("AncientPoetryModel-ResultModel") ?: run {
            Toast.makeText(this, "古诗词错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        topBar.o(ancientPoetry.title)

        topBar.g().setOnClickListener {
            finish()
        }

        topBar.m(R.string.calligraphy, R.drawable.ic_topbar_calligraphy).setOnClickListener {
            // Forwards the same model under the same key the list screen uses.
            startActivity<CalligraphyActivity>("AncientPoetryModel-ResultModel" to ancientPoetry)
        }

        tv_title.text = ancientPoetry.title
        // Dynasty and writer share one line, separated by a space.
        tv_writer.text = "${ancientPoetry.dynasty} ${ancientPoetry.writer}"
        tv_content.text = ancientPoetry.content
        tv_translation.text = ancientPoetry.translation
        tv_remark.text = ancientPoetry.remark
        tv_appreciation.text = ancientPoetry.appreciation
    }

    override fun getLayoutId(): Int = R.layout.activity_ancient_poetry_details
}
