/*
 * Shows one tab of the user's orders as a paged list with pull-to-refresh and load-more. Network
 * calls go to OrderListPresenter, and results come back through the OrderListContract.View
 * callbacks. The tab's order state is read from the "type" argument and sent with every list
 * request. Page state (pageIndex, totalPage) is shared between the refresh listener and the result
 * callbacks: a refresh resets to page 1 and its result replaces the list, a load-more advances the
 * page and appends, and a failed load-more steps the page back. A confirmed cancel stores the
 * tapped position in index so that cancelResult can remove that row.
 */
package org.lorlavik.app.ui.mine.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.OrderInfo;
import org.lorlavik.app.ui.adapter.OrderListAdapter;
import org.lorlavik.app.ui.pay.PayActivity;
import org.lorlavik.app.ui.widget.RecycleViewDivider;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.ToastUtil;

public class OrderTabFragment extends Fragment implements OrderListContract.View {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private OrderListAdapter adapter;
    private OrderListPresenter presenter;

    /**
     * Backing data for the adapter; the click handlers look up orders here by adapter position, so
     * it must stay in step with what the adapter shows.
     */
    private List<OrderInfo.Model.Order> list = new ArrayList<>();
    /**
     * Position of the order whose cancel was last confirmed; it stays -1 until the first
     * confirmation and is read by cancelResult.
     */
    private int index = -1;

    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Replaced by totalPages from each response; starting at 1 means a load-more before any data
     * arrives just marks no more data.
     */
    private int totalPage = 1;

    /**
     * Extra name under which the order Id is passed to OrderDetailActivity.
     */
    public static final String KEY = "orderId";


    /**
     * The only place the "type" argument is stored; onViewCreated reads it through getArguments(),
     * so the fragment should be created through this factory.
     */
    public static OrderTabFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        OrderTabFragment fragment = new OrderTabFragment();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new OrderListPresenter(this);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new OrderListAdapter(getContext());

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, 20, Color.TRANSPARENT));

        adapter.setOrderItemOnclickListener(new OrderListAdapter.OrderItemOnclickListener() {
            @Override
            public void onCancel(final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("温馨提示");
                builder.setMessage("确认取消订单吗?");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       // The user id is parsed to an integer for the request; the row is removed
                       // only later in cancelResult, which reads index set here.
                       presenter.cancelUserOrder(Integer.valueOf(LoginUtil.getInstance().getUserId()), list.get(position).Id);
                       index = position;
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }

            @Override
            public void onPay(int position) {
                OrderInfo.Model.Order order = list.get(position);

                // Payment is started from the order's total price and order number as goods
                // payment.
                PayActivity.startPayPage(getActivity(), order.TotalPrice, order.OrderNo, PayActivity.PayType.GOODS_PAY);
            }

            @Override
            public void onDetail(int position) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra(KEY, list.get(position).Id);
                startActivity(intent);
            }

            @Override
            public void onCard() {

            }

            @Override
            public void onEval() {

            }
        });


        // Declared final so the anonymous refresh listener can capture it for every request.
        final int state = getArguments().getInt("type");

        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 3, pages 2 and 3 are requested, then on pageIndex 3 no
                // request is made and the footer is set to no more data.
                if (pageIndex < totalPage) {
                    pageIndex += 1;
                    presenter.getUserOrderList(state, pageSize, pageIndex);
                } else {
                    refreshLayout.setNoMoreData(true);
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes setOrderListData clear the list, and re-enabling
                // load-more undoes an earlier setNoMoreData(true).
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                presenter.getUserOrderList(state, pageSize, pageIndex);
            }
        });
        // Triggers onRefresh, which loads page 1 when the tab opens.
        refreshLayout.autoRefresh();

    }


    @Override
    public void setOrderListData(OrderInfo info) {
        // Both indicators are finished because this callback cannot tell whether a refresh or a
        // load-more asked for the data.
        totalPage = info.data.totalPages;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();

        // first page replaces the current list
        if (pageIndex == 1) {
            list.clear();
        }
        // Appended after the clear above, so page 1 replaces the list and later pages extend it.
        list.addAll(info.data.TDOrderListModel);
        adapter.update(list);

    }

    @Override
    public void cancelResult(BaseInfo info) {
        ToastUtil.showToast("订单已取消");
        // Removes the row recorded when the cancel was confirmed; this assumes the list was not
        // reloaded between the confirmation and this result.
        list.remove(index);
        adapter.update(list);
    }

    @Override
    public void onFail(String message) {
        // A failed load-more is rolled back, so the next one asks for the same page again.
        if (refreshLayout.isLoading()) {
            pageIndex -= 1;
        }
        // Both are stopped with a false result because a failure can come from either a refresh or
        // a load-more.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        ToastUtil.showToast(message);
    }


}
