/*
 * Feeds a RecyclerView with activity entries, each showing a picture, name, start date and a state
 * label whose look depends on the state number. Rows come from an internal list that setData
 * appends to and clearData empties. While that list is empty the adapter reports one row of the
 * EMPTY type, bound to an EmptyViewHolder with a tip text, so the list is never blank. Row clicks
 * go to IActOnItemClickListener with the activity Id.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.ActListInfo;
import org.lorlavik.app.ui.adapter.viewholder.EmptyViewHolder;
import org.lorlavik.app.util.ImageUtil;

public class ActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; getItemViewType returns EMPTY only while the list holds no entries.
     */
    private final int NORMAL = 1;
    private final int EMPTY = 2;
    private List<ActListInfo.ActData.ActItem> items;
    private IActOnItemClickListener listener;
    private Context context;

    public ActAdapter(Context context){
        items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Appends rather than replaces: setData with 10 entries and then with 5 gives 15 rows, so
     * clearData must come first when a fresh list is wanted.
     */
    public void setData(List<ActListInfo.ActData.ActItem> list){
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if(items != null && items.size() == 0)
            return EMPTY;
        return NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(viewType == NORMAL) {
            View view = LayoutInflater.from(context).inflate(R.layout.act_list_item, viewGroup, false);
            return new MyHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.list_empty_footer, viewGroup, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyHolder) {
            ActListInfo.ActData.ActItem item = items.get(position);
            MyHolder myHolder = (MyHolder)holder;
            // A state number of 1 shows the badge and a black title. Any other number hides the
            // badge, shows the state text in endTitle and greys the title. Both branches set both
            // views because holders are reused across rows.
            if(item.ActivityStateNumber == 1){
                myHolder.state.setText(item.ActivityState);
                myHolder.endTitle.setVisibility(View.GONE);
                myHolder.state.setVisibility(View.VISIBLE);
                myHolder.title.setTextColor(Color.BLACK);
            }else{
                myHolder.state.setVisibility(View.GONE);
                myHolder.endTitle.setVisibility(View.VISIBLE);
                myHolder.endTitle.setText(item.ActivityState);
                myHolder.title.setTextColor(ContextCompat.getColor(context, R.color.color_888888));
            }
            myHolder.title.setText(item.Name);
            myHolder.date.setText("活动日期:" + item.ActivityStartDate);
            ImageUtil.loadImg(context, item.PictureUrl, myHolder.imageView);
        }

        if(holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.setTipText("暂无活动!");
        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports 1 so the placeholder row can be drawn; otherwise the count equals
        // the number of entries.
        if(items != null && items.size() == 0)
            return 1;
        return items == null ? 0 : items.size();
    }

    public void setOnActItemClickListener(IActOnItemClickListener listener){
        this.listener = listener;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView imageView;
        private TextView state;
        private TextView date;
        private TextView endTitle;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            state = itemView.findViewById(R.id.state);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            endTitle = itemView.findViewById(R.id.endTitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the entry's Id, not its position, so the listener can act on the
                    // activity directly.
                    if(listener != null)
                        listener.onActItemClick(view, items.get(getAdapterPosition()).Id);
                }
            });
        }
    }
}
