/*
 * Home-tab fragment showing three horizontal rows of images, each row a Main1Adapter over four
 * fixed mipmap resources. On first visibility it sets the top bar title. Then, for each row, it
 * creates the adapter, attaches a click handler and installs it with a horizontal
 * LinearLayoutManager. Each row's click opens CalligraphyActivity with a "flag" extra naming the
 * row: 1 for the Chinese row, 2 for pinyin and 3 for English. The tapped position is never passed.
 */
package com.ralrator.calligraphy.practice.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.activity.CalligraphyActivity
import com.ralrator.calligraphy.practice.adapter.Main1Adapter
import com.ralrator.calligraphy.practice.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class Main1Fragment : BaseFragment() {

    /**
     * Ignores adapter, view and position, so all four Chinese images open the same flag-1 screen.
     */
    private fun onChineseItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        requireActivity().startActivity<CalligraphyActivity>("flag" to 1)
    }

    private fun onPinyinItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        requireActivity().startActivity<CalligraphyActivity>("flag" to 2)
    }

    private fun onEnglishItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        requireActivity().startActivity<CalligraphyActivity>("flag" to 3)
    }

    /**
     * requireView() throws if the view does not exist yet or has been destroyed, so this setup
     * only works while the fragment's view is alive.
     */
    override fun onFirstVisible() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("首页")
        val chineseAdapter = Main1Adapter(listOf(R.mipmap.yuwen_zuobi_yewenxie, R.mipmap.yuwen_zuobi_heanman, R.mipmap.yuwen_zuobi_jianban, R.mipmap.yuwen_zuobi_quanpian))
        chineseAdapter.setOnItemClickListener(this::onChineseItemClick)
        requireView().findViewById<RecyclerView>(R.id.recycler_chinese_characters).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_chinese_characters).adapter = chineseAdapter

        val pinyinAdapter = Main1Adapter(listOf(R.mipmap.pinyin_zuobi_pinyinshi, R.mipmap.pinyin_zuobi_pinyinci, R.mipmap.pinyin_zuobi_pinyinduan, R.mipmap.pinyin_zuobi_pinyinpian))
        pinyinAdapter.setOnItemClickListener(this::onPinyinItemClick)
        requireView().findViewById<RecyclerView>(R.id.recycler_pinyin).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_pinyin).adapter = pinyinAdapter

        // Follows the same pattern as the rows above. Tapping the third English image still sends
        // only flag 3.
        val englishAdapter = Main1Adapter(listOf(R.mipmap.yinghan_zuobi_ydol, R.mipmap.yinghan_zuobi_ywrite, R.mipmap.yinghan_zuobi_wordpasspage, R.mipmap.yinghan_zuobi_ydw))
        englishAdapter.setOnItemClickListener(this::onEnglishItemClick)
        requireView().findViewById<RecyclerView>(R.id.recycler_english).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_english).adapter = englishAdapter
    }

    /**
     * This layout must contain topBar and the three RecyclerView ids used in onFirstVisible, or
     * the findViewById calls return null and the setup fails.
     */
    override fun getLayoutId(): Int = R.layout.fragment_main1

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
