/*
 * Icon-and-title item whose image and text come from the fiv_image and fiv_title XML attributes.
 * Both values are read once in the three-argument constructor, which the others reach by chaining.
 * They are final, so they cannot change after construction, and initView then inflates the item
 * layout and applies them.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.lorlavik.app.R;

public class FunctionItemView extends LinearLayout {
    private final Context mContext;
    private ImageView mIvItem;
    private TextView mTvTitle;
    /**
     * The icon is drawn at 90% size on both axes, shrunk around its pivot.
     */
    private float scale = 0.9f;
    private final String mTitle;
    private final Drawable mImgDrawable;

    public FunctionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.FunctionItemView);
        // attribute indices in R.styleable.FunctionItemView: 1 = title, 0 = image
        mTitle = typedArray.getString(R.styleable.FunctionItemView_fiv_title);
        mImgDrawable = typedArray.getDrawable(R.styleable.FunctionItemView_fiv_image);
        initView();
    }

    public FunctionItemView(Context context) {
        this(context, null);
    }

    public FunctionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_home_item, this);
        mIvItem = (ImageView) rootView.findViewById(R.id.iv_item);
        mIvItem.setScaleX(scale);
        mIvItem.setScaleY(scale);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);

        mIvItem.setImageDrawable(mImgDrawable);
        // Black is forced here and overrides any text color set in the layout.
        mTvTitle.setTextColor(Color.BLACK);
        mTvTitle.setText(mTitle);
    }
}
