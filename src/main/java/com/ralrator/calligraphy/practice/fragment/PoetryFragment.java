/*
 * Shows two lists of ancient poems fetched over HTTP, a horizontal "selected" row and a vertical
 * "hot" list, plus a button that opens the full poem list. lazyLoad creates each adapter before
 * starting its request, so the response callback has an adapter to fill. Each loader shows an
 * empty-state message when the result is null or empty, and on failure it shows a retry button
 * that calls the same loader again. Tapping a poem records the list and position and calls showAd;
 * onAdFinished then opens AncientPoetryDetailsActivity with that item under the key
 * "AncientPoetryModel-ResultModel".
 */
package com.ralrator.calligraphy.practice.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.activity.AncientPoetryActivity;
import com.ralrator.calligraphy.practice.activity.AncientPoetryDetailsActivity;
import com.ralrator.calligraphy.practice.ads.BaseAdFragment;
import com.ralrator.calligraphy.practice.adapter.HotPoetryAdapter;
import com.ralrator.calligraphy.practice.adapter.SelectedPoetryAdapter;
import com.ralrator.calligraphy.practice.entity.AncientPoetryModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.rxjava.rxlife.RxLife;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;

public final class PoetryFragment extends BaseAdFragment {

    private SelectedPoetryAdapter selectedAdapter;
    private HotPoetryAdapter hotAdapter;
    private HashMap<Integer, View> viewCache;
    /**
     * 0 for the selected row, 1 for the hot list, -1 when no tap is pending; onAdFinished chooses
     * the adapter and index from it.
     */
    private int selectedType = -1;
    /**
     * Adapter positions of the last tap in each list; only selectedType is reset after use, so
     * these keep their old values.
     */
    private int selectedIndex = -1;
    private int hotIndex = -1;

    private void loadHotPoetry() {
        // Requests page 1 with 20 poems; RxLife.toMain delivers results on the main thread and
        // ties the subscription to this fragment's lifecycle.
        RxHttp.get("http://poetry.apiopen.top/poetry?count=20&page=1")
                .asClass(AncientPoetryModel.class)
                .to(RxLife.toMain(this))
                .subscribe(it -> {
                    hotAdapter.setList(it.getResult());
                    // The null test comes before isEmpty so an absent result shows the empty state
                    // instead of throwing.
                    if (it.getResult() == null || it.getResult().isEmpty()) {
                        ((QMUIEmptyView) getCachedView(ViewIds.empty_view_hot)).show("暂无数据！", null);
                    } else {
                        ((QMUIEmptyView) getCachedView(ViewIds.empty_view_hot)).hide();
                    }
                }, error -> ((QMUIEmptyView) getCachedView(ViewIds.empty_view_hot)).show(false, "加载失败！", null, "重新加载", view -> loadHotPoetry()));
    }

    private void loadSelectedPoetry() {
        // Requests page 3 with 10 per page, a different slice from the hot list.
        RxHttp.get("http://poetry.apiopen.top/poetry?count=10&page=3")
                .asClass(AncientPoetryModel.class)
                .to(RxLife.toMain(this))
                .subscribe(it -> {
                    selectedAdapter.setList(it.getResult());
                    if (it.getResult() == null || it.getResult().isEmpty()) {
                        ((QMUIEmptyView) getCachedView(ViewIds.empty_view_selected)).show("暂无数据！", null);
                    } else {
                        ((QMUIEmptyView) getCachedView(ViewIds.empty_view_selected)).hide();
                    }
                }, error -> ((QMUIEmptyView) getCachedView(ViewIds.empty_view_selected)).show(false, "加载失败！", null, "重新加载", view -> loadSelectedPoetry()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main2;
    }

    @Override
    protected void lazyLoad() {
        selectedAdapter = new SelectedPoetryAdapter(new ArrayList<>());
        selectedAdapter.setOnItemClickListener((adapterIns, view, position) -> {
            selectedType = 0;
            selectedIndex = position;
            showAd(false, false);
        });
        RecyclerView selectedView = (RecyclerView) getCachedView(ViewIds.recycler_selected);
        selectedView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        selectedView.setAdapter(selectedAdapter);

        // The request starts only after the adapter and RecyclerView are set, because the success
        // callback writes straight into selectedAdapter.
        loadSelectedPoetry();

        hotAdapter = new HotPoetryAdapter(new ArrayList<>());
        hotAdapter.setOnItemClickListener((adapterIns, view, position) -> {
            selectedType = 1;
            hotIndex = position;
            showAd(false, false);
        });
        RecyclerView hotView = (RecyclerView) getCachedView(ViewIds.recycler_hot);
        // No orientation is given here, so the hot list scrolls vertically, unlike the selected
        // row.
        hotView.setLayoutManager(new LinearLayoutManager(getContext()));
        hotView.setAdapter(hotAdapter);

        loadHotPoetry();

        QMUIAlphaTextView moreBtn = (QMUIAlphaTextView) getCachedView(ViewIds.tv_more);
        // Opens the full list directly, with no ad and no extras.
        moreBtn.setOnClickListener(v -> {
            AnkoInternals.internalStartActivity(requireActivity(), AncientPoetryActivity.class, new Pair[0]);
        });
    }

    @Override
    protected void onAdFinished() {
        // The index is the adapter position at tap time; for example, tapping the third hot poem
        // sets hotIndex to 2 and passes hotAdapter.getItem(2) to the details screen.
        if (selectedType == 0) {
            AnkoInternals.internalStartActivity(requireActivity(), AncientPoetryDetailsActivity.class, new Pair[]{TuplesKt.to("AncientPoetryModel-ResultModel", selectedAdapter.getItem(selectedIndex))});
        } else if (selectedType == 1) {
            AnkoInternals.internalStartActivity(requireActivity(), AncientPoetryDetailsActivity.class, new Pair[]{TuplesKt.to("AncientPoetryModel-ResultModel", hotAdapter.getItem(hotIndex))});
        }
        // Only the list choice is cleared, so another onAdFinished without a new tap opens
        // nothing.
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
        // Drops views from the destroyed hierarchy so the next lookups search the recreated one.
        clearCachedViews();
    }

    //缓存已查找过的控件
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // Covers both ids never looked up and ids stored as null after a failed findViewById, so
        // those are searched again on each call.
        if (view == null) {
            View rootView = getView();
            // Returns null without caching when the fragment has no view, so callers such as the
            // load callbacks need the view to still exist.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
