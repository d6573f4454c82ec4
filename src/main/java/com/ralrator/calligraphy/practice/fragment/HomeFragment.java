/*
 * Shows the home screen: a titled top bar and three horizontal rows of four image tiles, one row
 * per practice category. A tap on any tile stores that row's category in selectedType and calls
 * showAd. When onAdFinished runs, it starts CalligraphyActivity with a "flag" extra derived from
 * the stored category and then clears the choice. Views are found through getCachedView, and its
 * id-to-view map is emptied in onDestroyView so that a later view hierarchy is not given widgets
 * from an earlier one.
 */
package com.ralrator.calligraphy.practice.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.activity.CalligraphyActivity;
import com.ralrator.calligraphy.practice.ads.BaseAdFragment;
import com.ralrator.calligraphy.practice.adapter.MainImageAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class HomeFragment extends BaseAdFragment {

    /**
     * Created lazily by getCachedView; maps a view id to the view found for it in the current root
     * view.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Category of the last tapped row, 0 to 2, or -1 when no tap is pending; it carries the choice
     * across the ad to onAdFinished.
     */
    private int selectedType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main1;
    }

    @Override
    protected void lazyLoad() {
        QMUITopBarLayout topView = (QMUITopBarLayout) getCachedView(ViewIds.top_bar);
        topView.setTitle("首页");

        // The tapped position is ignored, so every tile in a row leads to the same category.
        BaseQuickAdapter<Integer, BaseViewHolder> chineseAdapter = new MainImageAdapter(CollectionsKt.listOf(R.mipmap.ic_main1_characters1, R.mipmap.ic_main1_characters2, R.mipmap.ic_main1_characters3, R.mipmap.ic_main1_characters4));
        chineseAdapter.setOnItemClickListener((adapterIns, view, position) -> {
            selectedType = 0;
            showAd(false, false);
        });
        RecyclerView chineseView = (RecyclerView) getCachedView(ViewIds.recycler_chinese_characters);
        // Each row scrolls sideways, and reverseLayout false keeps the first image at the start.
        chineseView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        chineseView.setAdapter(chineseAdapter);

        BaseQuickAdapter<Integer, BaseViewHolder> pinyinAdapter = new MainImageAdapter(CollectionsKt.listOf(R.mipmap.ic_main1_pinyin1, R.mipmap.ic_main1_pinyin2, R.mipmap.ic_main1_pinyin3, R.mipmap.ic_main1_pinyin4));
        pinyinAdapter.setOnItemClickListener((adapterIns, view, position) -> {
            selectedType = 1;
            showAd(false, false);
        });
        RecyclerView pinyinView = (RecyclerView) getCachedView(ViewIds.recycler_pinyin);
        pinyinView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        pinyinView.setAdapter(pinyinAdapter);

        BaseQuickAdapter<Integer, BaseViewHolder> englishAdapter = new MainImageAdapter(CollectionsKt.listOf(R.mipmap.ic_main1_english1, R.mipmap.ic_main1_english2, R.mipmap.ic_main1_english3, R.mipmap.ic_main1_english4));
        englishAdapter.setOnItemClickListener((adapterIns, view, position) -> {
            selectedType = 2;
            showAd(false, false);
        });
        RecyclerView englishView = (RecyclerView) getCachedView(ViewIds.recycler_english);
        englishView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        englishView.setAdapter(englishAdapter);
    }

    @Override
    protected void onAdFinished() {
        // The flag extra is the stored category plus one; for example, a tap in the pinyin row
        // stores 1 and starts CalligraphyActivity with flag 2, while -1 falls to default and
        // starts nothing.
        switch (selectedType) {
            case 0:
                AnkoInternals.internalStartActivity(requireActivity(), CalligraphyActivity.class, new Pair[]{TuplesKt.to("flag", 1)});
                break;
            case 1:
                AnkoInternals.internalStartActivity(requireActivity(), CalligraphyActivity.class, new Pair[]{TuplesKt.to("flag", 2)});
                break;
            case 2:
                AnkoInternals.internalStartActivity(requireActivity(), CalligraphyActivity.class, new Pair[]{TuplesKt.to("flag", 3)});
                break;
            default:
                break;
        }
        // Reset so that a further onAdFinished without a new tap opens nothing.
        selectedType = -1;
    }

    @Override
    protected void onAdDialogClosed() {
    }

    public void clearCachedViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views cached so far belong to the destroyed hierarchy; dropping them makes the next
        // getCachedView look each id up again in the new one.
        clearCachedViews();
    }

    //缓存已查找过的控件
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A miss covers both an id never looked up and one stored as null because findViewById
        // found nothing, so such ids are searched again on every call.
        if (view == null) {
            View rootView = getView();
            // Before the view exists, or after it is gone, this returns null without caching, so
            // lazyLoad's casts and calls depend on the view already being created.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
