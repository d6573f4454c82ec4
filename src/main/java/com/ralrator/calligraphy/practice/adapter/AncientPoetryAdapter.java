/*
 * Binds each poem model to a list row, showing its title, its content with full-width double
 * spaces removed, and its dynasty and writer joined by two spaces.
 */
package com.ralrator.calligraphy.practice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.entity.AncientPoetryModel;

import java.text.MessageFormat;
import java.util.List;

public class AncientPoetryAdapter extends BaseQuickAdapter<AncientPoetryModel, BaseViewHolder> {
    public AncientPoetryAdapter(List<AncientPoetryModel>data) {
        super(R.layout.item_ancient_poetry,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AncientPoetryModel item) {
        holder.setText(R.id.name,item.getTitle());
        holder.setText(R.id.content,item.getContent().replace("　　",""));
        holder.setText(R.id.dy, MessageFormat.format("{0}  {1}", item.getDynasty(),item.getWriter()));
        // The divider is hidden only on the last row, found by comparing this item's position with
        // the item count.
        holder.setGone(R.id.line,getItemPosition(item)==getItemCount()-1);
    }
}
