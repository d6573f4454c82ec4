/*
 * Hosts the app's main screen: a bottom tab bar of three icon tabs linked to a non-swipeable pager
 * of three fragments. init first applies the enter transition, then builds the tabs and then the
 * pager, and only afterwards starts the session load, the switch fetch and the version check. Tabs
 * and fragments are matched by position, so adding, removing or reordering one list needs the same
 * change in the other.
 */
package com.ralrator.calligraphy.practice.activity

import android.graphics.Color
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.account.UserSession
import com.ralrator.calligraphy.practice.ad.AdActivity
import com.ralrator.calligraphy.practice.adapter.FragmentAdapter
import com.ralrator.calligraphy.practice.base.BaseFragment
import com.ralrator.calligraphy.practice.fragment.Main1Fragment
import com.ralrator.calligraphy.practice.fragment.Main2Fragment
import com.ralrator.calligraphy.practice.loginAndVip.ui.MineFragment
import com.ralrator.calligraphy.practice.util.CheckVersionUtils
import com.ralrator.calligraphy.practice.util.SwitchVipUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    // Fills the shared builder with this tab's icons, colors and text, then builds the tab. The
    // builder is reused, so each call overwrites the previous tab's values, while the settings
    // made in setupTabs carry over to every tab.
    private fun createTab(
        builder: QMUITabBuilder,
        normalRes: Int,
        selectedRes: Int,
        text: String
    ): QMUITab {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalRes))
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedRes))
        // The parsed color is used for unselected tabs and black for the selected one.
        builder.setColor(Color.parseColor("#7C7C7C"), Color.BLACK)
        builder.setText(text)
        return builder.build(this)
    }

    private fun setupViewPager() {
        val fragments = arrayListOf<BaseFragment>()
        fragments.add(Main1Fragment())
        fragments.add(Main2Fragment())
        fragments.add(MineFragment())

        val adapter = FragmentAdapter(supportFragmentManager, fragments)
        pager.adapter = adapter
        // A limit equal to the page count (3) keeps every fragment alive, so switching tabs never
        // recreates a page.
        pager.offscreenPageLimit = fragments.size
        pager.setSwipeable(false)
        // The false argument keeps the tabs already built in setupTabs instead of replacing them
        // with adapter titles. This is why initView must call setupTabs first.
        tabs.setupWithViewPager(pager, false)
    }

    private fun setupTabs() {
        val builder: QMUITabBuilder = tabs.tabBuilder()
        builder.setTextSize(QMUIDisplayHelper.dp2px(this, 10), QMUIDisplayHelper.dp2px(this, 10))
        builder.skinChangeWithTintColor(false)
        builder.setDynamicChangeIconColor(false)
        builder.setSelectedIconScale(1f)
        builder.setTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
        tabs.addTab(
            createTab(
                builder,
                R.mipmap.home_unselect,
                R.mipmap.home_select,
                "首页"
            )
        )
        tabs.addTab(
            createTab(
                builder,
                R.mipmap.poetry_unselect,
                R.mipmap.poetry_select,
                "古诗词"
            )
        )
        tabs.addTab(
            createTab(
                builder,
                R.mipmap.me_unselect,
                R.mipmap.me_select,
                "我的"
            )
        )
        // Applies the three added tabs to the segment view so they are laid out and shown.
        tabs.notifyDataChanged()
    }

    private fun initView() {
        setupTabs()
        setupViewPager()
    }

    override fun init() {
        overridePendingTransition(R.anim.anim_enter_in, R.anim.anim_enter_out)
        initView()
        UserSession.getInstance().loadUser()
        SwitchVipUtils.fetchSwitchValues()
        CheckVersionUtils.checkAppVersion()
    }
}
