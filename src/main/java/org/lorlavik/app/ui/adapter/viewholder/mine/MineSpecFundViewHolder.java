/*
 * Displays one PCSpecFundItem as a list row with a picture. The constructor finds the order
 * number, title, time, amount and image views, plus the card and invoice views whose clicks go to
 * the adapter's listener. setData fills the texts, caches the customer name and thanks content for
 * the card callback, and asks ImageUtil to load the fund image into iv_img using the context kept
 * from the item view. Each bind replaces the cached pair, so a card tap always reflects the item
 * most recently bound.
 */
package org.lorlavik.app.ui.adapter.viewholder.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.PCSpecFundInfo;
import org.lorlavik.app.ui.mine.donationRecord.component.DonationRecordAdapter;
import org.lorlavik.app.util.ImageUtil;

/**
 * 专项基金ViewHolder
 *
 */
public class MineSpecFundViewHolder extends RecyclerView.ViewHolder {
    /**
     * Taken from the item view in the constructor and used only as the first argument to
     * ImageUtil.loadImg.
     */
    private final Context mContext;
    private final ImageView iv_img;
    private final TextView tv_order_no;
    private TextView tv_card;
    private TextView tv_Invoice;
    private final TextView tv_name;
    private final TextView tv_amount;
    private final TextView tv_time;
    /**
     * Filled by setData and read by the card click handler; null until the first non-null bind.
     */
    private String content;
    private String name;

    public MineSpecFundViewHolder(@NonNull View itemView, final DonationRecordAdapter.OnItemMenuClickListener listener) {
        super(itemView);

        mContext = itemView.getContext();

        tv_order_no = (TextView) itemView.findViewById(R.id.tv_order_num_val);
        tv_name = (TextView) itemView.findViewById(R.id.tv_title);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
        iv_img = (ImageView) itemView.findViewById(R.id.iv_img);

        tv_card = (TextView) itemView.findViewById(R.id.mCard);
        tv_Invoice = (TextView) itemView.findViewById(R.id.Invoice);
        tv_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes both click handlers no-ops.
                if(listener != null){
                    listener.onClickCard(name,content);
                }
            }
        });
        tv_Invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClickInvoice();
                }
            }
        });
    }

    public void setData(PCSpecFundInfo.PCSpecFundItem data) {
        // Null data leaves the previous texts, image and cached values in place.
        if (data == null) return;

        name = data.CustomerName;
        content = data.ThanksContent;

        tv_order_no.setText(data.OrderNo);
        tv_name.setText(data.FundName);
        tv_time.setText(data.DonateTimeDate);
        // The money value is concatenated after a currency sign, e.g. a Money of 200 becomes
        // "¥200".
        tv_amount.setText("¥"+data.Money);
        // Runs on every bind with the current item's URL, so a recycled holder is asked to load
        // the new item's image.
        ImageUtil.loadImg(mContext, data.FundImageUrl, iv_img);
    }
}
