package org.lorlavik.app.ui.adapter.viewholder.mall;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

/**
 * Binds a large picture tile whose title, box text and image are chosen by the adapter position
 * alone. Only positions 5 and 7 have content, each with its own fixed texts and drawable. Any
 * other position leaves these views as the layout or an earlier binding left them.
 */
public class MallBigPicViewHolder extends BaseViewHolder {
    private final ImageView mIvImg;
    private final TextView mTvTitle;
    private final TextView mTvBox;
    private final TextView mTvTriangle;

    public MallBigPicViewHolder(@NonNull View itemView) {
        super(itemView);
        mIvImg = (ImageView) itemView.findViewById(R.id.iv_image);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvBox = (TextView) itemView.findViewById(R.id.tv_box);
        mTvTriangle = (TextView) itemView.findViewById(R.id.tv_triangle);
    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);
        // Matches exact adapter positions, so inserting rows above this one in the outer list
        // moves the content to the wrong tile.
        if (position == 5) {
            mTvTitle.setText("消费助力扶贫");
            mTvBox.setText("帮助农户脱贫");
            mIvImg.setImageResource(R.drawable.mall_banner);
        } else if (position == 7) {
            mTvTitle.setText("积分兑换");
            mTvBox.setText("兑换商品");
            mIvImg.setImageResource(R.drawable.act_pay_bg);
        }
    }
}
