/*
 * Renders the ordered products in the purchase list, each row showing name, thumbnail, active
 * price, attribute and quantity. The list is held by reference and set through setData, which
 * redraws all rows; until then the count is 0 and nothing binds. Each MyHolder looks up its row
 * views once, so binding only sets values.
 */
package org.lorlavik.app.ui.mall.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.OrderProductInfo;
import org.lorlavik.app.util.ImageUtil;

public class BuyProductListAdapter extends RecyclerView.Adapter<BuyProductListAdapter.MyHolder> {

    private LayoutInflater inflater;
    private List<OrderProductInfo> list;

    public BuyProductListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to it show only after another
     * notify.
     */
    public void setData(List<OrderProductInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.order_product_list_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // getItemCount already returns 0 for a null list, so this guard only matters if the list
        // changes size without a refresh.
        if (list != null && list.size() > 0) {
            OrderProductInfo info = list.get(position);
            holder.titleView.setText(info.Name);
            ImageUtil.loadImg(holder.itemView.getContext(), info.ThumbPictureUrl, holder.imageView);
            holder.priceView.setText(info.ActivePrice);
            // Prefixes the attribute with "规格:" and the quantity with "x", so a quantity of 2
            // shows as x2.
            holder.attrView.setText(String.format("规格:%s", info.ProductAttribute));
            holder.countView.setText(String.format("x%s", info.Number));
        }
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleView;
        private TextView attrView;
        private TextView countView;
        private TextView priceView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.title);
            attrView = itemView.findViewById(R.id.attr);
            priceView = itemView.findViewById(R.id.price);
            countView = itemView.findViewById(R.id.count);
        }
    }
}
