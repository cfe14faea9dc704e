/*
 * Displays one PCPlaceItem as a list row. The constructor resolves the order number, address, area
 * and time views plus the card and invoice views. It attaches handlers that call the adapter's
 * listener. setData copies the item's fields into the text views and caches the customer name and
 * thanks content. The card handler reads that cached pair, so its arguments depend on the last
 * successful setData call.
 */
package org.lorlavik.app.ui.adapter.viewholder.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.PCPlaceInfo;
import org.lorlavik.app.ui.mine.donationRecord.component.DonationRecordAdapter;

public class MinePlaceViewHolder extends RecyclerView.ViewHolder {
    private final Context mContext;

    private final TextView tv_order_no;
    private TextView tv_card;
    private TextView tv_Invoice;
    private final TextView tv_place_address;
    private final TextView tv_place_area;
    private final TextView tv_time;
    /**
     * Cached per bind because the click handlers are created once in the constructor and cannot
     * see the item passed to setData.
     */
    private String name;
    private String content;

    public MinePlaceViewHolder(@NonNull View itemView, final DonationRecordAdapter.OnItemMenuClickListener listener) {
        super(itemView);

        mContext = itemView.getContext();

        tv_order_no = (TextView) itemView.findViewById(R.id.tv_order_num_val);
        tv_place_address = (TextView) itemView.findViewById(R.id.tv_place_address);
        tv_place_area = (TextView) itemView.findViewById(R.id.tv_place_area);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);

        tv_card = (TextView) itemView.findViewById(R.id.mCard);
        tv_Invoice = (TextView) itemView.findViewById(R.id.Invoice);

        tv_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; when null, card taps are dropped.
                if(listener != null){
                    listener.onClickCard(name,content);
                }
            }
        });

        // The invoice callback carries no arguments, so nothing about the bound item reaches the
        // listener from this tap.
        tv_Invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClickInvoice();
                }
            }
        });
    }

    public void setData(PCPlaceInfo.PCPlaceItem data) {
        // An early return on null means no field, cached or displayed, is changed.
        if (data == null) return;

        name = data.CustomerName;
        content = data.ThanksContent;

        tv_order_no.setText(data.OrderNo);
        tv_place_address.setText(data.Detail);
        tv_place_area.setText(data.Detail);
        tv_time.setText(data.CreateTimeDate);
    }
}
