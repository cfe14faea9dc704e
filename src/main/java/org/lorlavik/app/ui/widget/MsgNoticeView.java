/*
 * Shows a notice banner made of a date label, a marquee that cycles through notice titles and a
 * "more" link. initView inflates the layout and wires both clicks to open NoticeListActivity; the
 * marquee click also passes the clicked notice's Id as the "id" extra. setNoticeList stores the
 * NoticeInfo that the marquee click handler later indexes into, so the two methods share that
 * field.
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

public class MsgNoticeView extends LinearLayout {
  private final Context mContext;

  private MarqueeView mMarqueeView;
  private TextView mTvDate;
  private TextView mTvMore;

  private NoticeInfo mNoticeList;

  public MsgNoticeView(Context context) {
    this(context, null);
  }

  public MsgNoticeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MsgNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    initView();
  }

  private void initView() {
    LayoutInflater.from(mContext).inflate(R.layout.view_msgnotice_layout, this);
    // Gives itself RecyclerView layout params: full width, and as tall as its content.
    setLayoutParams(new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT)
    );

    mMarqueeView = findViewById(R.id.marquee_view);
    mTvDate = findViewById(R.id.tv_date);
    // The date stays blank until setNoticeList supplies a month and a year.
    mTvDate.setText("");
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
        // The marquee position is also the index into data, because setNoticeList builds the
        // titles in the same order as data.
        intent.putExtra("id", mNoticeList.data.get(position).Id);
        mContext.startActivity(intent);
      }
    });
  }

  private void setNewsList(List<String> newsList) {
    if (mMarqueeView != null && newsList != null) {
      mMarqueeView.startWithList(newsList);
    }
  }

  public void setNoticeList(NoticeInfo list) {
    // A null NoticeInfo is ignored, and the notices and date set earlier stay.
    if (list == null) return;
    mNoticeList = list;
    // Puts the month on the first line and the year on the second.
    mTvDate.setText( list.Month + "\n" + list.Year);
    List<String> noticeTitles = new ArrayList<>();
    for (NoticeInfo.NoticeItem item : list.data) {
      noticeTitles.add(item.Title);
    }
    setNewsList(noticeTitles);
  }
}
