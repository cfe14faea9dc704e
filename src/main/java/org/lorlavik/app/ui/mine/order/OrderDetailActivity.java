/*
 * Shows one order's detail. initView reads the order id from the launching intent and asks
 * OrderDetailPresenter for it; the presenter calls back setOrderDetailData on success or error on
 * failure. setOrderDetailData fills the status, recipient, price, remark, order number and
 * timestamps, loads the product rows into OrderProductListAdapter, and only then makes the main
 * container visible.
 */
package org.lorlavik.app.ui.mine.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.OrderDetailInfo;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.adapter.OrderProductListAdapter;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.ui.widget.RecycleViewDivider;
import org.lorlavik.app.util.ToastUtil;

public class OrderDetailActivity extends BaseActivity implements OrderDetailContract.View {
    private TextView nameTv, phoneTv, addressTv, postTv, priceTv;
    private NavToolBar navToolBar;
    private TextView stateTv;
    private TextView orderNoTv, markerTv, cTimeTv, pTimeTv, sTimeTv, fTimeTv;
    private RecyclerView recyclerView;
    private OrderProductListAdapter adapter;
    private LinearLayout main;
    private OrderDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
    }

    private void initView() {
        // The presenter is created before the request at the end of initView, which needs it.
        presenter = new OrderDetailPresenter(this);
        main = (LinearLayout) findViewById(R.id.main);
        navToolBar = (NavToolBar) findViewById(R.id.nav);
        stateTv = (TextView) findViewById(R.id.state);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        nameTv = (TextView) findViewById(R.id.name);
        phoneTv = (TextView) findViewById(R.id.phone);
        addressTv = (TextView) findViewById(R.id.address);
        postTv = (TextView) findViewById(R.id.post);
        priceTv = (TextView) findViewById(R.id.price);

        orderNoTv = (TextView) findViewById(R.id.orderNo);
        markerTv = (TextView) findViewById(R.id.marker);

        cTimeTv = (TextView) findViewById(R.id.c_time);
        pTimeTv = (TextView) findViewById(R.id.p_time);
        sTimeTv = (TextView) findViewById(R.id.s_time);
        fTimeTv = (TextView) findViewById(R.id.f_time);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        // The adapter is attached empty; rows arrive later through adapter.update.
        adapter = new OrderProductListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnOrderProductItemClickListener(new OrderProductListAdapter.OnOrderProductItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // With no "orderId" extra the id defaults to 0 and that id is still requested.
        int orderId = getIntent().getIntExtra("orderId", 0);
        // This is the only request made, so setOrderDetailData normally runs once per activity.
        presenter.getUserOrderDetail(orderId);
    }

    @Override
    public void setOrderDetailData(OrderDetailInfo orderDetailInfo) {
        // State 1 shows "awaiting payment", 2 "awaiting shipment", 3 "shipped by the farmer" and
        // also reveals the tip view; any other value leaves stateTv with whatever text it already
        // has.
        switch (orderDetailInfo.data.State) {
            case 1:
                stateTv.setText("待付款");
                break;
            case 2:
                stateTv.setText("待发货");
                break;
            case 3:
                stateTv.setText("农户已发货");
                findViewById(R.id.tip).setVisibility(View.VISIBLE);
                break;
        }


        nameTv.setText(orderDetailInfo.data.Name);
        phoneTv.setText(orderDetailInfo.data.Phone);
        // Province, city and county are joined with no separator.
        addressTv.setText(orderDetailInfo.data.Province + orderDetailInfo.data.City + orderDetailInfo.data.County);
        // A TotalScore of exactly "0" shows "free shipping"; any other value is shown as given, so
        // "0.00" would not match.
        postTv.setText(orderDetailInfo.data.TotalScore.equals("0") ? "免运费" : orderDetailInfo.data.TotalScore);
        // The yuan sign is prefixed to the raw TotalPrice string.
        priceTv.setText("¥" + orderDetailInfo.data.TotalPrice);

        markerTv.setText(orderDetailInfo.data.Message);

        orderNoTv.setText(orderDetailInfo.data.OrderNo);
        cTimeTv.setText(orderDetailInfo.data.CreateTimeDate);
        pTimeTv.setText(orderDetailInfo.data.PayTimeDate);
        sTimeTv.setText(orderDetailInfo.data.OutTimeDate);
        fTimeTv.setText(orderDetailInfo.data.CompleteTimeDate);


        // A new divider is added each time this method runs; with the single request made in
        // initView that is once.
        recyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, 20, 0));

        adapter.update(orderDetailInfo.data.TDOrderProductList);
        // The main container is made visible only here, after all fields are set, so a failed load
        // never reaches this line.
        main.setVisibility(View.VISIBLE);
    }

    @Override
    public void error(String msg) {
        // Both a server-reported failure and a network error arrive here as a toast.
        ToastUtil.showToast(msg);
    }

}
