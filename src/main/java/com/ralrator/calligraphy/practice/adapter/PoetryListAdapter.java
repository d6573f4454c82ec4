/*
 * Binds each poem to a text-only row: the title, the content with each pair of full-width spaces
 * removed, and dynasty and writer separated by two spaces. The divider is hidden on the row whose
 * position is the item count minus one.
 */
package com.ralrator.calligraphy.practice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.entity.AncientPoetryModel;

import java.util.List;

/**
 * 诗词列表适配器
 */
public class PoetryListAdapter extends BaseQuickAdapter<AncientPoetryModel.ResultModel, BaseViewHolder> {
    public PoetryListAdapter(List<AncientPoetryModel.ResultModel> list) {
        super(R.layout.item_ancient_poetry, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AncientPoetryModel.ResultModel item) {
        helper.setText(R.id.tv_item1, item.getTitle());
        // 去掉内容中的全角空格
        helper.setText(R.id.tv_item2, item.getContent().replace("　　", ""));
        helper.setText(R.id.tv_item3, item.getDynasty() + "  " + item.getWriter());
        // 最后一项隐藏分割线
        helper.setGone(R.id.v_item, getItemPosition(item) == getItemCount() - 1);
    }
}
