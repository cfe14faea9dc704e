/*
 * Shows search results of one category as rows with an image, title, introduction and label.
 * update replaces the result list and its category string together and redraws. Each holder's
 * click listener reads both fields at tap time and opens the matching detail page with the row's
 * Id. The article category starts its page with an explicit Intent, the goods, project and
 * activity categories call their pages' static start helpers, and any other category does nothing.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.MultiSearchInfo;
import org.lorlavik.app.ui.activities.ActDetailActivity;
import org.lorlavik.app.ui.loveDonation.detail.DonateDetailActivity;
import org.lorlavik.app.ui.mall.detail.GoodsDetailActivity;
import org.lorlavik.app.ui.msg.news.NewsDetailActivity;
import org.lorlavik.app.util.ImageUtil;

public class MultiSearchItemAdapter extends RecyclerView.Adapter<MultiSearchItemAdapter.MyHolder> {

    private List<MultiSearchInfo.Item> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Category string compared exactly against the four literals in the click switch; set only
     * through update.
     */
    private String type;

    public MultiSearchItemAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void update(List<MultiSearchInfo.Item> list, String type) {
        this.list = list;
        this.type = type;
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
        // The position indexes the list passed to the latest update.
        if (list != null && list.size() > 0) {
            MultiSearchInfo.Item item = list.get(position);
            // The image loads through ImageUtil with the item view's own context rather than the
            // adapter's context field.
            ImageUtil.loadImg(holder.itemView.getContext(), item.PictureUrl, holder.imageView);
            holder.titleTv.setText(item.Title);
            holder.descTv.setText(item.Introduce);
            holder.labelTv.setText(item.Lable);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until the first update, so no rows are created before results arrive.
        return list == null ? 0 : list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleTv;
        private TextView descTv;
        private TextView labelTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            titleTv = itemView.findViewById(R.id.title);
            descTv = itemView.findViewById(R.id.desc);
            labelTv = itemView.findViewById(R.id.label);

            // The listener is set once per holder, so it looks the item up by the holder's current
            // adapter position instead of capturing one item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the article case fills this; the other cases start their pages
                    // themselves and leave it null, so startActivity below is skipped.
                    Intent intent = null;
                    // A tap while the list's new rows await their layout has no position.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MultiSearchInfo.Item item = list.get(position);
                    switch (type) {
                        case "文章":
                            intent = new Intent(context, NewsDetailActivity.class);
                            // The news detail page receives the item Id under the extra key
                            // "newid".
                            intent.putExtra("newid", item.Id);
                            break;
                        case "商品":
                            GoodsDetailActivity.startGoodsDetailPage(context, item.Id);
                            break;
                        case "项目":
                            DonateDetailActivity.startDetailActivity(context, item.Id);
                            break;
                        case "活动":
                            ActDetailActivity.showActDetail(context, item.Id);
                            break;
                    }
                    if (intent != null)
                        context.startActivity(intent);
                }
            });
        }
    }
}
