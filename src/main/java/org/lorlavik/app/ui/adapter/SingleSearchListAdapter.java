/*
 * Shows search results for one category as at most a single card. The card is either a header with
 * the category name and total count above a nested list of found items, or an empty-tip row when
 * nothing was found. update stores the latest result model and appends its items to an accumulated
 * list, so repeated calls add pages; clear drops both. getItemCount depends only on the model,
 * while getItemViewType depends only on the accumulated list. onBindViewHolder passes that whole
 * list to the nested SingleSearchItemAdapter.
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

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.SingleSearchInfo;
import org.lorlavik.app.ui.adapter.viewholder.EmptyViewHolder;

public class SingleSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int NORMAL = 1;
    private final int EMPTY = 2;

    private LayoutInflater inflater;
    /**
     * Grows across update calls and is handed by reference to the nested adapter; only clear
     * empties it.
     */
    private List<SingleSearchInfo.Model.Item> searchContentList = new ArrayList<>();
    private SingleSearchInfo.Model model;
    private String type;

    public SingleSearchListAdapter(Context context, String type) {
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    public void update(SingleSearchInfo.Model model) {
        this.model = model;
        // Appends rather than replaces, so two updates with 10 items each leave 20 items, while
        // model and its TotalCount reflect only the latest call.
        searchContentList.addAll(model.SearchContentList);
        notifyDataSetChanged();
    }

    public void clear() {
        // Does nothing when the list is already empty, so in that case model is kept and no redraw
        // happens.
        if (searchContentList != null && searchContentList.size() > 0) {
            searchContentList.clear();
            model = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, since there is at most one row; an empty accumulated
        // list yields the tip row even if TotalCount is above zero.
        if (searchContentList != null && searchContentList.size() == 0) {
            return EMPTY;
        }
        return NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL) {
            View view = inflater.inflate(R.layout.search_list_item, parent, false);
            return new MyHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_empty_footer, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            MyHolder holder_ = (MyHolder) holder;
            // model is non-null here, because getItemCount returns 0 without it and this holder
            // type needs at least one row.
            holder_.countTv.setText("(" + model.TotalCount + ")");
            holder_.titleTv.setText(type);
            holder_.adapter.update(searchContentList);
        }

        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder holder_ = (EmptyViewHolder) holder;
            holder_.setTipText("啥也没有,换个词试试!");
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return 1, so any non-null model with a TotalCount of zero or more gives
        // one row; a negative count or no model gives none.
        if (model != null && model.TotalCount == 0) {
            return 1;
        }
        if (model != null && model.TotalCount > 0) {
            return 1;
        }
        return 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private SingleSearchItemAdapter adapter;
        private TextView countTv;
        private TextView titleTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            View more = itemView.findViewById(R.id.more);
            // The more link from the search_list_item layout is hidden on every card built here.
            more.setVisibility(View.GONE);

            recyclerView = itemView.findViewById(R.id.recyclerView);
            titleTv = itemView.findViewById(R.id.title);
            countTv = itemView.findViewById(R.id.count);

            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // type is read from the outer adapter, so every nested adapter uses the same category
            // label for its click routing.
            adapter = new SingleSearchItemAdapter(itemView.getContext(), type);
            recyclerView.setAdapter(adapter);
        }
    }
}
