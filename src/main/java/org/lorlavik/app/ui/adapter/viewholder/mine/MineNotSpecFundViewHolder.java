/*
 * Displays one PCNotSpecFundItem as a list row. The constructor finds the views once and attaches
 * card and invoice click handlers that forward to the adapter's listener. setData shows the order
 * number, amount and donation time, and stores the customer name and thanks text for the card
 * handler. The invoice handler sends no item data, so the listener cannot tell which row was
 * tapped.
 */
package org.lorlavik.app.ui.adapter.viewholder.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.PCNotSpecFundInfo;
import org.lorlavik.app.ui.mine.donationRecord.component.DonationRecordAdapter;

public class MineNotSpecFundViewHolder extends RecyclerView.ViewHolder {
    private final Context mContext;

    private final TextView tv_order_no;
    private TextView tv_card;
    private TextView tv_Invoice;
    private final TextView tv_amount;
    private final TextView tv_time;
    /**
     * Set only in setData and read when the card is tapped, so a tap reports the last bound item.
     */
    private String name;
    private String content;

    public MineNotSpecFundViewHolder(@NonNull View itemView, final DonationRecordAdapter.OnItemMenuClickListener listener) {
        super(itemView);

        mContext = itemView.getContext();

        tv_order_no = (TextView) itemView.findViewById(R.id.tv_order_num_val);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
        tv_card = (TextView) itemView.findViewById(R.id.mCard);
        tv_Invoice = (TextView) itemView.findViewById(R.id.Invoice);

        tv_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null listener means taps are silently ignored.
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

    public void setData(PCNotSpecFundInfo.PCNotSpecFundItem data) {
        // Null data skips the whole bind, so the views keep the previous item's text.
        if (data == null) return;

        name = data.CustomerName;
        content = data.ThanksContent;

        tv_order_no.setText(data.OrderNo);
        // The amount is string concatenation with a currency sign prefix: a Money of 50 shows as
        // "¥50".
        tv_amount.setText("¥"+data.Money);
        tv_time.setText(data.DonateTimeDate);
    }
}
