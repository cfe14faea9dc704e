/*
 * Shows the products of one order as rows in a RecyclerView, each with a thumbnail, name,
 * attribute, active price and quantity. The caller hands a list to update, which swaps the
 * reference and redraws all rows. onCreateViewHolder inflates a row, and its ProHolder looks up
 * the five views once; onBindViewHolder then fills them for the row's position. A tap on a row
 * goes to the single listener set through setOnOrderProductItemClickListener, if one is set.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.OrderProductInfo;
import org.lorlavik.app.util.ImageUtil;

public class OrderProductListAdapter extends RecyclerView.Adapter<OrderProductListAdapter.ProHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty rather than null, but update can replace it with null, which getItemCount and
     * onBindViewHolder both allow for.
     */
    private List<OrderProductInfo> products = new ArrayList<>();
    private OnOrderProductItemClickListener listener;

    public OrderProductListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void update(List<OrderProductInfo> products) {
        // Keeps the caller's list itself rather than a copy of its contents, so later changes the
        // caller makes to that list show once the adapter is notified again.
        this.products = products;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.order_product_list_item, parent, false);
        return new ProHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProHolder holder, int position) {
        if (products != null && products.size() > 0) {
            OrderProductInfo productInfo = products.get(position);
            ImageUtil.loadImg(context, productInfo.ThumbPictureUrl, holder.imageView);
            holder.titleTv.setText(productInfo.Name);
            // Each text is a fixed prefix joined to the raw field, so a price value of 12.5 shows
            // as ¥12.5 and a Number of 3 shows as x3.
            holder.attrTv.setText("规格:" + productInfo.ProductAttribute);
            holder.priceTv.setText("¥" + productInfo.ActivePrice);
            holder.countTv.setText("x" + productInfo.Number);
        }
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public class ProHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleTv;
        private TextView attrTv;
        private TextView priceTv;
        private TextView countTv;

        public ProHolder(@NonNull View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            titleTv = (TextView) itemView.findViewById(R.id.title);
            attrTv = (TextView) itemView.findViewById(R.id.attr);
            priceTv = (TextView) itemView.findViewById(R.id.price);
            countTv = (TextView) itemView.findViewById(R.id.count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row
                        // has no settled position, and that value is passed on to the listener as
                        // it is.
                        listener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setOnOrderProductItemClickListener(OnOrderProductItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnOrderProductItemClickListener {
        public void onItemClick(View view, int position);
    }

}
