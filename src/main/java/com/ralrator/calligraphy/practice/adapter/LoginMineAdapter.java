/*
 * Shows a menu of icons, each item being a drawable resource id, with a numeric badge beside the
 * message icon when messages are waiting.
 */
package com.ralrator.calligraphy.practice.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrator.calligraphy.practice.R;

import java.util.List;

public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int messageCount=0;

    public LoginMineAdapter(List<Integer> data) {
        super(R.layout.item_list_mine,data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.icon,item);
        TextView textView=holder.getView(R.id.text);
        //消息徽章
        if (item==R.drawable.ic_message){
            // Counts above 99 show as "99+", so 120 gives "99+" and 5 gives "5". Zero or a
            // negative count hides the badge.
            if(messageCount>0){
                int count=messageCount;
                textView.setVisibility(View.VISIBLE);
                textView.setText(count>99?"99+":""+count);
            }else{
                textView.setVisibility(View.GONE);
            }
        }else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the message row is redrawn, located by its icon id. An unchanged count does nothing.
     */
    public void setMessageCount(int messageCount) {
        if(this.messageCount==messageCount)return;
        this.messageCount = messageCount;
        notifyItemChanged(getItemPosition(R.drawable.ic_message));
    }
}
