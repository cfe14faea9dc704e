/*
 * Lists orders; each row shows the order number, state text, total price and an inner list of the
 * order's products, plus action buttons chosen by the order's State. Taps on those buttons go to
 * one OrderItemOnclickListener. Cancel, pay and detail pass the row position, while card and
 * evaluation pass nothing. A null order list shows no rows, while an empty one shows a single
 * footer with a tip. update replaces the list and redraws everything.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.OrderInfo;
import org.lorlavik.app.ui.adapter.viewholder.EmptyViewHolder;
import org.lorlavik.app.ui.widget.RecycleViewDivider;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds; getItemViewType gives EMPTY only for a non-null empty list, which getItemCount
     * turns into one row.
     */
    private final int NORMAL = 1;
    private final int EMPTY = 2;

    private LayoutInflater inflater;
    private List<OrderInfo.Model.Order> orders;
    private Context context;

    /**
     * Optional; each button checks it for null before calling.
     */
    private OrderItemOnclickListener listener;

    /**
     * Position-taking callbacks receive getAdapterPosition of the tapped row, which indexes the
     * list last passed to update.
     */
    public interface OrderItemOnclickListener {
        void onCancel(int pos);

        void onPay(int pos);

        void onDetail(int pos);

        void onCard();

        void onEval();
    }


    public OrderListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference; null gives zero rows, and an empty list shows the
     * footer.
     */
    public void update(List<OrderInfo.Model.Order> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (orders != null && orders.size() == 0) {
            return EMPTY;
        } else {
            return NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL) {
            View view = inflater.inflate(R.layout.order_list_item, parent, false);
            return new OrderListHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_empty_footer, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderListHolder) {
            if (orders != null && orders.size() > 0) {
                OrderListHolder listHolder = (OrderListHolder) holder;
                OrderInfo.Model.Order order = orders.get(position);
                listHolder.orderNoTv.setText(order.OrderNo);
                listHolder.stateTv.setText(order.StateStr);
                // The price is shown as given, after a ¥ prefix, with no number formatting.
                listHolder.priceTv.setText("¥" + order.TotalPrice);
                // Each holder's inner product adapter is refilled here rather than recreated.
                listHolder.adapter.update(order.TDOrderProductList);

                // State 1 shows cancel, pay and detail; state 2 shows only detail; state 3 shows
                // detail, card and evaluation. Each branch sets every button, so a recycled holder
                // drops the previous order's buttons.
                if (order.State == 1) {
                    listHolder.cancelTv.setVisibility(View.VISIBLE);
                    listHolder.payTv.setVisibility(View.VISIBLE);
                    listHolder.orderTv.setVisibility(View.VISIBLE);
                    listHolder.cardTv.setVisibility(View.GONE);
                    listHolder.orderTv.setVisibility(View.VISIBLE);
                    listHolder.evalTv.setVisibility(View.GONE);
                } else if (order.State == 2) {
                    listHolder.orderTv.setVisibility(View.VISIBLE);
                    listHolder.cancelTv.setVisibility(View.GONE);
                    listHolder.payTv.setVisibility(View.GONE);
                    listHolder.cardTv.setVisibility(View.GONE);
                    listHolder.evalTv.setVisibility(View.GONE);
                } else if (order.State == 3) {
                    listHolder.orderTv.setVisibility(View.VISIBLE);
                    listHolder.cancelTv.setVisibility(View.GONE);
                    listHolder.payTv.setVisibility(View.GONE);

                    listHolder.cardTv.setVisibility(View.VISIBLE);
                    listHolder.evalTv.setVisibility(View.VISIBLE);

                }
            }
        }
        if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).setTipText("暂无订单!");
        }

    }


    @Override
    public int getItemCount() {
        // Example: null gives 0 rows, an empty list gives 1 footer row, and four orders give 4
        // rows.
        if (orders == null) {
            return 0;
        } else {
            if (orders.size() == 0) {
                return 1;
            } else {
                return orders.size();
            }
        }
    }

    public void setOrderItemOnclickListener(OrderItemOnclickListener listener) {
        this.listener = listener;
    }

    /**
     * Inner (non-static) class so its click handlers can reach the adapter's listener and context.
     */
    class OrderListHolder extends RecyclerView.ViewHolder {
        private TextView orderNoTv;
        private TextView stateTv;
        private TextView priceTv;
        private TextView cancelTv;
        private TextView payTv;
        private TextView orderTv;
        private TextView cardTv;
        private TextView evalTv;

        private RecyclerView recyclerView;

        private OrderProductListAdapter adapter;

        public OrderListHolder(@NonNull View view) {
            super(view);
            orderNoTv = view.findViewById(R.id.orderNo);
            stateTv = view.findViewById(R.id.state);
            priceTv = view.findViewById(R.id.price);
            recyclerView = view.findViewById(R.id.mRecyclerView);
            cancelTv = view.findViewById(R.id.cancel);
            payTv = view.findViewById(R.id.pay);
            cardTv = view.findViewById(R.id.card);
            evalTv = view.findViewById(R.id.eval);
            orderTv = view.findViewById(R.id.order);


            // The layout manager, divider and product adapter are set up once per holder; binding
            // only swaps the product data.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            RecycleViewDivider divider = new RecycleViewDivider(1, 20, 0);
            recyclerView.addItemDecoration(divider);
            adapter = new OrderProductListAdapter(context);
            recyclerView.setAdapter(adapter);

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel(getAdapterPosition());
                    }
                }
            });

            payTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPay(getAdapterPosition());
                    }
                }
            });

            orderTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDetail(getAdapterPosition());
                    }
                }
            });

            // Card and evaluation callbacks carry no position, so from them alone the listener
            // cannot tell which order was tapped.
            cardTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onCard();
                    }
                }
            });
            
            evalTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onEval();
                    }
                }
            });


        }
    }


}
