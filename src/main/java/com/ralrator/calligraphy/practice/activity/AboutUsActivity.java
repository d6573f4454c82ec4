/*
 * About screen that titles the top bar, adds a back button that calls onBackPressed, and loads the
 * launcher icon through Glide. It fills the version and customer-service text views, and
 * ServiceConfig.enabled decides whether the service lines show. Views are looked up through
 * findCachedView, which keeps findViewById results by id.
 */
package com.ralrator.calligraphy.practice.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.base.BaseActivity;
import com.ralrator.calligraphy.practice.account.ServiceConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {
  @Override
  protected int getLayoutId() {
    return R.layout.activity_about_us;
  }

  @SuppressLint("SetTextI18n")
  @Override
  protected void initData() {
    ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).setTitle("关于我们");
    ((QMUITopBarLayout) findCachedView(ViewIds.top_bar))
        .addLeftBackImageButton()
        .setOnClickListener(v -> onBackPressed());

    // RoundedCorners(15) rounds the bitmap's corners with a radius of 15 pixels before Glide sets
    // it on the logo view.
    Glide.with(this)
        .load(R.mipmap.ic_launcher)
        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
        .into((ImageView) findCachedView(ViewIds.iv_app_logo));

    TextView tvAppVersion = (TextView) findCachedView(ViewIds.tv_app_version);
    tvAppVersion.setText("V1.9.2");

    TextView tvCustomerService = (TextView) findCachedView(ViewIds.tv_customer_service);
    // The QQ number is read from ServiceConfig each time the screen is built, not from resources.
    tvCustomerService.setText("客服QQ: " + ServiceConfig.qq);

    TextView tvServiceDes = (TextView) findCachedView(ViewIds.tv_service_des);
    tvServiceDes.setText(
        "客服工作时间：工作日9:00-12:00,14:00-18:00。\n"
            + "非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！");
    // The customer-service lines show only when ServiceConfig.enabled; otherwise they are GONE.
    int serviceVisibility = ServiceConfig.enabled ? View.VISIBLE : View.GONE;
    tvCustomerService.setVisibility(serviceVisibility);
    tvServiceDes.setVisibility(serviceVisibility);
  }


  /**
   * Created lazily on the first lookup and kept for the life of the activity.
   */
  private HashMap<Integer, View> viewCache;

  // 按 id 缓存查找到的视图
  public View findCachedView(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }

    View view = this.viewCache.get(i);
    // A miss calls findViewById and stores the result even when it is null. Because get then
    // returns null again, later lookups of a missing id repeat the search.
    if (view == null) {
      view = this.findViewById(i);
      this.viewCache.put(i, view);
    }

    return view;
  }
}
