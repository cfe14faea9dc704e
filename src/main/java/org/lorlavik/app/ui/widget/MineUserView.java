/*
 * A RelativeLayout that stores its Context through the chained constructors and runs an initView
 * that adds no children. setUserInfo takes nullable person-center data, returns at once on null,
 * and changes nothing in the view for non-null data.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.lorlavik.app.bean.PersonCenterInfo;

public class MineUserView extends RelativeLayout {
  private final Context mContext;
  public MineUserView(Context context) {
    this(context, null);
  }

  public MineUserView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MineUserView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    initView();
  }

  private void initView(){
  }

  public void setUserInfo(@Nullable PersonCenterInfo.Data data){
    if (data == null) return;
  }

}
