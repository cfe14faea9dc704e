/*
 * Shows the items of one search-result category as rows of picture, title, introduction and label,
 * and opens the matching detail page on tap. The category label passed to the constructor is fixed
 * for the adapter's life. In the click handler it picks which of four detail activities receives
 * the tapped item's Id. update swaps in a list and redraws; getItemCount and onBindViewHolder
 * tolerate a null list. SingleSearchListAdapter creates one of these inside each result card.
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

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.SingleSearchInfo;
import org.lorlavik.app.ui.activities.ActDetailActivity;
import org.lorlavik.app.ui.loveDonation.detail.DonateDetailActivity;
import org.lorlavik.app.ui.mall.detail.GoodsDetailActivity;
import org.lorlavik.app.ui.msg.news.NewsDetailActivity;
import org.lorlavik.app.util.ImageUtil;

public class SingleSearchItemAdapter extends RecyclerView.Adapter<SingleSearchItemAdapter.MyHolder> {


    private Context context;
    private LayoutInflater inflater;
    private List<SingleSearchInfo.Model.Item> list;
    /**
     * Compared by string equality in the click switch; a value that matches none of the four cases
     * makes taps do nothing.
     */
    private String type;

    public SingleSearchItemAdapter(Context context,String type) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
    }

    public void update(List<SingleSearchInfo.Model.Item> list) {
        // Holds the caller's list reference; SingleSearchListAdapter passes its own accumulating
        // list here, so that list is shared between the two adapters.
        this.list = list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.seach_list_sub_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        if (list != null && list.size() > 0) {
            SingleSearchInfo.Model.Item item = list.get(position);
            // Loads the image with the row view's own context, while clicks use the context given
            // to the constructor.
            ImageUtil.loadImg(holder.itemView.getContext(), item.PictureUrl, holder.imageView);
            holder.titleTv.setText(item.Title);
            holder.descTv.setText(item.Introduce);
            holder.labelTv.setText(item.Lable);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleTv;
        private TextView descTv;
        private TextView labelTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            titleTv = (TextView) itemView.findViewById(R.id.title);
            descTv = (TextView) itemView.findViewById(R.id.desc);
            labelTv = (TextView) itemView.findViewById(R.id.label);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This needs list to be set. A tap while the list's new rows await their
                    // layout has no position and does nothing.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Reads from the current list by adapter position, so the item is the one the
                    // row shows after the last update.
                    SingleSearchInfo.Model.Item item = list.get(position);
                    // Each case maps one category label to its detail screen. For example, a row
                    // in an adapter built with the second label opens GoodsDetailActivity for that
                    // item's Id.
                    switch (type){
                        case "项目":
                            DonateDetailActivity.startDetailActivity(context,item.Id);
                            break;
                        case "商品":
                            GoodsDetailActivity.startGoodsDetailPage(context,item.Id);
                            break;
                        case "活动":
                            ActDetailActivity.showActDetail(context,item.Id);
                            break;
                        case "文章":
                            NewsDetailActivity.startNewsDetail(context,item.Id);
                            break;
                    }
                }
            });


        }
    }
}
