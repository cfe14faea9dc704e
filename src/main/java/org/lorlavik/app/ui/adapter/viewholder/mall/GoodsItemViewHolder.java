/*
 * Shows one product with its thumbnail, name and price, and opens the product detail page when the
 * row is tapped. The click listener and setData share mGoodsItem, so a tap acts on whatever item
 * was bound last.
 */
package org.lorlavik.app.ui.adapter.viewholder.mall;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.GoodsItem;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.mall.detail.GoodsDetailActivity;
import org.lorlavik.app.util.ImageUtil;

public class GoodsItemViewHolder extends BaseViewHolder {
    private final ImageView mIvGoods;
    private final TextView mTvTitle;
    private final TextView mTvPrice;

    private GoodsItem mGoodsItem;

    public GoodsItemViewHolder(@NonNull final View itemView) {
        super(itemView);

        mIvGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoodsItem != null) {
                    GoodsDetailActivity.startGoodsDetailPage(itemView.getContext(), mGoodsItem.Id);
                }
            }
        });
    }

    public void setData(GoodsItem goodsItem) {
        // The field is assigned before the null check, so binding null disables taps while the old
        // name, price and image stay on screen.
        mGoodsItem = goodsItem;
        if (goodsItem != null) {
            mTvTitle.setText(goodsItem.Name);
            // The price is shown as the currency sign followed by NowPrice's string form, for
            // example 12.5 becomes "￥12.5".
            mTvPrice.setText("￥" + goodsItem.NowPrice);
            ImageUtil.loadImg(itemView.getContext(), goodsItem.ThumbPictureUrl, mIvGoods);
        }
    }
}
