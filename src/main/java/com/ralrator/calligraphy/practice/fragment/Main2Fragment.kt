/*
 * Poetry-tab fragment with a horizontal "selected" list and a vertical "hot" list. onFirstVisible
 * creates both adapters empty, wires their click handlers and then calls loadData. loadData
 * fetches both lists on a background thread, then posts them to the UI thread and hides the two
 * empty views. Tapping an item opens AncientPoetryDetailsActivity with that adapter's item, and
 * the "more" link opens AncientPoetryActivity. The lateinit adapters are shared between the click
 * handlers and the background thread's posted block.
 */
package com.ralrator.calligraphy.practice.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.activity.AncientPoetryActivity
import com.ralrator.calligraphy.practice.activity.AncientPoetryDetailsActivity
import com.ralrator.calligraphy.practice.adapter.Main2HotAdapter
import com.ralrator.calligraphy.practice.adapter.Main2SelectedAdapter
import com.ralrator.calligraphy.practice.base.BaseFragment
import com.ralrator.calligraphy.practice.util.PoetryFetcher
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity

class Main2Fragment : BaseFragment() {

    private lateinit var selectedAdapter :Main2SelectedAdapter
    private lateinit var hotAdapter : Main2HotAdapter

    private fun onSelectedItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int) {
        // The item is looked up by position in selectedAdapter, so it reflects the list set by
        // loadData. Until that list arrives, the adapter is empty and offers nothing to tap.
        requireActivity().startActivity<AncientPoetryDetailsActivity>(
                "AncientPoetryModel-ResultModel" to selectedAdapter.getItem(position)
        )
    }

    private fun onHotItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int) {
        requireActivity().startActivity<AncientPoetryDetailsActivity>(
                "AncientPoetryModel-ResultModel" to hotAdapter.getItem(position)
        )
    }

    private fun onHotMoreClick(view: View) {
        requireActivity().startActivity<AncientPoetryActivity>()
    }

    private fun loadData() {
        // Runs off the main thread, so the one-second sleep and the two fetches, done one after
        // the other, do not block the UI.
        thread {
            Thread.sleep(1000)

            val selectedList = PoetryFetcher.getPoetryList("30","10")

            val hotList = PoetryFetcher.getPoetryList("0","20")

            // Nothing is shown if the fragment was detached or lost its view in the meantime.
            activity?.runOnUiThread {
                // Both lists are applied together, only after both fetches have returned.
                selectedAdapter.setList(selectedList)

                hotAdapter.setList(hotList)

                // view can be null here even when activity is not, which is why these calls use
                // the safe-call operator.
                view?.findViewById<QMUIEmptyView>(R.id.empty_selected)?.hide()
                view?.findViewById<QMUIEmptyView>(R.id.empty_hot)?.hide()
            }
        }
    }

    override fun onFirstVisible() {
        selectedAdapter = Main2SelectedAdapter(ArrayList())
        selectedAdapter.setOnItemClickListener(this::onSelectedItemClick)
        requireView().findViewById<RecyclerView>(R.id.recycler_selected).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_selected).adapter = selectedAdapter

        hotAdapter = Main2HotAdapter(ArrayList())
        hotAdapter.setOnItemClickListener(this::onHotItemClick)
        requireView().findViewById<RecyclerView>(R.id.recycler_hot).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_hot).adapter = hotAdapter

        // This call must follow the adapter assignments above. The posted block reads the lateinit
        // adapters and would throw if they were still unset.
        this.loadData()

        requireView().findViewById<QMUIAlphaTextView>(R.id.atv_hot_more).setOnClickListener(this::onHotMoreClick)
    }



    override fun getLayoutId(): Int = R.layout.fragment_main2

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
