/*
 * Binds poem models to rows that also show a picture taken from the hot image list at the row's
 * index, so that list needs at least as many entries as there are poems. Content drops full-width
 * double spaces, and the divider is hidden on the last row.
 */
package com.ralrator.calligraphy.practice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.entity.AncientPoetryModel;
import com.ralrator.calligraphy.practice.util.IconLists;

import java.text.MessageFormat;
import java.util.List;

public class Main2HotAdapter extends BaseQuickAdapter<AncientPoetryModel, BaseViewHolder> {
    public Main2HotAdapter(List<AncientPoetryModel> models) {
        super(R.layout.item_hot,models);
    }

    @Override
    protected void convert(BaseViewHolder helper, AncientPoetryModel item) {
        helper.setImageResource(R.id.image, IconLists.getHotImages().get(getItemPosition(item)));
        helper.setText(R.id.name,item.getTitle());
        helper.setText(R.id.content,item.getContent().replace("　　",""));
        helper.setText(R.id.dy, MessageFormat.format("{0}  {1}", item.getDynasty(),item.getWriter()));
        helper.setGone(R.id.line,getItemPosition(item)==getItemCount()-1);
    }
}
