/*
 * Binds poem models to rows showing only the title and a picture taken from the selected-image
 * list at the row's index. That list must be at least as long as the poem list, or the get call
 * throws.
 */
package com.ralrator.calligraphy.practice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.entity.AncientPoetryModel;
import com.ralrator.calligraphy.practice.util.IconLists;

import java.util.List;

public class Main2SelectedAdapter extends BaseQuickAdapter<AncientPoetryModel, BaseViewHolder> {
    public Main2SelectedAdapter(List<AncientPoetryModel> models) {
        super(R.layout.item_selected,models);
    }

    @Override
    protected void convert(BaseViewHolder helper, AncientPoetryModel item) {
        helper.setImageResource(R.id.image, IconLists.getSelectedImages().get(getItemPosition(item)));
        helper.setText(R.id.text,item.getTitle());
    }
}
