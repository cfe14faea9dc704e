/*
 * Shows one scrolling list fed by four parallel loads and lets pull-to-refresh repeat them. The
 * fragment creates its MsgPresenter in onCreate, builds the list, adapter and click routing in
 * initView, then starts a round through fetchData. Each successful load hands its list to
 * MsgAdapter and bumps a counter through onFinished, and only after four of them does the fragment
 * hide the spinner and call mMsgAdapter.show(). A failure stops the refresh indicator and shows a
 * toast, while the presenter hides the loading view.
 */
package org.lorlavik.app.ui.msg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.BannerInfo;
import org.lorlavik.app.bean.MsgActivityInfo;
import org.lorlavik.app.bean.MsgNoticeInfo;
import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.activities.ActActivity;
import org.lorlavik.app.ui.adapter.IFunctionItemClickListener;
import org.lorlavik.app.ui.adapter.INewsItemClickListener;
import org.lorlavik.app.ui.adapter.MsgAdapter;
import org.lorlavik.app.ui.fund.FundActivity;
import org.lorlavik.app.ui.msg.news.NewsActivity;
import org.lorlavik.app.ui.msg.news.NewsDetailActivity;
import org.lorlavik.app.ui.msg.notice.NoticeListActivity;
import org.lorlavik.app.ui.msg.volunteer.VolunteerActivity;
import org.lorlavik.app.util.SizeUtil;
import org.lorlavik.app.util.ToastUtil;

public class MsgFragment extends BaseFragment implements MsgContract.View {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private MsgPresenter mMsgPresenter;
    private MsgAdapter mMsgAdapter;
    /**
     * Number of loads in one round, one for each call in MsgPresenter.loadData (banner, notice,
     * activity, news).
     */
    private final int TOTAL_COUNT = 4;
    public static MsgFragment getInstance(){
        return new MsgFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists; its callbacks arrive later on the main thread, after
        // onViewCreated has set up the views they touch.
        mMsgPresenter = new MsgPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The loading view is shown once here; later pull-to-refresh rounds rely on the refresh
        // indicator instead.
        showLoading();
        fetchData();
    }

    /**
     * Successful loads in the current round. It is reset to 0 when a round starts and on reaching
     * TOTAL_COUNT, so a refresh after a failed load counts only its own loads.
     */
    private int count;
    private void fetchData(){
        count = 0;
        mMsgPresenter.loadData();
    }

    @SuppressLint("ResourceAsColor")
    private void initView(@NonNull View v){
        mRecyclerView = v.findViewById(R.id.recyclerview);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
        int[] attr = new int[]{android.R.attr.listDivider};
        TypedArray a = getContext().obtainStyledAttributes(attr);
        a.getDrawable(0);
        a.recycle();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only adapter positions 3 to 5 get a top gap, e.g. position 4 gets outRect.top
                // set to SizeUtil.dip2px(mActivity, 16); positions 0 to 2 and any beyond 5 keep
                // the default offsets.
                switch (parent.getChildAdapterPosition(view)){
                    case 3:
                    case 4:
                    case 5:
                        outRect.top = SizeUtil.dip2px(mActivity,16);
                        break;
                    case 0:
                    case 1:
                    case 2:
                        break;
                }
            }
        });
        mMsgAdapter = new MsgAdapter(mActivity);
        mMsgAdapter.setFunctionClickListener(new IFunctionItemClickListener() {
            @Override
            public void OnItemClickListener(View v,int position,int type) {
                Intent intent = null;
                // The adapter reports a function type; types 0 to 4 each open a different screen,
                // and any other type leaves intent null so nothing starts.
                switch (type){
                    case 0:
                       intent = new Intent(mActivity, ActActivity.class);
                       break;
                    case 1:
                        intent = new Intent(mActivity, VolunteerActivity.class);
                        break;
                    case 2:
                        intent = new Intent(mActivity, NoticeListActivity.class);
                        break;
                    case 3:
                        intent = new Intent(mActivity, NewsActivity.class);
                        break;
                    case 4:
                        intent = new Intent(mActivity, FundActivity.class);
                        break;
                    default:
                        break;
                }
                if(intent != null)
                    mActivity.startActivity(intent);

            }
        });
        mMsgAdapter.setNewsItemClickListener(new INewsItemClickListener() {
            @Override
            public void OnNewsItemClickListener(View v, int newsId) {
                Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                // The news id chosen in the adapter travels as an int extra, which
                // NewsDetailActivity reads back with a default of 0.
                intent.putExtra(NewsDetailActivity.KEY_NEWS_ID,newsId);
                mActivity.startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mMsgAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts the counter and reruns all four loads, even if only one of
                // them failed.
                fetchData();
            }
        });
    }



    @Override
    public void showBannerList(List<BannerInfo.BannerItem> list) {
        mMsgAdapter.setBannerList(list);
    }

    @Override
    public void showNoticeInfo(List<MsgNoticeInfo.DateNotice> dateNoticeList) {
        mMsgAdapter.setNoticeList(dateNoticeList);
    }

    @Override
    public void setActivityInfo(List<MsgActivityInfo.ActivityItem> list) {
        mMsgAdapter.setActivityInfo(list);
    }

    @Override
    public void setNewsList(List<NewsInfo.NewsItem> list) {
        mMsgAdapter.setNewsList(list);
    }


    @Override
    public void onFinished() {
        // When all four succeed, count goes 1, 2, 3, 4; at 4 it resets to 0, the loading view and
        // refresh indicator are cleared and the adapter is told to show. If a load fails, count
        // stops below 4 and show() is not called for that round.
        count++;
        if(count >= TOTAL_COUNT) {
            count = 0;
            hideLoading();
            refreshLayout.setRefreshing(false);
            mMsgAdapter.show();
        }
    }

    @Override
    public void onFail(String error) {
        // Loading is not hidden here because each presenter error handler calls hideLoading right
        // after onFail.
        refreshLayout.setRefreshing(false);
        ToastUtil.showToast("加载数据失败:"+error);
    }
}
