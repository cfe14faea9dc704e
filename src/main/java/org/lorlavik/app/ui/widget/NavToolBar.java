/*
 * A title bar with a left icon, a title, a right icon and a right-hand text, inflated from
 * nav_toolbar and set up from the NavToolBar XML attributes. The constructor reads each attribute
 * once and pushes it through the same setters that callers use later. Each of the three clickable
 * parts forwards its click to the single registered listener. The background setters are
 * redirected to the inner nav_bg layout instead of this view.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.lorlavik.app.R;

public class NavToolBar extends LinearLayout {

  private Context cxt;

  private RelativeLayout nav_bg;
  private ImageView nav_left;
  private ImageView nav_right;
  private TextView nav_title;
  private TextView nav_right_text;
  private View bottomLineView;

  public NavToolBar(Context context) {
    this(context, null);
  }

  public NavToolBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NavToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.cxt = context;
    initView(attrs);
  }

  private void initView(AttributeSet attrs) {
    LayoutInflater.from(cxt).inflate(R.layout.nav_toolbar, this);
    nav_left = findViewById(R.id.nav_left);
    nav_title = findViewById(R.id.nav_title);
    nav_right = findViewById(R.id.nav_right);
    nav_right_text = findViewById(R.id.nav_right_text);
    // nav_bg has to be found before the attributes are applied, because the setBackgroundColor
    // call below goes to the override that paints nav_bg.
    nav_bg = findViewById(R.id.nav_bg);
    bottomLineView = findViewById(R.id.bottom_line);
    TypedArray ta = cxt.obtainStyledAttributes(attrs, R.styleable.NavToolBar);
    //标题文字
    String title = ta.getString(R.styleable.NavToolBar_nav_title);
    setNavTitle(title);
    //标题颜色
    int titleColor = ta.getColor(R.styleable.NavToolBar_nav_title_color, Color.BLACK);
    setNavTitleColor(titleColor);
    //背景颜色
    int bgColor = ta.getColor(R.styleable.NavToolBar_nav_bg_color, Color.TRANSPARENT);
    setBackgroundColor(bgColor);
    //左icon
    int leftIconId = ta.getResourceId(R.styleable.NavToolBar_nav_left, 0);
    nav_left.setImageResource(leftIconId);
    //右边种类选择
    int rightIconId = ta.getResourceId(R.styleable.NavToolBar_nav_right, 0);
    nav_right.setImageResource(rightIconId);
    String rightText = ta.getString(R.styleable.NavToolBar_nav_right_text);
    nav_right_text.setText(rightText);
    int rightTextColor = ta.getColor(R.styleable.NavToolBar_nav_right_text_color, Color.BLACK);
    nav_right_text.setTextColor(rightTextColor);
    //点击事件
    nav_left.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicks that arrive before a listener is set are ignored; the same holds for the two
        // right-hand handlers.
        if (listener != null)
          listener.onLeftClick(v);
      }
    });
    nav_right.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null)
          listener.onRightClick(v);
      }
    });
    nav_right_text.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null)
          listener.onRightTextClick(v);
      }
    });
  }

  public void setNavTitle(CharSequence cs) {
    nav_title.setText(cs);
  }

  public void setNavTitle(@StringRes int text) {
    nav_title.setText(text);
  }

  /**
   * TextView.setTextSize(float) takes the size in scaled pixels (sp).
   */
  public void setNavTitleSize(float size) {
    nav_title.setTextSize(size);
  }

  public void setNavTitleColor(int color) {
    nav_title.setTextColor(color);
  }

  @Override
  public void setBackgroundColor(int color) {
    // Paints nav_bg instead of this LinearLayout, and the constructor also lands here for the
    // nav_bg_color attribute.
    nav_bg.setBackgroundColor(color);
  }

  @Override
  public void setBackgroundResource(@ColorRes int color) {
    nav_bg.setBackgroundResource(color);
  }

  public void setNavLeftIcon(Bitmap bit) {
    nav_left.setImageBitmap(bit);
  }

  public void setNavLeftIcon(@DrawableRes int drawable) {
    nav_left.setImageResource(drawable);
  }

  public void setNavRightIcon(Bitmap bit) {
    nav_right.setImageBitmap(bit);
  }

  public void setNavRightIcon(@DrawableRes int drawable) {
    nav_right.setImageResource(drawable);
  }

  public void setRightTitle(CharSequence text) {
    nav_right_text.setText(text);
  }

  public void setRightTitle(@StringRes int text) {
    nav_right_text.setText(text);
  }

  public void setRightTitleColor(int color) {
    nav_right_text.setTextColor(color);
  }

  public void showBottomLine(boolean is) {
    // Uses GONE rather than INVISIBLE, so a hidden line takes up no space.
    bottomLineView.setVisibility(is ? View.VISIBLE : View.GONE);
  }

  public void setOnNavToolBarItemClickListener(OnNavToolBarItemClickListener listener) {
    this.listener = listener;
  }

  /**
   * Only one listener is held: each set call replaces it, and null turns click forwarding off.
   */
  private OnNavToolBarItemClickListener listener;

  /**
   * Only onLeftClick has to be implemented, so a lambda can stand for the whole listener; the
   * right-side callbacks do nothing unless overridden.
   */
  public interface OnNavToolBarItemClickListener {
    void onLeftClick(View view);

    default void onRightClick(View view) {

    }

    default void onRightTextClick(View view) {

    }
  }
}
