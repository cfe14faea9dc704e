/*
 * Shows a paged, pull-to-refresh list of activities for the state passed to newInstance, and opens
 * ActDetailActivity for a tapped item. A refresh goes back to page 1 and clears the adapter;
 * load-more asks ActPresenter for the next page until pageIndex reaches totalPage, which each
 * response updates. autoRefresh at the end of onViewCreated triggers the first load, and setData
 * or onFail closes whichever refresh or load is pending.
 */
package org.lorlavik.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.ActListInfo;
import org.lorlavik.app.ui.adapter.ActAdapter;
import org.lorlavik.app.ui.adapter.IActOnItemClickListener;
import org.lorlavik.app.util.ToastUtil;

public class ActTabFragment extends Fragment implements ActContract.View {



    private int actState;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ActAdapter adapter;
    private ActPresenter actPresenter;
    /**
     * Pages start at 1; each refresh resets to 1 and each successful load-more adds one.
     */
    private int pageIndex = 1;
    private int pageSize = 5;
    /**
     * Stays 1 until the first response, so a load-more before then reports that there is no more
     * data.
     */
    private int totalPage = 1;

    /**
     * The state is stored in the arguments so it survives re-creation of the fragment;
     * onViewCreated reads it back.
     */
    public static ActTabFragment newInstance(int state) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        ActTabFragment fragment = new ActTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_tab_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actState = getArguments().getInt("state");
        recyclerView = view.findViewById(R.id.mRecyclerView);
        actPresenter = new ActPresenter(this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ActAdapter(getContext());
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // Example: with totalPages 3, load-more fetches page 2 and then page 3; at page 3
                // the footer is marked as having no more data.
                if(pageIndex < totalPage){
                    pageIndex++;
                    actPresenter.getData(actState,pageSize,pageIndex);
                }else {
                    refresh.setNoMoreData(true);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                pageIndex = 1;
                // Old rows are cleared before page 1 is fetched again, and setNoMoreData(false)
                // turns load-more back on after an earlier end of list.
                adapter.clearData();
                refresh.setNoMoreData(false);
                actPresenter.getData(actState,pageSize,pageIndex);
            }
        });
        adapter.setOnActItemClickListener(new IActOnItemClickListener()
        {
            @Override
            public void onActItemClick(View view, int id) {
                // The item id goes into the "id" extra, the same extra that showActDetail fills.
                Intent intent = new Intent(getActivity(),ActDetailActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        // Triggers onRefresh, which sends the first request.
        refreshLayout.autoRefresh();
    }

    @Override
    public void setData(ActListInfo.ActData data) {
            // Each response updates the page count; both finish calls run because only one of
            // refresh or load-more is pending.
            totalPage = data.totalPages;
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            // Hands this page's rows to the adapter; a refresh has already cleared the old ones.
            adapter.setData(data.TDActivityListModel);
    }

    @Override
    public void onFail(String message) {
            // false marks whichever refresh or load was running as failed. A failed load-more
            // gives its page back, so the next load-more asks for it again.
            if(pageIndex > 1){
                pageIndex--;
            }
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
            ToastUtil.showToast(message);
    }

}
