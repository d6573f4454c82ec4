package com.ralrator.calligraphy.practice.activity

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.ad.AdActivity
import com.ralrator.calligraphy.practice.adapter.AncientPoetryAdapter
import com.ralrator.calligraphy.practice.util.PoetryFetcher
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout
import kotlinx.android.synthetic.main.activity_ancient_poetry.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class AncientPoetryActivity : AdActivity() {

    private var selectedPosition: Int = 0
    private lateinit var adapter: AncientPoetryAdapter

    /**
     * Fetches one page off the main thread; a null pullAction marks the first load, which closes
     * the loading dialog instead of finishing a pull.
     */
    private fun loadData(pullAction: QMUIPullLayout.g_2?) {
        thread {
            Thread.sleep(1000)
            val size = 20
            // Offset is page times size: page 1 asks for offset "20", page 2 for "40".
            val poetry = PoetryFetcher.fetchPoems((page * size).toString(), "$size")
            runOnUiThread {
                // An empty result leaves the list as it is.
                if (!poetry.isEmpty()) {
                    adapter.d(poetry)
                }
                if (pullAction != null) {
                    pull_layout.n(pullAction)
                } else {
                    dismissLoadingDialog()
                }
            }
        }
    }

    private var page = 1

    private fun loadNextPage(pullAction: QMUIPullLayout.g_2) {
        // Incremented before fetching, so the request uses the new page.
        page++
        loadData(pullAction)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        startActivity<AncientPoetryDetailsActivity>("AncientPoetryModel-ResultModel" to adapter.getItem(selectedPosition))
    }

    override fun init() {
        topBar.o("古诗词")
        topBar.g().setOnClickListener {
            //返回
            finish()
        }
        adapter = AncientPoetryAdapter(ArrayList())
        // A tap records the position and opens the details screen through onAdClosed.
        adapter.g0 { adapter, view, position ->
            selectedPosition = position
            onAdClosed()
        }
        recycler_ancient_poetry.setLayoutManager(object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        })
        recycler_ancient_poetry.setAdapter(adapter)
        pull_layout.setActionListener { pullAction ->
            // 8: pulled from the bottom edge, load the next page
            if (pullAction.n() == 8) {
                loadNextPage(pullAction)
            }
        }

        showLoadingWithMessage("")
        // Reset so the first fetch starts from page 1.
        page = 1
        loadData(null)
    }

    override fun getLayoutId(): Int = R.layout.activity_ancient_poetry
}
