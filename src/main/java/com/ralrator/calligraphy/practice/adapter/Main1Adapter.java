/*
 * Binds each drawable resource id to the icon of a list row; the row shows nothing else.
 */
package com.ralrator.calligraphy.practice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;

import java.util.List;

public class Main1Adapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public Main1Adapter(List<Integer> data) {
        super(R.layout.item_main1,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.icon,item);
    }
}
