package org.lorlavik.app.ui.adapter.viewholder.mall;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.GoodsItem;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.mall.detail.GoodsDetailActivity;
import org.lorlavik.app.util.ImageUtil;

/**
 * Shows a recommended product with its image, label, name, current price and struck-through old
 * price, and opens its detail page when tapped. Whether the label is visible depends only on the
 * position passed to setPosition, while its text comes from setData. The two calls are
 * independent, so both are needed to bind a row completely.
 */
public class GuessLikeViewHolder extends BaseViewHolder {

    private GoodsItem mGoodsItem;
    private final ImageView mIvContent;
    private final TextView mTvMark;
    private final TextView mTvTitle;
    private final TextView mTvPrice;
    private final TextView mTvOldPrice;
    private final Context mCotext;

    public GuessLikeViewHolder(@NonNull final View itemView) {
        super(itemView);
        mCotext = itemView.getContext();
        mIvContent = (ImageView) itemView.findViewById(R.id.iv_content);
        mTvMark = (TextView) itemView.findViewById(R.id.tv_mark);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        mTvOldPrice = (TextView) itemView.findViewById(R.id.tv_old_price);


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoodsItem != null) {
                    GoodsDetailActivity.startGoodsDetailPage(itemView.getContext(), mGoodsItem.Id);

                }
            }
        });

    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);
        // Even positions hide the label and odd ones show it: position 3 gives 3 % 2 = 1, so it is
        // visible. A negative odd position such as -1 gives -1, which is also not 0 and shows it.
        if (position % 2 == 0) {
            mTvMark.setVisibility(View.GONE);
        } else {
            mTvMark.setVisibility(View.VISIBLE);
        }
    }

    public void setData(GoodsItem goodsItem) {
        mGoodsItem = goodsItem;
        mTvTitle.setText(mGoodsItem.Name);
        mTvMark.setText(mGoodsItem.Label);
        mTvPrice.setText(String.valueOf(mGoodsItem.NowPrice));
        mTvOldPrice.setText(String.valueOf(mGoodsItem.OldPrice));
        // setFlags replaces every paint flag with strike-through alone, which is why the next line
        // turns anti-aliasing back on.
        mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        mTvOldPrice.getPaint().setAntiAlias(true);
        ImageUtil.loadImg(mCotext, goodsItem.ThumbPictureUrl, mIvContent);
    }
}
