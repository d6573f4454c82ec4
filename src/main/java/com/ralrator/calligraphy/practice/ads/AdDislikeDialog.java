/*
 * Custom dislike dialog for an express ad. It flattens the ad's DislikeInfo filter words into one
 * list and shows each word as a centred text row in the layout's TTDislikeListView. On a tap it
 * dismisses itself and reports the chosen FilterWord to an optional listener. getLayoutId and
 * getTTDislikeListViewIds supply the layout and list id to the base class, and onCreate binds the
 * adapter to that list. AdManager attaches it to a banner ad and clears the banner container when
 * a word is picked.
 */
package com.ralrator.calligraphy.practice.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.ralrator.calligraphy.practice.R;

import java.util.ArrayList;
import java.util.List;

public class AdDislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Holds leaf words only and is built once in the constructor; the adapter reads it by
     * position.
     */
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;
    final DislikeInfo dislikeInfo;

    private OnFilterWordSelectedListener listener;

    /**
     * dislikeInfo must be non-null. Its words are flattened here, before onCreate binds the
     * adapter that reads them.
     */
    public AdDislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
        personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Flattens depth first: a word with second-level options is replaced by its options,
     * recursively, and other words keep their order. For example [A, B{B1, B2}, C] becomes [A, B1,
     * B2, C]. Null input gives an empty list, never null.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> result = new ArrayList<>();
        if (filterWords == null) {
            return result;
        }
        for (FilterWord filterWord : filterWords) {
            if (filterWord.hasSecondOptions()) {
                result.addAll(flattenFilterWords(filterWord.getOptions()));
            } else {
                result.add(filterWord);
            }
        }
        return result;
    }

    /**
     * Dismisses first, then notifies. The item lookup is guarded, so a failed lookup or cast still
     * calls the listener, but with null.
     */
    private void onItemClicked(AdapterView adapterView, View view, int i, long l) {
        dismiss();
        if (listener != null) {
            FilterWord option = null;
            try {
                option = (FilterWord) adapterView.getAdapter().getItem(i);
            } catch (Throwable ignored) {
            }
            listener.onFilterWordSelected(option);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_dialog_dislike;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Must match the id that onCreate looks up for the list view.
        return new int[]{R.id.lv_dislike_custom};
    }

    /**
     * Inner, non-static adapter, so it reads the enclosing dialog's filterWords and context.
     */
    class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int i) {
            return filterWords == null ? null : filterWords.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FilterWord filterWord = (FilterWord) this.getItem(i);
            TextView tv = new TextView(AdDislikeDialog.this.getContext());
            tv.setPadding(40, 40, 40, 40);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setText(filterWord.getName());
            return tv;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookup runs after super.onCreate and uses the same id reported by
        // getTTDislikeListViewIds.
        TTDislikeListView dislikeListView = findViewById(R.id.lv_dislike_custom);
        FilterWordAdapter adapter = new FilterWordAdapter();
        dislikeListView.setAdapter(adapter);
        dislikeListView.setOnItemClickListener((adapterView, view, i, l) -> onItemClicked(adapterView, view, i, l));

    }

    /**
     * Optional; with no listener set, a tap only dismisses the dialog.
     */
    public void setListener(OnFilterWordSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped leaf word, or null if it could not be read from the adapter.
     */
    public interface OnFilterWordSelectedListener {

        void onFilterWordSelected(FilterWord filterWord);

    }

}
