/*
 * Lays out a grid of practice cells, eight per row, whose items are two-digit row-column codes and
 * whose look comes from shared adapter settings. The caller sets the cell size from the grid
 * width, the characters to trace, and the stroke guide, tint, typeface and text style; most
 * setters redraw the whole grid. When a cell binds, its position picks the matching character. The
 * mode, fixed at construction, decides which views show and how tall each cell is.
 */
package com.ralrator.calligraphy.practice.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;

import java.util.ArrayList;
import java.util.List;

public class CalligraphyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Modes 1 and 3 give square cells, and mode 2 gives cells twice as tall as they are wide, over
     * 5 rows instead of 10. Mode 3 leaves the text view untouched.
     */
    private final int mode;
    private int itemSize;
    private List<Character>characters;
    private int strokeType=1;
    private int color= Color.parseColor("#6DD400");
    private Typeface typeface=Typeface.DEFAULT;
    private int textColor= Color.BLACK;
    private float textSize=10;

    public CalligraphyAdapter(int mode) {
        super(R.layout.input_item,createCodes(mode));
        this.mode=mode;
    }

    /**
     * Builds one code per cell, row digit then column digit: mode 2 yields 5×8=40 codes ("00" to
     * "47"), and other modes yield 80 ("00" to "97"). Because every code is distinct, a code's
     * list position equals its cell index.
     */
    private static List<String>createCodes(int mode){
        List<String>codes=new ArrayList<>();
        int maxLine=mode==2?5:10;
        for (int i=0;i<maxLine;i++){
            for (int j=0;j<8;j++){
                codes.add(String.valueOf(i)+String.valueOf(j));
            }
        }
        return codes;
    }
    public int getItemSize() {
        return itemSize;
    }

    public void setCharacters(List<Character> characters) {
        this.characters = characters;
        notifyDataSetChanged();
    }

    public void setColor(int color) {
        if (color==this.color)return;
        this.color=color;
        notifyDataSetChanged();
    }

    /**
     * The cell width is an eighth of the given width, so 800 px gives 100 px cells. An unchanged
     * size skips the redraw, and passing refresh as false lets the caller defer it.
     */
    public void setItemSize(int width,boolean refresh) {
        int size=width/8;
        if(this.itemSize==size)return;
        this.itemSize = size;
        if(refresh)notifyDataSetChanged();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyDataSetChanged();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    public void setStrokeType(int strokeType) {
        if (strokeType==this.strokeType)return;
        this.strokeType = strokeType;
        notifyDataSetChanged();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        LinearLayout layout = holder.getView(R.id.layout);
        ImageView statusA = holder.getView(R.id.status_a);
        ImageView statusB=holder.getView(R.id.status_b);
        ImageView statusC=holder.getView(R.id.status_c);
        TextView textView=holder.getView(R.id.name);
        FrameLayout imageA=holder.getView(R.id.image_a);
        FrameLayout imageB=holder.getView(R.id.image_b);
        // The width always equals itemSize and the height depends on the mode, so 100 px cells
        // become 100×200 in mode 2.
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = itemSize;
        switch (mode){
            case 1:
                statusA.setVisibility(View.GONE);
                imageB.setVisibility(View.GONE);
                params.height=itemSize;
                break;
            case 2:
                statusA.setVisibility(View.VISIBLE);
                imageB.setVisibility(View.GONE);
                params.height=itemSize*2;
                break;
            case 3:
                statusA.setVisibility(View.GONE);
                imageA.setVisibility(View.GONE);
                params.height=itemSize;
                break;
        }
        layout.setLayoutParams(params);
        //笔画
        switch (strokeType){
            // Any stroke type other than 2, 3 or 4 falls back to the no-stroke outline.
            case 1:
            default:
                statusB.setImageResource(R.drawable.no_stroke_outline);
                break;
            case 2:
                statusB.setImageResource(R.drawable.horizontal_outline);
                break;
            case 3:
                statusB.setImageResource(R.drawable.vertical_outline);
                break;
            case 4:
                statusB.setImageResource(R.drawable.all_outline);
                break;
        }
        //颜色
        statusA.setColorFilter(color);
        statusB.setColorFilter(color);
        statusC.setColorFilter(color);
        //内容  模式为3时，不显示文字
        int position=getItemPosition(item);
        // Characters map to cells by position, so a list shorter than the grid leaves the trailing
        // cells blank. Styling is applied only when a character is present, and it always uses the
        // bold form of the chosen typeface.
        if (this.mode!=3) {
            if(this.characters!=null&&this.characters.size()>position) {
                textView.setText(this.characters.get(position).toString());
                textView.setTypeface(Typeface.create(typeface, Typeface.BOLD));//粗体
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
            }else {
                textView.setText("");
            }
        }
    }
}
