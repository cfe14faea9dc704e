/*
 * Shows an activity with its picture, state label, name and a start-to-end date line, and opens
 * the activity detail screen when the row is tapped. The constructor finds the views and installs
 * the listener. setData fills the views and records the item that the listener opens.
 */
package org.lorlavik.app.ui.adapter.viewholder.mall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.MsgActivityInfo;
import org.lorlavik.app.ui.activities.ActDetailActivity;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.util.ImageUtil;

public class MsgActivityViewHolder extends BaseViewHolder {

    private final Context mContext;
    private final ImageView mIvContent;
    private final TextView mTvLabel;
    private final TextView mTvTitle;
    private final TextView mTvDate;
    private MsgActivityInfo.ActivityItem mActivityItem;

    public MsgActivityViewHolder(@NonNull View itemView) {
        super(itemView);

        mContext = itemView.getContext();

        mIvContent = (ImageView) itemView.findViewById(R.id.iv_content);
        mTvLabel = (TextView) itemView.findViewById(R.id.tv_label);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvDate = (TextView) itemView.findViewById(R.id.tv_date);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivityItem != null) {
                    ActDetailActivity.showActDetail(mContext, mActivityItem.Id);
                }
            }
        });
    }

    public void setData(MsgActivityInfo.ActivityItem activityItem) {
        // A null item returns early, so the row keeps both its old content and its old click
        // target.
        if (activityItem == null) return;
        mActivityItem = activityItem;

        mTvTitle.setText(mActivityItem.Name);
        ImageUtil.loadImg(mContext, mActivityItem.PictureUrl,
                mIvContent);
        mTvLabel.setText(activityItem.ActivityState);
        // Builds the fixed prefix, the start date, a hyphen and the end date with no spaces: start
        // "A" and end "B" give the prefix followed by "A-B". A null date appears as the text
        // "null".
        mTvDate.setText("开始时间" + activityItem.ActivityStartDate + "-" + activityItem.ActivityEndDate);
    }
}
