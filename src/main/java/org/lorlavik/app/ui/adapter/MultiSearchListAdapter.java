/*
 * Shows multi-category search results held by the SearchDataManager singleton as a list of
 * category rows, each with its own inner list. The adapter keeps no result data of its own. On
 * every call, the current type and the manager's lists decide the row count, the row kind and the
 * content. For that reason setType triggers a full refresh, while setKey only stores the search
 * word that a row's "more" button passes on. Under the "全部" type there is one row per model; under
 * any other type there is a single row, which becomes an empty-tip footer when the manager has
 * nothing for that type.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.MultiSearchInfo;
import org.lorlavik.app.ui.adapter.viewholder.EmptyViewHolder;
import org.lorlavik.app.ui.search.SearchDataManager;
import org.lorlavik.app.ui.search.SingleSearchActivity;

public class MultiSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; only their
     * being distinct matters.
     */
    private final int NORMAL = 1;
    private final int EMPTY = 2;

    private LayoutInflater inflater;
    /**
     * Current category filter; setType must run before the list is measured, since getItemCount
     * and getItemViewType call equals on it.
     */
    private String type;
    private String key;


    public MultiSearchListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setType(String type) {
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Stored without a refresh because it is read only when a "more" button is clicked, not when
     * binding.
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty result list makes every row the empty footer. For a specific type, a
        // null from manager.get(type) does too, while "全部" with results always gives normal rows.
        SearchDataManager manager = SearchDataManager.getInstance();
        if (manager.getSearchList() == null || manager.getSearchList().size() == 0) {
            return EMPTY;
        } else {
            if (!type.equals("全部")) {
                if (manager.get(type) == null) {
                    return EMPTY;
                } else {
                    return NORMAL;
                }
            } else {
                return NORMAL;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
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
            MyHolder myHolder = (MyHolder) holder;
            // The "全部" type shows each model's own content list. Other types fill their one row
            // with the manager's list for that type, under the title of that type's model.
            List<MultiSearchInfo.Model> list = SearchDataManager.getInstance().getSearchList();
            if (list != null && list.size() > 0) {
                // Under "全部" the row shows the model at its position. For another type the loop
                // replaces it with the model whose Title equals the type, and the last match wins.
                // If none matches, the first model's title and count stay, since that single row
                // is at position 0.
                MultiSearchInfo.Model model = list.get(position);
                for (MultiSearchInfo.Model m : list) {
                    if (!type.equals("全部") && m.Title.equals(type)) {
                        model = m;
                    }
                }
                myHolder.titleTv.setText(model.Title);
                myHolder.countTv.setText("(" + model.TotalCount + ")");

                if (type.equals("全部")) {
                    myHolder.adapter.update(model.SearchContentList, model.Title);
                } else {
                    myHolder.adapter.update(SearchDataManager.getInstance().get(type), model.Title);
                }
            }
        }
        // A holder is only ever one of the two kinds, so at most one of these branches applies.
        if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).setTipText("啥也没有,换个词试试!");
        }

    }

    @Override
    public int getItemCount() {
        SearchDataManager manager = SearchDataManager.getInstance();
        // Example: "全部" with three models gives three rows; with no models, one footer row.
        if (type.equals("全部")) {
            if (manager.getSearchList() == null || manager.getSearchList().size() <= 0) {
                return 1;
            } else {
                return manager.getSearchList().size();
            }
        } else {
            // one row: this type's results, or the empty footer when it has none
            return 1;
        }
    }

    /**
     * Row holder whose inner MultiSearchItemAdapter is created once per holder and refilled
     * through update on each bind.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView countTv;
        private RecyclerView recyclerView;
        private MultiSearchItemAdapter adapter;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            titleTv = itemView.findViewById(R.id.title);
            countTv = itemView.findViewById(R.id.count);

            itemView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's own title, so a category tab's row opens its own category.
                    String title = titleTv.getText().toString();
                    Intent intent = new Intent(itemView.getContext(), SingleSearchActivity.class);
                    // Titles other than these four add no type extra, so the started activity
                    // receives only the key.
                    switch (title) {
                        case "项目":
                            intent.putExtra("type", 1);
                            break;
                        case "商品":
                            intent.putExtra("type", 2);
                            break;
                        case "文章":
                            intent.putExtra("type", 3);
                            break;
                        case "活动":
                            intent.putExtra("type", 4);
                            break;
                    }
                    // Reads the adapter's key at click time, so a later setKey applies to rows
                    // already on screen.
                    intent.putExtra("key", key);
                    itemView.getContext().startActivity(intent);
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            adapter = new MultiSearchItemAdapter(itemView.getContext());
            recyclerView.setAdapter(adapter);
        }
    }


}
