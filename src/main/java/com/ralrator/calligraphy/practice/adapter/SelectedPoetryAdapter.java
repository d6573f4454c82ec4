/*
 * Binds each selected poem to a row showing a background picture and its title. The picture URL is
 * taken from the selected list in BackgroundUrls at the row's position, so that list needs an
 * entry for every row.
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
 * 精选古诗词列表适配器
 */
public class SelectedPoetryAdapter extends BaseQuickAdapter<AncientPoetryModel.ResultModel, BaseViewHolder> {
    public SelectedPoetryAdapter(List<AncientPoetryModel.ResultModel> list) {
        super(R.layout.item_main2_selected, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AncientPoetryModel.ResultModel item) {
        QMUIRadiusImageView2 imageView = helper.getView(R.id.aiv2_item);
        String imageUrl = BackgroundUrls.getSelectedUrls().get(getItemPosition(item));
        RequestManager requestManager = Glide.with(getContext());
        RequestBuilder<Drawable> requestBuilder;
        // A null or empty URL falls back to the bundled placeholder drawable; otherwise Glide
        // loads the URL into the image view.
        if (TextUtils.isEmpty(imageUrl)) {
            requestBuilder = requestManager.load(R.drawable.bg_img);
        } else {
            requestBuilder = requestManager.load(imageUrl);
        }
        requestBuilder.into(imageView);
        // Only the title is shown; content and author are not bound in this row.
        helper.setText(R.id.tv_item, item.getTitle());
    }
}
