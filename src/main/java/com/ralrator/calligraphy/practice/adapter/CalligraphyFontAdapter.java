/*
 * Lists font asset paths, rendering each row's label in its own font, and tracks the selected row.
 * On first bind a font is loaded on a new thread and cached by path in a synchronized map, so
 * later binds and getTypeface read from the cache. Each row's tag holds its path, so a load that
 * finishes after the view was reused for another path is not applied.
 */
package com.ralrator.calligraphy.practice.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalligraphyFontAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    //选中的下标,默认0
    private int selectedPosition=0;
    //Typeface 缓存
    private final Map<String,Typeface>typefaceCache= Collections.synchronizedMap(new HashMap<>());

    public CalligraphyFontAdapter(List<String>data) {
        super(R.layout.calligraphy_item_font,data);
    }
    //将路径中的字体文件设置成Typeface
    private void applyTypeface(String path,TextView textView){
        final Typeface typeface;
        if(TextUtils.isEmpty(path)){
            typeface=Typeface.DEFAULT;
        }else{
            //加载字体路径
            typeface=Typeface.createFromAsset(getContext().getAssets(),path);
        }
        //添加到map集合中
        typefaceCache.put(path,typeface);
        //设置字体, unless the recycled view now shows another row
        textView.post(()->{ if (TextUtils.equals(path,(String)textView.getTag())) textView.setTypeface(typeface); });
    }
    @Override
    protected void convert(BaseViewHolder holder, String item) {
        TextView title =holder.getView(R.id.text);
        title.setTag(item);
        //判断Typeface 是否存在
        if (typefaceCache.containsKey(item)){
            title.setTypeface(typefaceCache.get(item));
        }else {   //使用线程
            new Thread(()->applyTypeface(item,title)).start();
        }
        title.setSelected(getItemPosition(item)==selectedPosition);
    }

    public void setSelectedPosition(int position) {
        if(selectedPosition==position)return;
        int oldPosition = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    /**
     * Returns null while a path has not yet been loaded, so callers must handle that. An empty
     * path gives the default typeface without touching the cache.
     */
    public Typeface getTypeface(String path){
        if(path.isEmpty())return Typeface.DEFAULT;
        if (typefaceCache.containsKey(path)){
            return typefaceCache.get(path);
        }
        return null;
    }
}
