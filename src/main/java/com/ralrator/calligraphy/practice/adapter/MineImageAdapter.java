/*
 * Shows a list of images in which each item is a drawable resource id, set directly on the row's
 * image view using the item_mine row layout.
 */
package com.ralrator.calligraphy.practice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;

import java.util.List;

/**
 * 我的适配器
 */
public class MineImageAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public MineImageAdapter(List<Integer> list) {
        super(R.layout.item_mine, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
    }
}
