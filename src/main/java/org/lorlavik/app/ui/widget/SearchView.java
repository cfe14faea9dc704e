/*
 * Inflates a search-box layout into this RelativeLayout and keeps its hint TextView so callers can
 * change the hint text. Tapping anywhere in the box opens MultiSearchActivity.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.search.MultiSearchActivity;

public class SearchView extends RelativeLayout {

    private TextView mTvHint;
    private final Context mContext;


    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    /**
     * Inflation must come first, because the hint lookup searches the children it has just added.
     * The click listener sits on this container, so a tap anywhere in the box opens the search
     * screen.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_search, this);
        mTvHint = (TextView) findViewById(R.id.tv_search_hint);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MultiSearchActivity.class));
            }
        });

    }

    public void setText(String text) {
        if (mTvHint != null) {
            mTvHint.setText(text);
        }
    }

}
