package com.ralrator.calligraphy.practice.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;

import java.util.List;

/**
 * 字体适配器
 */
public class FontAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The first font starts out selected.
     */
    private int selectedPosition = 0;

    public FontAdapter(List<String> list) {
        super(R.layout.item_calligraphy_font, list);
    }

    /**
     * Runs on a worker thread, so the asset is read off the UI thread. The typeface is posted back
     * to the view to apply it on the UI thread, unless the recycled view now shows another row. A
     * null or empty path gives the default.
     */
    private void loadTypeface(String path, TextView textView) {
        // 路径为空时使用默认字体
        final Typeface typeface = TextUtils.isEmpty(path) ? Typeface.DEFAULT : Typeface.createFromAsset(getContext().getAssets(), path);
        textView.post(() -> {
            if (TextUtils.equals(path, (String) textView.getTag())) textView.setTypeface(typeface);
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each item is an asset font path.
        TextView textView = helper.getView(R.id.tv_item);
        textView.setTag(item);
        // 加载字体
        new Thread(() -> loadTypeface(item, textView)).start();
        // 选中效果
        textView.setSelected(getItemPosition(item) == selectedPosition);
    }

    /**
     * Redraws only the old and new cells.
     */
    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        if (oldPosition == position) {
            return;
        }
        this.selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
    }
}
