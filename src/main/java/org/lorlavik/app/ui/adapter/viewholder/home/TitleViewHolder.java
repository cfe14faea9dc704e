/*
 * Binds a section header whose item view must itself be a TitleView. setContentInfo passes the
 * title text and the show-more flag to that view and attaches a click listener to the whole
 * header.
 */
package org.lorlavik.app.ui.adapter.viewholder.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.widget.TitleView;

public class TitleViewHolder extends BaseViewHolder {
    private final TitleView mTitleView;
    private final Context mContext;

    public TitleViewHolder(@NonNull View itemView) {
        super(itemView);
        mTitleView = (TitleView) itemView;
        mContext = itemView.getContext();
    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);
    }

    public void setContentInfo(String title,
                               boolean isShowMore,
                               View.OnClickListener onClickListener) {
        if (mTitleView != null) {
            mTitleView.setContent(title, isShowMore);
            // The listener is set on the whole title view, so a tap anywhere on the header
            // triggers it; passing null removes any listener set by an earlier binding.
            mTitleView.setOnClickListener(onClickListener);
        }
    }
}
