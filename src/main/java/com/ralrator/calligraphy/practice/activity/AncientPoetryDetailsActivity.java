/*
 * Detail screen for one poem, read in initData from the intent extra
 * AncientPoetryModel-ResultModel. Without the extra it shows a toast and finishes. With it, it
 * titles the top bar and adds a back button. It also adds a right button that starts
 * CalligraphyActivity with the same poem under the same key. Then it fills the title, the dynasty
 * and writer line, and the content, translation, remark and appreciation views.
 */
package com.ralrator.calligraphy.practice.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.ad.AdActivity;
import com.ralrator.calligraphy.practice.entity.AncientPoetryModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class AncientPoetryDetailsActivity extends AdActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ancient_poetry_details;
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    protected void initData() {
        // getParcelableExtra returns null when the key is absent, which the next check handles.
        AncientPoetryModel.ResultModel result = this.getIntent().getParcelableExtra("AncientPoetryModel-ResultModel");
        if (result == null) {
            Toast.makeText(this, "古诗词错误！", Toast.LENGTH_SHORT).show();
            // The bars and the text views are skipped on this path.
            this.finish();
        } else {
            ((QMUITopBarLayout) this.findCachedView(ViewIds.top_bar)).setTitle(result.getTitle());
            ((QMUITopBarLayout) this.findCachedView(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    AncientPoetryDetailsActivity.this.finish();
                }
            });
            ((QMUITopBarLayout) this.findCachedView(ViewIds.top_bar)).addRightImageButton(R.mipmap.ic_poetry_import, R.id.top_bar_right_image).setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The same object and key are forwarded, so CalligraphyActivity reads the poem
                    // the same way this screen did.
                    AnkoInternals.internalStartActivity(AncientPoetryDetailsActivity.this, CalligraphyActivity.class, new Pair[]{TuplesKt.to("AncientPoetryModel-ResultModel", result)});
                }
            });
            TextView tvTitle = (TextView)this.findCachedView(ViewIds.tv_title);
            tvTitle.setText(result.getTitle());
            TextView tvWriter = (TextView)this.findCachedView(ViewIds.tv_writer);
            // Dynasty and writer share one view, joined by a single space, as in dynasty then
            // writer.
            tvWriter.setText(result.getDynasty() + " " + result.getWriter());
            TextView tvContent = (TextView)this.findCachedView(ViewIds.tv_content);
            tvContent.setText(result.getContent());
            TextView tvTranslation = (TextView)this.findCachedView(ViewIds.tv_translation);
            tvTranslation.setText(result.getTranslation());
            TextView tvRemark = (TextView)this.findCachedView(ViewIds.tv_remark);
            tvRemark.setText(result.getRemark());
            TextView tvAppreciation = (TextView)this.findCachedView(ViewIds.tv_appreciation);
            tvAppreciation.setText(result.getAppreciation());
        }
    }

    /**
     * Filled lazily by findCachedView, one entry per id looked up.
     */
    private HashMap<Integer, View> viewCache;

    // 按 id 缓存查找到的视图
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(i);
        // A null result is stored too, but get returns null for it, so that id is searched again
        // next time.
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }
}
