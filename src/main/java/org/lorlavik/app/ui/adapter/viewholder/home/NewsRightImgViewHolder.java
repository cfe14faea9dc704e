/*
 * Binds a news entry into a row with its picture on the right, and opens the news detail screen
 * for the bound item when the row is tapped. The click listener is set once in the constructor and
 * reads mNewsItem at click time, so each setData only has to swap that field.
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

/**
 * news item 图片在右边
 */
public class NewsRightImgViewHolder extends BaseViewHolder {

    private final ImageView mIvContent;
    private final TextView mTvTitle;
    private final TextView mTvSource;
    private final TextView mTvDate;

    private final Context mContext;
    private NewsInfo.NewsItem mNewsItem;

    public NewsRightImgViewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mIvContent = itemView.findViewById(R.id.iv_content);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvSource = itemView.findViewById(R.id.tv_source);
        mTvDate = itemView.findViewById(R.id.tv_date);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any non-null setData, taps do nothing.
                if (mNewsItem != null) {
                    NewsDetailActivity.startNewsDetail(mContext, mNewsItem.Id);
                }
            }
        });
    }

    public void setData(NewsInfo.NewsItem newsItem) {
        // A null item leaves both the displayed content and mNewsItem unchanged, so a tap still
        // opens the earlier item.
        if (newsItem != null) {
            mNewsItem = newsItem;
            mTvTitle.setText(newsItem.Title);
            mTvSource.setText(newsItem.Author);
            mTvDate.setText(newsItem.CreateTimeDate);

            // Only the first picture is used; with no pictures, or a null first entry, the image
            // view keeps what it showed before, which on a recycled row is the previous item's
            // picture.
            if (newsItem.TDNewPictureListModel != null && newsItem.TDNewPictureListModel.size()>0){
                NewsInfo.PicUrl picUrl = newsItem.TDNewPictureListModel.get(0);
                if (picUrl!=null){
                    ImageUtil.loadImg(mContext, picUrl.PictureUrl, mIvContent);

                }
            }

        }
    }
}
