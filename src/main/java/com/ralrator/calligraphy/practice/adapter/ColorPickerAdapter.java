/*
 * Shows one swatch per colour value and marks only the row at selectedPosition, which starts at 0,
 * so the first swatch is marked at first.
 */
package com.ralrator.calligraphy.practice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

import java.util.List;

/**
 * 颜色选择器适配器
 */
public class ColorPickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int selectedPosition = 0;

    public ColorPickerAdapter(List<Integer> list) {
        super(R.layout.item_calligraphy_color, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        QMUIFrameLayout frameLayout = helper.getView(R.id.qfl_item);
        frameLayout.setBackgroundColor(item);
        // 非选中项隐藏选中标记
        helper.setGone(R.id.iv_item, getItemPosition(item) != selectedPosition);
    }

    /**
     * Only the old and new rows are rebound, so the mark moves without redrawing the whole list;
     * selecting the current row does nothing.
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
