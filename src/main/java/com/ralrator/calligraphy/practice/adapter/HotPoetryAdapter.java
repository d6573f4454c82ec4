/*
 * Binds each popular poem to a row with a background picture, the title, the cleaned content and a
 * dynasty and writer line. The picture URL comes from BackgroundUrls at the row's position, so
 * that list needs an entry for every row.
 */
package com.ralrator.calligraphy.practice.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.entity.AncientPoetryModel;
import com.ralrator.calligraphy.practice.util.BackgroundUrls;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

/**
 * 热门古诗词列表适配器
 */
public class HotPoetryAdapter extends BaseQuickAdapter<AncientPoetryModel.ResultModel, BaseViewHolder> {
    public HotPoetryAdapter(List<AncientPoetryModel.ResultModel> list) {
        super(R.layout.item_main2_hot, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AncientPoetryModel.ResultModel item) {
        QMUIRadiusImageView2 imageView = helper.getView(R.id.aiv2_item);
        String imageUrl = BackgroundUrls.getHotUrls().get(getItemPosition(item));
        RequestManager requestManager = Glide.with(getContext());
        RequestBuilder<Drawable> requestBuilder;
        // A null or empty URL loads the bundled placeholder drawable instead.
        if (TextUtils.isEmpty(imageUrl)) {
            requestBuilder = requestManager.load(R.drawable.bg_img);
        } else {
            requestBuilder = requestManager.load(imageUrl);
        }
        requestBuilder.into(imageView);
        helper.setText(R.id.tv_item1, item.getTitle());
        // 去掉内容中的全角空格
        helper.setText(R.id.tv_item2, item.getContent().replace("　　", ""));
        // Dynasty and writer share one line, separated by two spaces. The divider below is hidden
        // on the row whose position equals the item count minus one.
        helper.setText(R.id.tv_item3, item.getDynasty() + "  " + item.getWriter());
        // 最后一项隐藏分割线
        helper.setGone(R.id.v_item, getItemPosition(item) == getItemCount() - 1);
    }
}
