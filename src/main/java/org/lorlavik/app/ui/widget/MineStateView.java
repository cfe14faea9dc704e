/*
 * A RelativeLayout that stores its Context; all three constructors end in the three-argument one,
 * which saves the context and then calls initView, which sets nothing up.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MineStateView extends RelativeLayout {
  private final Context mContext;
  public MineStateView(Context context) {
    this(context, null);
  }

  public MineStateView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MineStateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    initView();
  }

  private void initView(){
  }
}
