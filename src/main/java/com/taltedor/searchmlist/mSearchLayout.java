/*
 * A compound search view. The constructor inflates the layout and wires the keyboard action, text
 * watcher, clear button, cancel/search button and clear-history link. initData then supplies the
 * history, the hot words and the listener. Every search path (keyboard, button, history item or
 * hot item) ends in search(). Each callback is guarded because the listener stays null until
 * initData runs.
 */
package com.taltedor.searchmlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索控件：输入框、搜索历史和热门搜索。
 * The button reads "cancel" while the box is empty (it goes back) and "search" once text is typed.
 * A search moves its words to the top of the history and hands the whole history on to be saved.
 */
public class mSearchLayout extends LinearLayout {

    private final EditText etSearch;
    private final Button buttonBack;
    private final ViewGroup oldDataView;
    private final ViewGroup hotView;
    /**
     * In-memory history, newest first: the history view is drawn from this list, and a copy of it
     * is handed out for saving.
     */
    private final ArrayList<String> oldData = new ArrayList<>();
    private setSearchCallBackListener listener;

    public mSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.msearchlayout, this, true);
        etSearch = findViewById(R.id.et_searchtext_search);
        buttonBack = findViewById(R.id.buttonback);
        oldDataView = findViewById(R.id.gridviewolddata);
        hotView = findViewById(R.id.id_flowlayouthot);

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts either the IME search action or a hardware Enter key; event can be null for
            // IME actions, hence the null check. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search(etSearch.getText().toString());
                return true;
            }
            return false;
        });
        etSearch.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, as it does in search(), so the button
                // never offers a search that would be ignored.
                buttonBack.setText(s.toString().trim().isEmpty() ? R.string.search_cancel : R.string.search_verify);
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        // Clearing the text fires the watcher, which switches the button back to cancel.
        findViewById(R.id.ib_searchtext_delete).setOnClickListener(v -> etSearch.setText(""));
        buttonBack.setOnClickListener(v -> {
            String text = etSearch.getText().toString();
            if (text.trim().isEmpty()) {
                if (listener != null) listener.Back();
            } else {
                search(text);
            }
        });
        findViewById(R.id.tvclearolddata).setOnClickListener(v -> {
            // The list is cleared before the redraw so the view empties at once; the listener is
            // told afterwards.
            oldData.clear();
            showOldData();
            if (listener != null) listener.ClearOldData();
        });
    }

    /**
     * @param olddatalist 搜索历史
     * @param hotdata     热门搜索
     * @param listener    搜索回调
     */
    public void initData(List<String> olddatalist, List<String> hotdata, setSearchCallBackListener listener) {
        this.listener = listener;
        // This replaces the lists instead of appending, so a second initData call drops the
        // earlier history and hot words.
        oldData.clear();
        if (olddatalist != null) oldData.addAll(olddatalist);
        showOldData();
        hotView.removeAllViews();
        if (hotdata != null) {
            for (String word : hotdata) {
                hotView.addView(item(R.layout.suosou_item, hotView, word));
            }
        }
    }

    private void showOldData() {
        oldDataView.removeAllViews();
        for (String word : oldData) {
            oldDataView.addView(item(R.layout.search_olddata_item, oldDataView, word));
        }
    }

    private View item(int layout, ViewGroup parent, String word) {
        View view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.text)).setText(word);
        // Each item captures its own word, so tapping it runs the same path as typed text,
        // including moving the word to the front.
        view.setOnClickListener(v -> search(word));
        return view;
    }

    private void search(String text) {
        String word = text.trim();
        if (word.isEmpty()) {
            return;
        }
        // remove followed by add(0) keeps one copy per word: with history [a, b, c], searching b
        // gives [b, a, c]. The list has no size limit.
        oldData.remove(word);
        oldData.add(0, word);
        showOldData();
        if (listener != null) {
            // A copy is passed, so later changes to the history don't reach the listener's list;
            // SaveOldData is called before Search.
            listener.SaveOldData(new ArrayList<>(oldData));
            listener.Search(word);
        }
    }

    public interface setSearchCallBackListener {
        /**
         * 搜索，返回本次搜索的文字
         */
        void Search(String str);

        /**
         * 返回
         */
        void Back();

        /**
         * 清空搜索历史
         */
        void ClearOldData();

        /**
         * 保存搜索历史
         */
        void SaveOldData(ArrayList<String> AlloldDataList);
    }
}
