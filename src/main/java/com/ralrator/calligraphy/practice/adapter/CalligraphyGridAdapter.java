/*
 * Builds a fixed grid of practice cells, eight per row, and draws each cell from the adapter's
 * current settings. The constructor fills the data with one key per cell. convert sizes each cell
 * from itemSize, shows or hides its layers by layoutMode, picks the lattice image and tint, and
 * places the character whose index matches the cell's position. The setters update this shared
 * state and refresh the list, and setItemSize has to run before cells are drawn, or every cell
 * gets width zero.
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

/**
 * 书法网格适配器
 */
public class CalligraphyGridAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Fixed for the adapter's lifetime; it picks both the row count in buildItems and the cell
     * layout in convert.
     */
    private final int layoutMode; // 布局模式(1~3)
    /**
     * Set only through setItemSize, as one eighth of a width; zero until then.
     */
    private int itemSize; // 各个格子的宽高
    private int latticeStyle = 1; // 格子样式
    /**
     * Indexed by cell position and held by reference; may be null.
     */
    private List<Character> characters; // 显示的文字
    private int tintColor = Color.parseColor("#6DD400");
    private Typeface typeface = Typeface.DEFAULT;
    private int textColor = Color.BLACK;
    private float textSize = 10;

    public CalligraphyGridAdapter(int layoutMode) {
        super(R.layout.item_calligraphy, buildItems(layoutMode));
        this.layoutMode = layoutMode;
    }

    /**
     * Each key is the row digit followed by the column digit, so row 3, column 5 gives "35". Rows
     * stay below 10 and columns below 8, so every key is distinct. Mode 2 gives 5 × 8 = 40 cells
     * and any other mode gives 80.
     */
    private static List<String> buildItems(int layoutMode) {
        List<String> list = new ArrayList<>();
        int y = 0;
        int count;
        if (layoutMode == 2) {
            // 模式2共5行
            count = 5;
        } else {
            // 其余模式共10行
            count = 10;
        }
        // 每行8个格子
        while (y < count) {
            for (int i = 0; i < 8; i++) {
                list.add(y + "" + i);
            }
            y++;
        }
        return list;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        LinearLayout layout = helper.getView(R.id.ll_item1);
        ImageView imageView1 = helper.getView(R.id.iv_item1);
        ImageView imageView2 = helper.getView(R.id.iv_item2);
        ImageView imageView3 = helper.getView(R.id.iv_item3);
        TextView textView = helper.getView(R.id.tv_item1);
        FrameLayout frameLayout1 = helper.getView(R.id.fl_item1);
        FrameLayout frameLayout2 = helper.getView(R.id.fl_item2);
        // 设置格子宽高
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = itemSize;
        // Mode 2 doubles the height for a tall cell and shows the first image, while modes 1 and 3
        // stay square. Any other value matches no case and leaves visibility and height as the
        // view already had them.
        switch (layoutMode) {
            case 1:
                imageView1.setVisibility(View.GONE);
                frameLayout2.setVisibility(View.GONE);
                params.height = itemSize;
                break;
            case 2:
                imageView1.setVisibility(View.VISIBLE);
                frameLayout2.setVisibility(View.GONE);
                params.height = itemSize * 2;
                break;
            case 3:
                imageView1.setVisibility(View.GONE);
                frameLayout1.setVisibility(View.GONE);
                params.height = itemSize;
                break;
        }
        layout.setLayoutParams(params);
        // 网格样式
        int drawableId;
        // Styles 2 to 4 each have their own image; 1 and any unknown value fall back to the first
        // lattice.
        switch (latticeStyle) {
            case 2:
                drawableId = R.mipmap.ic_calligraphy_lattice2;
                break;
            case 3:
                drawableId = R.mipmap.ic_calligraphy_lattice3;
                break;
            case 4:
                drawableId = R.mipmap.ic_calligraphy_lattice4;
                break;
            default:
                drawableId = R.mipmap.ic_calligraphy_lattice1;
                break;
        }
        imageView2.setImageResource(drawableId);
        // 网格颜色
        imageView1.setColorFilter(tintColor);
        imageView2.setColorFilter(tintColor);
        imageView3.setColorFilter(tintColor);
        // 文字
        int adapterPosition = getItemPosition(item);
        // Characters map to cells by position. A null list, or cells past the end of the list, get
        // their text cleared.
        if (layoutMode != 3 && characters != null && characters.size() > adapterPosition) {
            // Reached only outside mode 3. The bold variant of the chosen typeface is rebuilt on
            // each bind, and setTextSize(float) takes scaled pixels.
            textView.setText(characters.get(adapterPosition).toString());
            textView.setTypeface(Typeface.create(typeface, Typeface.BOLD));
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
        } else {
            textView.setText("");
        }
    }

    public int getItemSize() {
        return itemSize;
    }

    public void setCharacters(List<Character> characterList) {
        this.characters = characterList;
        // Always refreshes, even for the same list; null clears the text in every cell.
        notifyDataSetChanged();
    }

    public void setTintColor(int color) {
        // An unchanged colour skips the full refresh, but the text setters below refresh on every
        // call.
        if (color == tintColor) {
            return;
        }
        this.tintColor = color;
        notifyDataSetChanged();
    }

    public void setItemSize(int width, boolean notify) {
        // Integer division: a width of 1080 gives 135, and 1083 also gives 135, so the early
        // return skips the refresh. Passing notify false stores the size without redrawing.
        int size = width / 8;
        if (itemSize == size) {
            return;
        }
        itemSize = size;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyDataSetChanged();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    public void setLatticeStyle(int latticeStyle) {
        if (latticeStyle == this.latticeStyle) {
            return;
        }
        this.latticeStyle = latticeStyle;
        notifyDataSetChanged();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        notifyDataSetChanged();
    }
}
