/*
 * Sets a section title and subtitle based only on the adapter position. Positions 2 and 4 get
 * their own title and share the same subtitle text. Any other position leaves both views
 * unchanged.
 */
package org.lorlavik.app.ui.adapter.viewholder.mall;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class MallTitleViewHolder extends BaseViewHolder {
    private final TextView mTvTitle;
    private final TextView mTvSubTitle;

    public MallTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);
        if (position == 2) {
            mTvTitle.setText("贫困农户");
            mTvSubTitle.setText("消费助力扶贫");
        } else if (position == 4) {
            mTvTitle.setText("消费扶贫");
            mTvSubTitle.setText("消费助力扶贫");
        }
    }
}
