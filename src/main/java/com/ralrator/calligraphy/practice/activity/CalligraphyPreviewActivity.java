package com.ralrator.calligraphy.practice.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.ad.AdActivity;
import com.ralrator.calligraphy.practice.util.IconLists;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

/**
 * Shows the bitmap in IconLists.previewBitmap, which the caller must set before starting this
 * screen.
 */
public final class CalligraphyPreviewActivity extends AdActivity {

  @Override
  protected int getLayoutId() {
    return R.layout.activity_calligraphy_preview;
  }

  @Override
  protected void initData() {
    ((QMUITopBarLayout) this.findCachedView(ViewIds.top_bar))
        .addLeftBackImageButton()
        .setOnClickListener(v -> finish());

    // 显示预览图
    final Bitmap previewBitmap = IconLists.previewBitmap;
    // Null means no preview was prepared, so the screen closes with a toast.
    if (previewBitmap == null) {
      Toast.makeText(this, "预览失败！", Toast.LENGTH_SHORT).show();
      finish();
    } else {
      ((PhotoView) this.findCachedView(ViewIds.photo_view)).setImageBitmap(
          previewBitmap);
    }
  }


  private HashMap<Integer, View> viewCache;

  // 按 id 缓存查找到的视图
  public View findCachedView(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }

    View view = this.viewCache.get(i);
    if (view == null) {
      view = this.findViewById(i);
      this.viewCache.put(i, view);
    }

    return view;
  }

}
