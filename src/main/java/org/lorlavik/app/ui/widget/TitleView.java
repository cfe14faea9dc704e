/*
 * A section header inflated from a layout. It has a title on the left, and on the right a "more"
 * text and an arrow that share one click listener.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.lorlavik.app.R;

public class TitleView extends RelativeLayout {

    private TextView mTvTitle;
    private TextView mTvMore;
    private ImageView mIvArrow;
    private final Context mContext;

    /**
     * Exposes the "more" TextView so callers can change its text or style directly.
     */
    public TextView getmTvMore() {
        return mTvMore;
    }

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_title_layout, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMore = (TextView) findViewById(R.id.tv_more);
        mIvArrow = (ImageView) findViewById(R.id.iv_right_arrow);

    }

    public void setContent(String title,boolean showRightArrow){
        mTvTitle.setText(title);
        // INVISIBLE rather than GONE keeps the space taken by the arrow and the "more" text, so
        // hiding them leaves the rest of the header where it was.
        mIvArrow.setVisibility(showRightArrow?VISIBLE:INVISIBLE);
        mTvMore.setVisibility(showRightArrow?VISIBLE:INVISIBLE);

    }

    public void setClickMoreListener(View.OnClickListener listener){
        mTvMore.setOnClickListener(listener);
        mIvArrow.setOnClickListener(listener);
    }

}
