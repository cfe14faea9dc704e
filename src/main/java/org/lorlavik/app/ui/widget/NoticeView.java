/*
 * Shows a marquee that cycles through notice titles beside a "more" link, fed from a plain list of
 * notices. initView inflates view_notice_layout and wires the "more" link to open
 * NoticeListActivity. It wires each marquee item to open the same activity with that notice's Id
 * as the "id" extra. setNoticeList keeps the list for that click handler and hands the titles to
 * the marquee in the same order, so a marquee position is also an index into mNoticeList.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.NoticeInfo;
import org.lorlavik.app.ui.msg.notice.NoticeListActivity;

public class NoticeView extends LinearLayout {
  private final Context mContext;

  private MarqueeView mMarqueeView;
  private TextView mTvMore;

  private List<NoticeInfo.NoticeItem> mNoticeList;

  public NoticeView(Context context) {
    this(context, null);
  }

  public NoticeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    initView();
  }

  private void initView() {
    LayoutInflater.from(mContext).inflate(R.layout.view_notice_layout, this);
    // Full width and content height, set as RecyclerView layout params.
    setLayoutParams(new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT)
    );

    mMarqueeView = findViewById(R.id.marquee_view);
    mTvMore = findViewById(R.id.tv_more);
    mTvMore.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(mContext, NoticeListActivity.class);
        mContext.startActivity(intent);
      }
    });

    mMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
      @Override
      public void onItemClick(int position, TextView textView) {
        Log.d("NoticeView", "NoticeView detail");
        Intent intent = new Intent(mContext, NoticeListActivity.class);
        intent.putExtra("id", mNoticeList.get(position).Id);
        mContext.startActivity(intent);
      }
    });
  }

  private void setNewsList(List<String> newsList) {
    // Nothing is started when the marquee view was not found or no titles were given.
    if (mMarqueeView != null && newsList != null) {
      mMarqueeView.startWithList(newsList);
    }
  }

  public void setNoticeList(List<NoticeInfo.NoticeItem> list) {
    // A null list is ignored, and the notices set earlier stay.
    if (list == null) return;
    mNoticeList = list;
    List<String> noticeTitles = new ArrayList<>();
    for (NoticeInfo.NoticeItem item : list) {
      noticeTitles.add(item.Title);
    }

    setNewsList(noticeTitles);
  }
}
