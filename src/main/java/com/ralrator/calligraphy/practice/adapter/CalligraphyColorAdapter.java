/*
 * Shows a row of colour swatches, each item being a colour int painted as the swatch background,
 * with a check icon visible only on the selected position.
 */
package com.ralrator.calligraphy.practice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

import java.util.List;

public class CalligraphyColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int selectedPosition=0;
    public CalligraphyColorAdapter(List<Integer> data) {
        super(R.layout.calligraphy_item_color,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        QMUIFrameLayout frameLayout=holder.getView(R.id.border);
        frameLayout.setBackgroundColor(item);
        holder.setGone(R.id.icon,getItemPosition(item)!=selectedPosition);
    }

    /**
     * Redraws just the old and new selected rows and ignores reselecting the same position.
     * Selection starts at 0, so the first swatch is selected at first.
     */
    public void setSelectedPosition(int position) {
        if(this.selectedPosition==position)return;
        int oldPosition=this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
    }
}
