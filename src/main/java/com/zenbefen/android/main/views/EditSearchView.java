/*
 * Wraps one inflated search row in a RelativeLayout and exposes its keyword EditText; callers set,
 * read or clear the text and call verifKeyWord before searching.
 */
package com.zenbefen.android.main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dingdone.app.R;
import com.dingdone.baseui.context.DDUIApplication;
import com.dingdone.baseui.dialog.DDToast;
import com.dingdone.baseui.utils.DDScreenUtils;

public class EditSearchView extends RelativeLayout {
    private EditText editKeyWord;
    private Context context;

    public EditSearchView(Context context) {
        super(context);
        this.context = context;
        getView();
    }

    /**
     * Inflates the row with no parent at full width and a height from DDScreenUtils.to320(30);
     * removeAllViews first leaves it as the only child.
     */
    private void getView() {
        View rootView = DDUIApplication.getView(context, R.layout.view_search_edit, null);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DDScreenUtils.to320(30)));
        editKeyWord = (EditText) rootView.findViewById(R.id.et_keyword);
        removeAllViews();
        addView(rootView);
    }

    public void setEditText(String keyWord) {
        editKeyWord.setText(keyWord);
        // keyWord must be non-null; its length puts the cursor at the end, so "tea" leaves it at
        // 3.
        editKeyWord.setSelection(keyWord.length());
    }

    public String getEditText() {
        return editKeyWord.getText().toString();
    }

    public boolean verifKeyWord() {
        boolean isRequest = false;
        // Trimming makes blank input count as empty: "  " toasts, clears the field and returns
        // false, while " a " returns true with its spaces kept.
        if (!TextUtils.isEmpty(editKeyWord.getText().toString().trim())) {
            isRequest = true;
        } else {
            DDToast.showToast(context, "请输入有效关键字");
            clearEdit();
        }
        return isRequest;
    }

    public void clearEdit() {
        editKeyWord.setText("");
    }

}
