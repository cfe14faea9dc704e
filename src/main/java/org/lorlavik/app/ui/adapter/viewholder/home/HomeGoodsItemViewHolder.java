/*
 * Binds one goods entry into a card and sends taps on the whole row, with the goods Id, to the
 * listener passed in. The card shows the label, the name, the price with a currency sign and a
 * thumbnail loaded through ImageUtil. Child views are looked up once in the constructor, so
 * setData can be called on each rebind of a recycled row.
 */
package org.lorlavik.app.ui.adapter.viewholder.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.GoodsItem;
import org.lorlavik.app.ui.adapter.OnHomeGoodsItemListener;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.util.ImageUtil;

/**
 * 爱心捐赠 首页 商品列表 item
 */
public class HomeGoodsItemViewHolder extends BaseViewHolder {
    private final ImageView mIvGoods; //商品图片
    private final TextView mTvMark; // 标签
    private final TextView mTvPlace; // 购买地
    private final TextView mTvDesc; // 描述
    private final TextView mTvPrice; // 价格
    private Context mContext;

    public HomeGoodsItemViewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();

        mIvGoods = itemView.findViewById(R.id.iv_goods);
        mTvMark = itemView.findViewById(R.id.tv_mark);
        mTvPlace = itemView.findViewById(R.id.tv_place);
        mTvDesc = itemView.findViewById(R.id.tv_desc);
        mTvPrice = itemView.findViewById(R.id.tv_price);
    }

    public void setData(final GoodsItem goodsItem, final OnHomeGoodsItemListener goodsItemListener) {
        // A null item leaves the row exactly as it was, including text, image and click listener
        // from an earlier bind.
        if (goodsItem != null) {
            mTvMark.setText(goodsItem.Label);
            mTvDesc.setText(goodsItem.Name);
            // The escape is the fullwidth yen/yuan sign U+FFE5, so a NowPrice of 12.5 displays as
            // that sign followed by 12.5.
            mTvPrice.setText("\uffe5" + goodsItem.NowPrice);
            ImageUtil.loadImg(mContext, goodsItem.ThumbPictureUrl, mIvGoods);
            // Replaced on every bind, so a recycled row always reports the Id of the item it now
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null; taps then do nothing.
                    if (goodsItemListener!=null){
                        goodsItemListener.onItemClick(v,goodsItem.Id);
                    }
                }
            });
        }

    }
}
