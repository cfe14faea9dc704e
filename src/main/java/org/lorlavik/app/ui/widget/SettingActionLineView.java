/*
 * Builds one settings row from a layout: a left title plus an optional right title, subtitle, icon
 * and arrow. The constructor reads the SettingActionLine XML attributes and passes them through
 * the same public setters that callers use later, so each right-side part shows only when it has
 * content. A non-empty action string makes the row clickable and hands that string to Navigation
 * as a URI.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.util.ImageUtil;
import org.lorlavik.app.util.Navigation;

public class SettingActionLineView extends RelativeLayout {


    private TextView rightTitleView;
    private TextView rightSubTitleView;


    private ImageView rightIconView;
    private View rightIconWrapperView;
    private View rightArrowView;


    /**
     * Holds the last value given to setAction; the click listener uses the string it was created
     * with, not this field.
     */
    private String action;

    public SettingActionLineView(Context context) {
        this(context, null);
    }

    public SettingActionLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingActionLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        final View root = LayoutInflater.from(context).inflate(R.layout.view_setting_action_line, this, true);
        TextView leftTitle = (TextView) root.findViewById(R.id.leftTitle);
        rightTitleView = (TextView) root.findViewById(R.id.rightTitle);
        rightSubTitleView = (TextView) root.findViewById(R.id.rightSubTitle);

        rightIconView = (ImageView) root.findViewById(R.id.rightIcon);
        rightIconWrapperView = root.findViewById(R.id.rightIconWrapper);
        rightArrowView = root.findViewById(R.id.rightArrow);


        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingActionLine);
        CharSequence leftTitleText = typedArray.getText(R.styleable.SettingActionLine_leftTitle);
        CharSequence rightTitleText = typedArray.getText(R.styleable.SettingActionLine_rightTitle);
        CharSequence rightSubTitleText = typedArray.getText(R.styleable.SettingActionLine_rightSubTitle);
        // The arrow defaults to visible when the attribute is absent. Missing text attributes come
        // back null, which the setters below treat as empty and hide.
        boolean visibleArrow = typedArray.getBoolean(R.styleable.SettingActionLine_rightArrowVisible, true);
        CharSequence actionText = typedArray.getText(R.styleable.SettingActionLine_action);
        action = actionText == null ? null : actionText.toString();
        // Every value is copied out before recycle, because the TypedArray must not be read after
        // that.
        typedArray.recycle();

        leftTitle.setText(leftTitleText);
        rightArrowView.setVisibility(visibleArrow ? VISIBLE : GONE);
        setRightTitle((String) rightTitleText);
        setRightSubTitle((String) rightSubTitleText);
        setAction(action);
        // Passing null hides the icon wrapper, so a row starts without an icon until a caller
        // supplies one.
        setRightIcon(null);


    }


    /**
     * An empty or null URL hides the icon area. Otherwise the area is shown at once and ImageUtil
     * fills the image view from the URL.
     */
    public void setRightIcon(String iconUrl) {

        if (TextUtils.isEmpty(iconUrl)) {
            rightIconWrapperView.setVisibility(GONE);
        } else {
            rightIconWrapperView.setVisibility(VISIBLE);

            ImageUtil.loadImg(getContext(), iconUrl, rightIconView);
        }
    }

    public void setRightLocalIcon(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            rightIconWrapperView.setVisibility(GONE);
        } else {
            rightIconWrapperView.setVisibility(VISIBLE);

            // Decoding runs on the calling thread. If the file cannot be decoded, BitmapFactory
            // returns null, which leaves the wrapper visible with an empty image.
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            rightIconView.setImageBitmap(bmp);

        }
    }


    public void setRightLocalIcon(Bitmap bitmap) {

        // A null bitmap changes nothing, so an icon shown earlier stays visible.
        if (bitmap != null) {
            rightIconView.setImageBitmap(bitmap);
            rightIconWrapperView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右侧主title
     */
    public void setRightTitle(String title) {
        rightTitleView.setText(title);
        rightTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /**
     * 设置右侧副title
     */
    public void setRightSubTitle(String subTitle) {
        rightSubTitleView.setText(subTitle);
        rightSubTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }


    /**
     * 设置右侧副title颜色
     */
    public void setRightSubTitleColor(int color) {
        rightSubTitleView.setTextColor(color);
    }

    /**
     * 设置跳转
     */
    public void setAction(String action) {
        this.action = action;
        // An empty action returns before any listener is set, so a listener installed by an
        // earlier call stays in place.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                Navigation.from(v.getContext()).toUri(action);
            }
        });
    }
}
