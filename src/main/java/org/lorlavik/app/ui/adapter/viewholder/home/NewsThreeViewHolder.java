/*
 * Shows one news entry with a title, author, date and up to three thumbnails, and opens that
 * entry's detail screen when the row is tapped. The constructor looks up the child views once and
 * installs a click listener, and setData later fills them from a NewsInfo.NewsItem. The listener
 * and setData share mNewsItem, so a tap always acts on the item bound most recently.
 */
package org.lorlavik.app.ui.adapter.viewholder.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.msg.news.NewsDetailActivity;
import org.lorlavik.app.util.ImageUtil;

public class NewsThreeViewHolder extends BaseViewHolder {

    private final TextView mTvTitle;
    private final ImageView mIvOne;
    private final ImageView mIvTwo;
    private final ImageView mIvThree;
    /**
     * Holds the three thumbnail views in display order so that picture i of the item goes to slot
     * i.
     */
    private final ImageView[] mIvList;
    private final TextView mTvSource;
    private final TextView mTvDate;
    private final Context mContext;

    /**
     * Stays null until the first non-null setData call, and until then taps do nothing.
     */
    private NewsInfo.NewsItem mNewsItem;

    public NewsThreeViewHolder(@NonNull final View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mIvOne = (ImageView) itemView.findViewById(R.id.iv_one);
        mIvTwo = (ImageView) itemView.findViewById(R.id.iv_two);
        mIvThree = (ImageView) itemView.findViewById(R.id.iv_three);
        mIvList = new ImageView[]{mIvOne, mIvTwo, mIvThree};
        mTvSource = (TextView) itemView.findViewById(R.id.tv_source);
        mTvDate = (TextView) itemView.findViewById(R.id.tv_date);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the tap happens, not when the listener is created, so a
                // recycled row opens the entry it currently shows.
                if (mNewsItem != null) {
                    NewsDetailActivity.startNewsDetail(mContext, mNewsItem.Id);

                }
            }
        });

    }

    public void setData(NewsInfo.NewsItem newsItem) {
        // A null item returns before anything is changed, so the row keeps its previous texts,
        // images and click target.
        if (newsItem == null) return;
        mNewsItem = newsItem;
        mTvTitle.setText(newsItem.Title);
        mTvSource.setText(newsItem.Author);
        mTvDate.setText(newsItem.CreateTimeDate);
        if (newsItem.TDNewPictureListModel != null) {
            // Stops at the shorter of three slots and the picture list: with two pictures, only
            // slots 0 and 1 are loaded and the third slot is left as it was.
            for (int i = 0; i < mIvList.length && i < newsItem.TDNewPictureListModel.size(); i++) {
                NewsInfo.PicUrl url = newsItem.TDNewPictureListModel.get(i);
                // A null picture entry is skipped and its slot is not touched.
                if (url != null) {
                    ImageUtil.loadImg(mContext, url.PictureUrl,
                            mIvList[i]);
                }
            }

        }
    }
}
