/*
 * Lays out a message feed as one RecyclerView list: a banner header, a function grid and a notice
 * row at positions 0 to 2, then an optional activity title with one row per activity, then a news
 * title with one row per news item. The set methods only store data, and show or showFail must
 * follow to redraw. getItemCount and getItemViewType derive their offsets from the same lists, and
 * getNewsStartPos turns a position into a 1-based news index shared with onBindViewHolder. Nothing
 * shows until news is set, and on failure or empty news a single tip row replaces everything.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.BannerInfo;
import org.lorlavik.app.bean.MsgActivityInfo;
import org.lorlavik.app.bean.MsgNoticeInfo;
import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.bean.NoticeInfo;
import org.lorlavik.app.ui.activities.ActActivity;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.EmptyViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.FunctionViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.NewsRightImgViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.NewsThreeViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.NoticeViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.TitleViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mall.HeaderViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mall.MsgActivityViewHolder;
import org.lorlavik.app.ui.msg.news.NewsActivity;
import org.lorlavik.app.ui.widget.MsgNoticeView;
import org.lorlavik.app.ui.widget.TitleView;

public class MsgAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Number of leading rows (header, functions, notice); the activity and news offsets start
     * after them.
     */
    private final static int FIXED_SIZE = 3;

    /**
     * Set by showFail and cleared by show; while true the list shrinks to the single tip row.
     */
    private boolean isFail = false;
    /**
     * Default tip for the empty row; showFail(String) replaces it, and later calls keep the
     * replacement.
     */
    private String tip = "暂无信息!";
    private final Context mContext;
    private List<BannerInfo.BannerItem> mBannerList; // add to index 0
    private List<NewsInfo.NewsItem> mNewsList;
    private List<MsgActivityInfo.ActivityItem> mActivityList;
    /**
     * Holds the last non-empty notice set; setNoticeList leaves it untouched when given null or an
     * empty list.
     */
    private NoticeInfo mNoticeTitleList; // add to index (2)

    private IFunctionItemClickListener mIFunctionClickListener;
    private INewsItemClickListener newsItemClickListener;

    public MsgAdapter(Context context) {
        this.mContext = context;
    }

    public void setFunctionClickListener(IFunctionItemClickListener listener) {
        this.mIFunctionClickListener = listener;
    }

    public void setNewsItemClickListener(INewsItemClickListener listener) {
        this.newsItemClickListener = listener;
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // getType maps any code outside 0 to 6 to EMPTY, so an unknown type still gets the empty
        // footer row.
        MsgItemType t = MsgItemType.getType(viewType);
        switch (t) {
            case HEADER: {
                View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_search_banner, viewGroup, false);
                return new HeaderViewHolder(headerView);
            }
            case FUNCTIONS: {
                View functionView = LayoutInflater.from(mContext).inflate(R.layout.layout_msg_funlist, viewGroup, false);
                return new FunctionViewHolder(functionView);
            }
            case NOTICE: {
                MsgNoticeView view = new MsgNoticeView(mContext);
                return new NoticeViewHolder(view);
            }
            case TITLE: {
                TitleView view = new TitleView(mContext);
                return new TitleViewHolder(view);
            }
            case ACTIVITY: {
                final View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_msg_activity, viewGroup, false);
                return new MsgActivityViewHolder(itemView);
            }
            case NEWS_THREE: {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_news_three_img, viewGroup, false);
                return new NewsThreeViewHolder(itemView);
            }
            case NEWS_RIGHT: {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_news_right_img, viewGroup, false);
                return new NewsRightImgViewHolder(itemView);
            }
            case EMPTY:
            default: {
                final View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_empty_footer, viewGroup, false);
                return new EmptyViewHolder(itemView);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
        viewHolder.setPosition(position);
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).mBannerView.setBannerItemList(mBannerList);
        } else if (viewHolder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) viewHolder;
            // Position 3 is the activity title when there is an activity list. Every other TITLE
            // row is the news title.
            if (position == FIXED_SIZE && mActivityList != null) {
                titleHolder.setContentInfo("公益活动", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActActivity.startActivity(mContext);
                    }
                });
            } else {
                titleHolder.setContentInfo("新闻资讯", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsActivity.startNewsActivity(mContext);
                    }
                });
            }
        } else if (viewHolder instanceof NoticeViewHolder) {
            ((MsgNoticeView) viewHolder.itemView).setNoticeList(mNoticeTitleList);
        } else if (viewHolder instanceof MsgActivityViewHolder) {
            MsgActivityViewHolder activityViewHolder = (MsgActivityViewHolder) viewHolder;
            // Activity rows start one past the activity title at position 3, so position 4 reads
            // index 0.
            activityViewHolder.setData(mActivityList.get(position - FIXED_SIZE - 1));
        }

        /*
        以下功能为根据position值, 对应ItemView的业务逻辑
        每个数据项的顺序与对应mXXXList中元素的顺序都必须是一致的
         */
        else if (viewHolder instanceof NewsThreeViewHolder) {
            final NewsThreeViewHolder threeHolder = (NewsThreeViewHolder) viewHolder;
            // newsItemType为三图
            final NewsInfo.NewsItem newsItem = mNewsList.get(getNewsStartPos(position) - 1);
            threeHolder.setData(newsItem);// 根据position值, 对应到News集合中的数据项, 根据返回的类型判断后直接setData即可
            threeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsItemClickListener != null) {
                        // The item is captured as final, so a tap reports the Id of the item this
                        // holder was last bound to.
                        newsItemClickListener.OnNewsItemClickListener(v, newsItem.Id);
                    }
                }
            });
        } else if (viewHolder instanceof NewsRightImgViewHolder) {
            final NewsRightImgViewHolder rightHolder = (NewsRightImgViewHolder) viewHolder;
            final NewsInfo.NewsItem rightItem = mNewsList.get(getNewsStartPos(position) - 1);
            rightHolder.setData(rightItem);
        } else if (viewHolder instanceof FunctionViewHolder) {
            ViewGroup functionsLayout = (ViewGroup) ((FunctionViewHolder) viewHolder).itemView;

            // 添加事件绑定
            for (int i = 0; i < functionsLayout.getChildCount(); i++) {
                final int postion = i;
                View view = functionsLayout.getChildAt(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIFunctionClickListener != null) {
                            mIFunctionClickListener.OnItemClickListener(view, 0, postion);
                        }
                    }
                });
            }
        } else if (viewHolder instanceof EmptyViewHolder){
            ((EmptyViewHolder) viewHolder).setTipText(tip);
        }
    }

    /**
     * 获取新闻展示的起始位置(不考虑头部和Activity信息)
     * @param pos 指定item位置
     */
    private int getNewsStartPos(int pos) {
        // Example: with 2 activities the news title sits at 3+2+1=6, so position 6 gives 0 and
        // position 8 gives 2, the second news item.
        int newsStartPos = pos - FIXED_SIZE;
        // A null activity list counts as no activity rows; otherwise its title row counts too.
        newsStartPos -= mActivityList != null ? mActivityList.size() + 1 : 0;//与新闻无关的Item
        return newsStartPos;
    }

    /**
     * 根据Activity当前的状态返回集合大小
     * Activity未加载完成则无需报该项
     */
    @Override
    public int getItemCount() {

        // 新闻未加载且未失败时不显示任何项
        if (mNewsList == null && !isFail) {
            // Keeps the header and fixed rows from being drawn before the first news result or a
            // failure arrives.
            return 0;
        }

        // 失败或无新闻时, 1为返回的空数据提示
        if (isFail || mNewsList.size() == 0) {
            // mNewsList is non-null here unless isFail is true, so the size check never runs on
            // null.
            return 1;
        }

        // Example: 2 activities and 5 news items give 3 + (2+1) + (5+1) = 12 rows.
        int size = FIXED_SIZE;

        // 统计Activity项(含标题)
        if (mActivityList != null)
            size += mActivityList.size() + 1;

        // 统计News项(含标题)
        if (mNewsList != null)
            size += mNewsList.size() + 1;

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // 如果为空则显示空布局
        if (isFail || mNewsList != null && mNewsList.size() == 0) {
            // Must agree with the one-row case in getItemCount, so it is checked before position 0
            // could be typed as HEADER.
            return MallItemType.EMPTY.getValue();
        }

        if (position == 0) {
            return MsgItemType.HEADER.getValue();
        } else if (position == 1) {
            return MsgItemType.FUNCTIONS.getValue();
        } else if (position == 2) {
            return MsgItemType.NOTICE.getValue();
        }

        // 有Activity的情况下计算该Activity的显示情况
        if (mActivityList != null) {
            // Position 3 is the activity title and positions 4 to 3+size are activities; later
            // positions fall through to the news checks.
            int activityStartPos = position - FIXED_SIZE;
            if (activityStartPos == 0)  //0位=Activity的Title
                return MsgItemType.TITLE.getValue();
            else if (activityStartPos <= mActivityList.size()) {
                return MsgItemType.ACTIVITY.getValue();
            }
        }
        // 有新闻的情况下计算该新闻的类型
        if (mNewsList != null) {
            int newsStartPos = getNewsStartPos(position);
            if (newsStartPos == 0)
                return MsgItemType.TITLE.getValue();
            // A PictureNumber of 3 selects the three-image layout; any other count, including 0,
            // selects the right-image layout.
            int pictureNum = mNewsList.get(newsStartPos - 1).PictureNumber;
            if (pictureNum == 3) {
                return MsgItemType.NEWS_THREE.getValue();
            } else {
                return MsgItemType.NEWS_RIGHT.getValue();
            }
        }

        // 异常情况下, 一般不会运行到此
        return MsgItemType.EMPTY.getValue();
    }


    public void setBannerList(List<BannerInfo.BannerItem> mBannerList) {
        this.mBannerList = mBannerList;
    }

    public void setNoticeList(List<MsgNoticeInfo.DateNotice> list) {
        // At most one NoticeInfo is ever added, so allList only decides whether mNoticeTitleList
        // is replaced.
        List<NoticeInfo> allList = new ArrayList<>();

        NoticeInfo noticeInfo = new NoticeInfo();
        if (list != null && !list.isEmpty()){
            // Year and month come from the first date group only, while the items of every group
            // are merged in order into one list.
            noticeInfo.Month = list.get(0).Month;
            noticeInfo.Year = list.get(0).Year;
            for (MsgNoticeInfo.DateNotice dateNotice : list) {
                for (MsgNoticeInfo.NoticeItem i : dateNotice.TDNoticeListModel) {
                    NoticeInfo.NoticeItem item = new NoticeInfo.NoticeItem();
                    item.Id = i.Id;
                    item.Title = i.Title;
                    noticeInfo.data.add(item);
                }
            }
            allList.add(noticeInfo);
        }
        if (allList.size() > 0)
            mNoticeTitleList = allList.get(0);
    }

    public void setActivityInfo(List<MsgActivityInfo.ActivityItem> list) {
        // Null removes the activity title and rows after the next show call; an empty list still
        // keeps the title row at position 3.
        this.mActivityList = list;
    }

    public void setNewsList(List<NewsInfo.NewsItem> list) {
        // Stored by reference and read while counting and binding, so any change to it should be
        // followed by show.
        this.mNewsList = list;
    }


    public void show() {
        this.isFail = false;
        // A full redraw is needed because the row count and every offset may change with the new
        // lists.
        notifyDataSetChanged();
    }

    public void showFail() {
        // Keeps the current tip text.
        this.isFail = true;
        notifyDataSetChanged();
    }

    public void showFail(String tip) {
        this.tip = tip;
        this.isFail = true;
        notifyDataSetChanged();
    }
}
