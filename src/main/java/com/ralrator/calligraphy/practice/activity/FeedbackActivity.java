/*
 * Feedback screen: the top bar gets a title and a back button that finishes the activity. Tapping
 * the submit view shows a long thank-you toast and then finishes the activity. Views come from
 * findCachedView, which keeps findViewById results by id.
 */
package com.ralrator.calligraphy.practice.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.top_bar)).setTitle("给点意见");
        ((QMUITopBarLayout) this.findCachedView(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                FeedbackActivity.this.finish();
            }
        });
        // Found as a plain View, since setOnClickListener is defined on View and needs no cast.
        this.findCachedView(ViewIds.tv_submit).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show();
                // The toast is shown by the system, so it stays on screen after the activity
                // finishes.
                FeedbackActivity.this.finish();
            }
        });
    }

    /**
     * Created on the first lookup and kept while the activity lives.
     */
    private HashMap<Integer, View> viewCache;

    // 按 id 缓存查找到的视图
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(i);
        // A missing id stores null, so get misses again and later calls repeat findViewById.
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }
}
