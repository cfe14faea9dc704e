/*
 * Lists news items in two layouts chosen per item: items with exactly three pictures use the
 * three-image row, and all others use the right-image row. getItemViewType returns the NewViewType
 * code, and onCreateViewHolder turns it back into a holder. onBindViewHolder fills the holder and
 * wires a click that reports the item's Id to the registered INewsItemClickListener. The list can
 * be replaced, appended to or cleared, and each change redraws every row.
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
import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.NewsRightImgViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.NewsThreeViewHolder;
import org.lorlavik.app.ui.widget.EmptyView;

public class NewsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final static String TAG = NewsAdapter.class.getSimpleName();
    private List<NewsInfo.NewsItem> mNewsList = new ArrayList<>();
    private Context mContext;
    /**
     * May be null; clicks are then ignored.
     */
    private INewsItemClickListener mINewsItemClickListener;

    public void setmINewsItemClickListener(INewsItemClickListener iNewsItemClickListener) {
        this.mINewsItemClickListener = iNewsItemClickListener;

    }

    /**
     * Appends into whatever list was last passed to setNewsList, so that caller's list grows as
     * well; after a null one, into a new list.
     */
    public void addAll(List<NewsInfo.NewsItem> data) {
        if (mNewsList == null) {
            mNewsList = new ArrayList<>();
        }
        this.mNewsList.addAll(data);
        notifyDataSetChanged();
    }

    public void setNewsList(List<NewsInfo.NewsItem> newsList) {
        this.mNewsList = newsList;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, which also empties the list a caller passed to
     * setNewsList.
     */
    public void clearData() {
        if (mNewsList != null) {
            mNewsList.clear();
            notifyDataSetChanged();
        }
    }

    public NewsAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Type codes come from getItemViewType; unknown codes fall to EMPTY.
        NewViewType newViewType = NewViewType.getType(type);
        BaseViewHolder viewHolder = null;
        switch (newViewType) {
            case NEWS_THREE:
                View threeView = LayoutInflater.from(mContext).inflate(R.layout.view_news_three_img, viewGroup, false);
                viewHolder = new NewsThreeViewHolder(threeView);
                break;
            case NEWS_RIGHT:
                View rightView = LayoutInflater.from(mContext).inflate(R.layout.view_news_right_img, viewGroup, false);
                viewHolder = new NewsRightImgViewHolder(rightView);
                break;
            case EMPTY:
            default:
                // The fallback holder wraps an EmptyView built in code rather than an inflated
                // layout.
                viewHolder = new BaseViewHolder(new EmptyView(mContext));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int i) {
        NewsInfo.NewsItem newsItem = mNewsList.get(i);
        if (holder instanceof NewsThreeViewHolder) {
            if (mNewsList != null) {
                NewsThreeViewHolder newsThreeViewHolder = (NewsThreeViewHolder) holder;
                newsThreeViewHolder.setData(newsItem);
                // The listener is set on each bind so that the captured newsItem is the one now
                // shown; a recycled holder reports the new item's Id.
                newsThreeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mINewsItemClickListener != null) {
                            mINewsItemClickListener.OnNewsItemClickListener(newsThreeViewHolder.itemView, newsItem.Id);
                        }
                    }
                });
            }
        } else if (holder instanceof NewsRightImgViewHolder) {
            if (mNewsList != null) {
                NewsRightImgViewHolder newsRightImgViewHolder = (NewsRightImgViewHolder) holder;
                newsRightImgViewHolder.setData(newsItem);
                newsRightImgViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mINewsItemClickListener != null) {
                            mINewsItemClickListener.OnNewsItemClickListener(newsRightImgViewHolder.itemView, newsItem.Id);
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (mNewsList != null) {
            NewsInfo.NewsItem item = mNewsList.get(position);
            // Example: PictureNumber 3 gives code 0 (NEWS_THREE); 0, 1 or 5 give code 1
            // (NEWS_RIGHT).
            if (item.PictureNumber == 3) {
                return NewViewType.NEWS_THREE.getValue();
            }
            return NewViewType.NEWS_RIGHT.getValue();
        }
        return NewViewType.EMPTY.getValue();
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so getItemViewType and onBindViewHolder are not called
        // then.
        return mNewsList == null ? 0 : mNewsList.size();
    }
}
