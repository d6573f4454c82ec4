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
import com.qmuiteam.qmui.util.e_2
import com.qmuiteam.qmui.widget.tab.a
import com.qmuiteam.qmui.widget.tab.c
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    private fun createTab(
        builder: c,
        normalRes: Int,
        selectedRes: Int,
        text: String
    ): a {
        builder.f(ContextCompat.getDrawable(this, normalRes))
        builder.g(ContextCompat.getDrawable(this, selectedRes))
        builder.b(Color.parseColor("#7C7C7C"), Color.BLACK)
        builder.i(text)
        return builder.a(this)
    }

    private fun setupViewPager() {
        val fragments = arrayListOf<BaseFragment>()
        fragments.add(Main1Fragment())
        fragments.add(Main2Fragment())
        fragments.add(MineFragment())

        val adapter = FragmentAdapter(supportFragmentManager, fragments)
        pager.adapter = adapter
        pager.offscreenPageLimit = fragments.size
        pager.setSwipeable(false)
        tabs.M(pager, false)
    }

    private fun setupTabs() {
        val builder: c = tabs.G()
        builder.j(e_2.k(this, 10), e_2.k(this, 10))
        builder.l(false)
        builder.c(false)
        builder.h(1f)
        builder.k(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
        tabs.p(
            createTab(
                builder,
                R.mipmap.home_unselect,
                R.mipmap.home_select,
                "首页"
            )
        )
        tabs.p(
            createTab(
                builder,
                R.mipmap.poetry_unselect,
                R.mipmap.poetry_select,
                "古诗词"
            )
        )
        tabs.p(
            createTab(
                builder,
                R.mipmap.me_unselect,
                R.mipmap.me_select,
                "我的"
            )
        )
        tabs.A()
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
        CheckVersionUtils.checkVersion()
    }
}
