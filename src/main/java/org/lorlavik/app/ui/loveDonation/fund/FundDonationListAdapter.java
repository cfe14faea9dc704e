/*
 * Shows a fund's donations in a RecyclerView, with one footer row after them that doubles as a
 * load-more button. getItemCount adds the footer, getItemViewType puts it in the last position,
 * and onBindViewHolder fills donation rows from the list and sets the footer's text and
 * visibility. The canLoadMore flag is shared by setData, loadMoreFinished, the footer bind and the
 * footer click, so the latest footer bind decides whether a click reaches the OnLoadMoreListener.
 */
package org.lorlavik.app.ui.loveDonation.fund;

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
import org.lorlavik.app.bean.fund.FundBalance;
import org.lorlavik.app.util.ImageUtil;

public class FundDonationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Arbitrary distinct view type ids; only their difference matters to onCreateViewHolder.
     */
    private static final int FOOTER_VIEW = 100;
    private static final int NORMAL_VIEW = 200;
    private List<FundBalance.Donate> list;
    private Context cxt;
    private LayoutInflater inflater;
    /**
     * Read by the footer click and rewritten on every footer bind.
     */
    private boolean canLoadMore = true;
    private OnLoadMoreListener listener;


    public FundDonationListAdapter(Context cxt) {
        inflater = LayoutInflater.from(cxt);
        this.cxt = cxt;
    }

    public void setData(List<FundBalance.Donate> list) {
        this.list = list;
        // A new list may have more pages: the footer bind decides again from its size.
        canLoadMore = true;
        notifyDataSetChanged();
    }

    /**
     * Marks the end of the data, until the next setData. The full refresh rebinds the footer,
     * which then hides.
     */
    public void loadMoreFinished() {
        canLoadMore = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position: with 3 donations the count is 4, positions 0 to 2 are
        // donations and 3 is the footer.
        if (position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        return NORMAL_VIEW;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalHolder) {

            // Guards a bind before any data arrives; with a non-empty list, every normal position
            // is below the list size, since the footer takes the last slot.
            if (list == null || list.size() == 0) {
                return;
            }

            FundBalance.Donate data = list.get(position);
            NormalHolder holder1 = (NormalHolder) holder;
            ImageUtil.loadCircleImage(cxt,data.CustomerLogo,holder1.imageView);


            // The money value is inserted as given, with a leading plus sign and the yuan unit
            // after it.
            holder1.moneyTv.setText(String.format("+%s元", data.Money));
            holder1.dateTv.setText(data.DonateTimeDate);
            holder1.descTv.setText(data.Instructions);
        }

        if (holder instanceof FooterHolder) {

            if (list == null) {
                return;
            }

            // An empty list still has one row, the footer, which shows a no-records text and
            // disables clicks.
            if (list.size() == 0) {
                canLoadMore = false;
                ((FooterHolder) holder).tv.setText("暂无记录");
                return;
            }

            // Fewer than five items is treated as the last page: the footer hides and clicks stop
            // loading. Once loadMoreFinished clears canLoadMore, the footer stays hidden until
            // the next setData.
            if (list.size() < 5 || !canLoadMore) {
                canLoadMore = false;
                ((FooterHolder) holder).tv.setVisibility(View.GONE);
                return;
            }

            canLoadMore = true;
            ((FooterHolder) holder).tv.setText("查看更多");
            ((FooterHolder) holder).tv.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer whenever a list is set, even an empty one; no rows at all
        // while list is null.
        return list == null ? 0 : list.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        if (viewType == FOOTER_VIEW) {
            View view = inflater.inflate(R.layout.fund_donation_list_more, viewGroup, false);
            return new FooterHolder(view);
        }

        View view = inflater.inflate(R.layout.fund_donation_list_item, viewGroup, false);
        return new NormalHolder(view);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        listener = l;
    }

    public class NormalHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView moneyTv;
        private TextView dateTv;
        private TextView descTv;

        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);

            moneyTv = itemView.findViewById(R.id.money);
            dateTv = itemView.findViewById(R.id.date);
            descTv = itemView.findViewById(R.id.desc);
        }
    }


    public class FooterHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);

            tv = itemView.findViewById(R.id.more);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both checks are needed: with no listener there is no callback, and a hidden
                    // or finished footer ignores clicks.
                    if (listener != null && canLoadMore) {
                        listener.onLoadMore();
                    }
                }
            });
        }
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }
}
