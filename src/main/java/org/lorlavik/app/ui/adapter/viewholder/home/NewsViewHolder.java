/*
 * Turns the row into a nested vertical list of news items and forwards taps on those items to a
 * listener supplied by the outer adapter. The item view itself must be a RecyclerView. The inner
 * NewsAdapter is created once per holder, and setData only swaps its list.
 */
package org.lorlavik.app.ui.adapter.viewholder.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.ui.adapter.INewsItemClickListener;
import org.lorlavik.app.ui.adapter.NewsAdapter;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class NewsViewHolder extends BaseViewHolder {

    private NewsAdapter newsAdapter;
    private RecyclerView recyclerView;

    public NewsViewHolder(@NonNull View itemView, final INewsItemClickListener newsItemClickListener) {
        super(itemView);
        // The cast requires the inflated row to be a RecyclerView; any other view type throws
        // ClassCastException here.
        recyclerView = (RecyclerView) itemView;
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        newsAdapter = new NewsAdapter(itemView.getContext());
        recyclerView.setAdapter(newsAdapter);

        newsAdapter.setmINewsItemClickListener(new INewsItemClickListener() {
            @Override
            public void OnNewsItemClickListener(View view, int position) {
                // The view and position are passed on exactly as NewsAdapter reports them.
                newsItemClickListener.OnNewsItemClickListener(view, position);
            }
        });

    }

    public void setData(List<NewsInfo.NewsItem> list) {
        newsAdapter.setNewsList(list);
    }
}
