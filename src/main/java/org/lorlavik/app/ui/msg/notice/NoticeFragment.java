/*
 * Shows the notice list and lets the user move forward one page per swipe down. On view creation
 * it builds a NoticePresenter for this list view and loads page 1, and each reply's items reach
 * the adapter through setNoticeList. Tapping an item posts that item on RxBus, where
 * NoticeListActivity picks it up and opens the detail fragment. pageindex holds the last page
 * asked for and is compared with the presenter's total page count.
 */
package org.lorlavik.app.ui.msg.notice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.NoticeList;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.adapter.INoticeItemOnClickListener;
import org.lorlavik.app.ui.adapter.NoticeListAdapter;
import org.lorlavik.app.util.RxBus;
import org.lorlavik.app.util.ToastUtil;

/**
 * Use the {@link NoticeFragment#getInstance()} factory method to
 * get the instance of this fragment.
 */
public class NoticeFragment extends BaseFragment implements NoticeContract.View {
    /**
     * Created once when the class loads; getInstance returns this same instance on every call.
     */
    private static final NoticeFragment ourInstance = new NoticeFragment();
    private NoticePresenter mNoticePresenter;
    private RecyclerView recyclerView;
    private NoticeListAdapter mNoticeListAdapter;
    private int pageindex = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    public static NoticeFragment getInstance() {
        return ourInstance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice_layout;
    }

    public NoticeFragment() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerview);
        mNoticePresenter = new NoticePresenter(this);
        // The load starts before the adapter exists; the reply arrives later on the main thread,
        // after mNoticeListAdapter is set.
        mNoticePresenter.loadNotice(pageindex);
        mNoticeListAdapter = new NoticeListAdapter(view.getContext());
        mNoticeListAdapter.setiNoticeItemOnClickListener(new INoticeItemOnClickListener() {
            @Override
            public void NoticeItemOnClickListener(int id,Object object) {
                // The item is cast to NoticeList.NoticeDetailInfo, the type the activity
                // subscribes to.
                RxBus.getInstance().post((NoticeList.NoticeDetailInfo)object);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mNoticeListAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each swipe moves to the next page. Example: with 3 total pages, swipes from page
                // 1 load pages 2 and 3, and the next swipe shows the tip. Before the first reply
                // the total is 0, so any swipe shows the tip.
                pageindex++;
                if (pageindex <= mNoticePresenter.getTotalpage()) {
                    mNoticePresenter.loadNotice(pageindex);
                } else {
                    ToastUtil.showToast(mActivity.getResources().getString(R.string.newtips));
                }
                // The spinner stops at once, without waiting for the load to finish.
                mSwipeRefreshLayout.setRefreshing(false);
            }

        });
    }

    @Override
    public void onStop() {
        // The field is null if onViewCreated never ran.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        super.onStop();
    }

    @Override
    public void setNoticeList(List<NoticeList.NoticeDetailInfo> noticeDetailInfoList) {
        mNoticeListAdapter.setmNoticeListList(noticeDetailInfoList);
    }

}
