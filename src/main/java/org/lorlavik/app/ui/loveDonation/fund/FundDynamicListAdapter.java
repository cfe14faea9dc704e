/*
 * Lists a fund's activity updates, one row per item showing its creation time and title; setData
 * swaps in a whole list and redraws every row.
 */
package org.lorlavik.app.ui.loveDonation.fund;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.fund.FundDynamic;

public class FundDynamicListAdapter extends RecyclerView.Adapter<FundDynamicListAdapter.MyHolder> {

    private List<FundDynamic.FundActivity> list;

    /**
     * The list is kept by reference, not copied, so later changes to it show only after another
     * notify.
     */
    public void setData(List<FundDynamic.FundActivity> l) {
        list = l;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // Only a guard for a missing list; getItemCount returns 0 then, so binding does not
        // normally happen.
        if (list != null && list.size() > 0) {
            FundDynamic.FundActivity data = list.get(i);
            myHolder.timeTv.setText(data.CreateTimeDate);
            myHolder.titleTv.setText(data.Title);
        }
    }

    @Override
    public int getItemCount() {
        // Null means no data yet and gives an empty list.
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.fund_dynamic_list_item, viewGroup, false);

        return new MyHolder(itemView);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private TextView timeTv;
        private TextView titleTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            timeTv = itemView.findViewById(R.id.dy_time);
            titleTv = itemView.findViewById(R.id.dy_desc);
        }
    }
}
