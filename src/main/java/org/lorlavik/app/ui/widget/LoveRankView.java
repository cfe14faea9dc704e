/*
 * Shows up to five donation entries as rows in a vertical list and, while auto-switch is on, moves
 * them along by one entry every second. setItemList inflates one row per shown entry, fills the
 * rows from the start of the list and posts MSG_SCROLL to the Handler. Each time that message is
 * handled, handleScrollContent posts the next one and redraws every row from mIndex onward,
 * wrapping around the list. Attaching to a window restarts this loop and detaching cancels it.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.DonateInfo;

public class LoveRankView extends LinearLayout {
  private final static int MSG_SCROLL = 1;
  /**
   * Delay between rotation steps, in milliseconds, as sendEmptyMessageDelayed takes it.
   */
  private final static long TIME_DELAY = 1000;

  private Context mContext;

  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_SCROLL:
          handleScrollContent();
          break;
      }
    }
  };

  private List<DonateInfo.DonateItem> mInfoList;
  /**
   * Index in mInfoList of the entry shown in the top row; the rows below show the entries that
   * follow it.
   */
  private int mIndex;

  private boolean mIsAutoSwitch = true;

  public LoveRankView(Context context) {
    this(context, null);
  }

  public LoveRankView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoveRankView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    setOrientation(LinearLayout.VERTICAL);
  }

  private void initView(int size) {
    removeAllViews();
    for (int i = 0; i < size; i++) {
      addView(LayoutInflater.from(mContext).inflate(R.layout.view_love_rank_item, this, false));
    }
  }

  public void setItemList(List<DonateInfo.DonateItem> list) {
    if (list == null || list.size() <= 0) return;
    // Caps the rows at five: a list of 8 gives 5 rows, and a list of 3 gives 3 rows.
    int size = list.size() <= 5 ? list.size() : 5;
    initView(size);
    mInfoList = list;
    mIndex = 0;
    for (int i = 0,j = getChildCount(); i < j; i++) {
      if (i >= list.size()) break;
      View view = getChildAt(i);
      setContent(view, list.get(i));
    }
    // mIsAutoSwitch is read only here and on attach, so turning it off also drops any step that is
    // still pending.
    if (mIsAutoSwitch) {
      mHandler.sendEmptyMessageDelayed(MSG_SCROLL, TIME_DELAY);
    }else{
      mHandler.removeMessages(MSG_SCROLL);
    }
  }

  private void handleScrollContent() {
    // Removing before posting leaves a single pending step, so overlapping posts from setItemList
    // and onAttachedToWindow merge into one one-second loop.
    mHandler.removeMessages(MSG_SCROLL);
    mHandler.sendEmptyMessageDelayed(MSG_SCROLL, TIME_DELAY);
    mIndex++;
    if (mIndex == mInfoList.size()) mIndex = 0;
    for (int i = 0, j = getChildCount(); i < j; i++) {
      View view = getChildAt(i);
      // With 7 entries and mIndex 6, the five rows show entries 6, 0, 1, 2 and 3.
      int position = (mIndex + i) % mInfoList.size();
      setContent(view, mInfoList.get(position));
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Scrolling that stopped on detach goes on once the view is shown again.
    if (mIsAutoSwitch && mInfoList != null) {
      mHandler.sendEmptyMessageDelayed(MSG_SCROLL, TIME_DELAY);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // A view that is no longer shown stops scrolling, so the pending message no longer holds it.
    mHandler.removeMessages(MSG_SCROLL);
  }

  /**
   * Fills one row's name, amount and time fields; a null row or a null entry leaves that row as it
   * was.
   */
  private void setContent(View view, DonateInfo.DonateItem item) {
    if (view == null || item == null) return;
    TextView tv_name = view.findViewById(R.id.tv_name);
    TextView tv_love = view.findViewById(R.id.tv_money);
    TextView tv_time = view.findViewById(R.id.tv_time);
    tv_name.setText(item.CustomerName);
    tv_love.setText(String.valueOf(item.Money));
    tv_time.setText(String.valueOf(item.DonateTimeForAbort));
  }

  /**
   * setItemList and a new attach read this, so a change takes effect the next time a list is set
   * or the view is attached again.
   */
  public void setIsAutoSwitch(boolean is) {
    mIsAutoSwitch = is;
  }
}
