/*
 * Binds one notice to a list row, showing a labelled creation time and the title; child views are
 * looked up once in the constructor and reused on every bind.
 */
package org.lorlavik.app.ui.adapter.viewholder.notice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.NoticeList;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class NoticeViewHolder extends BaseViewHolder {

    private Context mContext;
    private TextView tv_date,tv_title;

    public NoticeViewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();

        tv_date = (TextView) itemView.findViewById(R.id.tv_more);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
    }

    public void setData(NoticeList.NoticeDetailInfo noticeDetailInfo){
        // The resource label and CreateTimeDate are joined by two spaces, so label L and time T
        // display as "L  T".
        tv_date.setText(mContext.getResources().getString(R.string.notice)+"  "+noticeDetailInfo.CreateTimeDate);
        tv_title.setText(noticeDetailInfo.Title);
    }

}
