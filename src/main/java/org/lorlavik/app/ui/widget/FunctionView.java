/*
 * Vertical LinearLayout that inflates the function list layout into itself on construction.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.lorlavik.app.R;

public class FunctionView extends LinearLayout {
    private final Context mContext;

    public FunctionView(Context context) {
        this(context, null);
    }

    public FunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_funcation_list, this);
        // Sets full-width, content-height RecyclerView params at construction; a parent that adds
        // the view with its own params replaces them.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
    }
}
