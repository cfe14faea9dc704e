/*
 * Vertical LinearLayout that inflates the empty-state layout into itself; every constructor ends
 * in initView, so it is filled whether built in code or from XML.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.lorlavik.app.R;

public class EmptyView extends LinearLayout {

    private final Context mContext;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout's children directly to this view.
        LayoutInflater.from(mContext).inflate(R.layout.view_empty_layout, this);
    }
}
