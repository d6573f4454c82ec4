package com.ralrator.calligraphy.practice.activity

import android.annotation.SuppressLint
import android.view.View
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.account.ServiceConfig
import com.ralrator.calligraphy.practice.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.o("关于我们")
        topBar.g().setOnClickListener { onBackPressed() }
        tv_app_version.text = "V1.9.2"

        // Customer-service views appear only when ServiceConfig.enabled; otherwise they are GONE,
        // so they take no layout space.
        if (ServiceConfig.enabled) {
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            // The QQ number comes from ServiceConfig, not from the layout.
            tv_customer_service.text = "客服QQ: ${ServiceConfig.qq}"
            tv_service_des.text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_about_us

}
