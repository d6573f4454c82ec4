/*
 * Poem list screen that fills a RecyclerView one page at a time from PoetryFetcher. initData
 * starts at page 1, and each drag at the pull layout's bottom edge adds the next page. pageIndex
 * is shared by the UI thread and the worker threads: loadNextPage raises it before fetchPoems
 * runs, and a failed fetch lowers it again on the UI thread. The first load ends by dismissing the
 * progress dialog, and later loads end by finishing their pull action.
 */
package com.ralrator.calligraphy.practice.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.ad.AdActivity;
import com.ralrator.calligraphy.practice.adapter.PoetryListAdapter;
import com.ralrator.calligraphy.practice.entity.AncientPoetryModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.ralrator.calligraphy.practice.util.PoetryFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Paged poem list, 20 per request. Tapping a row opens the details screen through onAdClosed.
 */
public final class AncientPoetryActivity extends AdActivity {
  private PoetryListAdapter adapter;
  /**
   * One-based page number. The fetch offset is (pageIndex - 1) * 20, so page 3 asks for offset 40.
   */
  private int pageIndex = 1;
  /**
   * Adapter position of the last tapped row, which onAdClosed reads.
   */
  private int selectedIndex;

  private void fetchPoems(final QMUIPullLayout.PullAction pullAction) {
    // PoetryFetcher blocks, so the page is fetched on a worker thread; page 1 starts at offset 0.
    new Thread(() -> {
      // The worker reads pageIndex when it runs. Offset and count go to PoetryFetcher as strings,
      // and a null list picks the failure runnable.
      final List<AncientPoetryModel.ResultModel> page =
          PoetryFetcher.getPoetryList(String.valueOf((pageIndex - 1) * 20), "20");
      // Both branches run on the UI thread because they touch the adapter and the views. A null
      // pullAction marks the first load, which used the progress dialog instead of a pull.
      runOnUiThread(page != null ? new Runnable() {
          @Override
          public final void run() {
            // Rows are appended, so each page adds to the pages already shown.
            adapter.addData(page);
            if (pullAction != null) {
              ((QMUIPullLayout) findCachedView(ViewIds.pull_layout))
                  .finishActionRun(pullAction);
            } else {
              dismissLoadingDialog();
            }
          }
        } : new Runnable() {
          @Override
          public final void run() {
            // The failed page is asked for again on the next pull.
            --pageIndex;
            Toast.makeText(AncientPoetryActivity.this, "加载失败！", Toast.LENGTH_SHORT).show();
            if (pullAction != null) {
              ((QMUIPullLayout) findCachedView(ViewIds.pull_layout))
                  .finishActionRun(pullAction);
            } else {
              dismissLoadingDialog();
            }
          }
        });
    }).start();
  }

  private void loadNextPage(QMUIPullLayout.PullAction action) {
    // The increment comes before the fetch so the worker asks for the new page, and the failure
    // runnable undoes it.
    ++pageIndex;
    this.fetchPoems(action);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_ancient_poetry;
  }

  @Override
  protected void initData() {
    ((QMUITopBarLayout) this.findCachedView(ViewIds.top_bar)).setTitle("古诗词");
    ((QMUITopBarLayout) this.findCachedView(ViewIds.top_bar))
        .addLeftBackImageButton()
        .setOnClickListener(v -> finish());

    // Starts empty, and fetchPoems fills it through addData.
    adapter = new PoetryListAdapter(new ArrayList<>());

    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
        // onAdClosed uses this position to pick the item.
        selectedIndex = position;
        onAdClosed();
      }
    });

    RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.recycler_ancient_poetry);
    recyclerView
        .setLayoutManager(new LinearLayoutManager(this) {
          @Override
          public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            // Rows default to full width and wrap their content height.
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
          }
        });

    ((RecyclerView) this.findCachedView(ViewIds.recycler_ancient_poetry)).setAdapter(this.adapter);
    ((QMUIPullLayout) this.findCachedView(ViewIds.pull_layout))
        .setActionListener(new QMUIPullLayout.ActionListener() {
          @Override
          public final void onActionTriggered(QMUIPullLayout.PullAction it) {
            // 上拉到底部时加载下一页
            if (it.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
              loadNextPage(it);
            }
          }
        });

    // Closed by the first fetch, because that fetch gets a null action.
    showProgressDialog("");

    this.pageIndex = 1;
    this.fetchPoems(null);
  }

  @Override
  protected void onAdClosed() {
    super.onAdClosed();

    // Passes the tapped item under the key AncientPoetryModel-ResultModel, which
    // AncientPoetryDetailsActivity reads back with getParcelableExtra.
    AnkoInternals.internalStartActivity(this,
        AncientPoetryDetailsActivity.class,
        new Pair[]{
            TuplesKt.to("AncientPoetryModel-ResultModel",
                adapter.getItem(selectedIndex))});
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
