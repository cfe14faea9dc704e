/*
 * Displays one PCGoodsItem as a list row. The constructor looks up the text views once and wires
 * the card and invoice views to the adapter's listener. setData later fills the order number,
 * detail and creation time, and caches the customer name and thanks text in fields. A card tap
 * passes whatever was cached by the last bind, so a tap before any setData passes two nulls.
 */
package org.lorlavik.app.ui.adapter.viewholder.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.PCGoodsInfo;
import org.lorlavik.app.ui.mine.donationRecord.component.DonationRecordAdapter;

public class MineGoodsViewHolder extends RecyclerView.ViewHolder {
    private final Context mContext;

    private final TextView tv_order_no;
    private TextView tv_card;
    private TextView tv_Invoice;
    private final TextView tv_content;
    private final TextView tv_time;

    /**
     * Written only by setData and read later by the card click handler, so the values always
     * belong to the most recently bound item.
     */
    private String name;
    private String content;

    public MineGoodsViewHolder(@NonNull View itemView, final DonationRecordAdapter.OnItemMenuClickListener listener) {
        super(itemView);

        mContext = itemView.getContext();

        tv_order_no = (TextView) itemView.findViewById(R.id.tv_order_num_val);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);

        tv_card = (TextView) itemView.findViewById(R.id.mCard);
        tv_Invoice = (TextView) itemView.findViewById(R.id.Invoice);
        tv_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the card and invoice views still receive taps but do
                // nothing.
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

    public void setData(PCGoodsInfo.PCGoodsItem data) {
        // A null item returns early, leaving the views and cached name/content from the previous
        // bind on a reused holder.
        if (data == null) return;

        name = data.CustomerName;
        content = data.ThanksContent;

        tv_order_no.setText(data.OrderNo);
        tv_content.setText(data.Detail);
        tv_time.setText(data.CreateTimeDate);
    }

}
