/*
 * Shows the order confirmation screen and submits the order: the goods to buy with their total, a
 * delivery address and a remark. On creation it asks BuyPresenter for the goods list, which fills
 * the adapter and builds productJson. It also asks for the default address, and the user can
 * replace it with one picked from AddressListActivity. Submit sends addressId, name, phone,
 * productJson and remark through the presenter, and a successful reply opens the pay page and
 * closes this screen. Those fields are the state shared between the data callbacks and the submit
 * check.
 */
package org.lorlavik.app.ui.mall.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.BuyOrderInfo;
import org.lorlavik.app.bean.DefaultAddressInfo;
import org.lorlavik.app.bean.OrderProductInfo;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.message.ClearCartMessage;
import org.lorlavik.app.ui.mine.address.AddressListActivity;
import org.lorlavik.app.ui.pay.PayActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.ui.widget.PayDialog;
import org.lorlavik.app.ui.widget.RecycleViewDivider;
import org.lorlavik.app.util.LogUtil;
import org.lorlavik.app.util.RxBus;
import org.lorlavik.app.util.ToastUtil;

/**
 * 购买页面
 */
public class BuyActivity extends BaseActivity implements BuyContract.View {

    /**
     * Request code that lets onActivityResult recognize the address picker's result.
     */
    public static final int REQUEST_ADDRESS_CODE = 33;

    /**
     * Set by the cart: an order placed from it clears the ordered lines from the cart.
     */
    public static final String KEY_FROM_CART = "fromCart";

    private NavToolBar navToolBar;
    private TextView addressView;
    private RecyclerView recyclerView;
    private TextView moneyView;
    private EditText remarkEdit;

    private BuyPresenter presenter;
    private BuyProductListAdapter adapter;
    /**
     * Id of the chosen delivery address; 0 means none is set yet, and submit refuses to send the
     * order.
     */
    private int addressId;
    /**
     * Receiver name and phone sent with the order, taken from the default address or from the
     * picked one.
     */
    private String name, phone;
    /**
     * JSON array of the ordered products built in setGoodsList; null until the goods list arrives.
     */
    private String productJson;
    private PayDialog.PayMethod payMethod;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        iniView();
    }

    /**
     * Wires views and listeners, then asks the presenter for data; the adapter must be attached
     * before getGoodsList, because that call fills it synchronously through setGoodsList.
     */
    private void iniView() {
        presenter = new BuyPresenter(this);
        navToolBar = findViewById(R.id.nav);
        addressView = findViewById(R.id.address);
        recyclerView = findViewById(R.id.mRecyclerView);
        moneyView = findViewById(R.id.money);
        remarkEdit = findViewById(R.id.remark);
        //顶部导航栏
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View button) {
                finish();
            }
        });
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyActivity.this, AddressListActivity.class);
                intent.putExtra("isSelect", true);
                // The chosen address comes back in onActivityResult under REQUEST_ADDRESS_CODE.
                startActivityForResult(intent, REQUEST_ADDRESS_CODE);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, 20, 0));
        adapter = new BuyProductListAdapter(getBaseContext());
        recyclerView.setAdapter(adapter);
        presenter.getGoodsList();
        presenter.getUserAddressInfo();
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: address first, then product data; either failure shows
                // a toast and sends nothing.
                if (addressId == 0) {
                    ToastUtil.showToast("请选择收货地址");
                    return;
                }
                String remark = remarkEdit.getText().toString().trim();
                if (productJson == null || productJson.length() == 0) {
                    ToastUtil.showToast("商品信息异常");
                    return;
                }
                presenter.getPayInfo(addressId, name, phone, productJson, remark);
            }
        });
    }


    /**
     * Uses a fixed submitting text for the shared loading indicator; the presenter calls this just
     * before the order request.
     */
    @Override
    public void showLoading() {
        super.showLoading("提交中...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned address text is split on commas with name first and phone second, the same
        // layout setDefaultAddress writes; for example "A,555,Main St" gives name "A" and phone
        // "555".
        if (requestCode == REQUEST_ADDRESS_CODE && data != null) {
            addressId = data.getIntExtra("id", 0);
            String address = data.getStringExtra("address");
            addressView.setText(address);
            String[] params = address.split(",");
            name = params[0];
            phone = params[1];
        }
    }

    /**
     * Fills the list and the total text, then rebuilds productJson from each line's product id,
     * attribute id and quantity; an empty list yields "[]", which still passes the submit check.
     */
    @Override
    public void setGoodsList(List<OrderProductInfo> list, String total) {
        adapter.setData(list);
        moneyView.setText(total);

        List<ProductInfo> productInfos = new ArrayList<>();
        for (OrderProductInfo info : list) {
            productInfos.add(new ProductInfo(info.ProductId, info.AttributeId, info.Number));
        }
        // Gson uses the ProductInfo field names as keys, e.g.
        // [{"producId":5,"productAttributeId":2,"productNumber":1}].
        productJson = new Gson().toJson(productInfos);
        LogUtil.d("-----商品json信息---", productJson);
    }

    @Override
    public void setDefaultAddress(DefaultAddressInfo info) {
        // Overwrites any address state; the shown text joins name, phone and the concatenated
        // region and detail parts with commas.
        addressId = info.data.Id;
        name = info.data.Name;
        phone = info.data.Phone;
        addressView.setText(String.format("%s,%s,%s", info.data.Name, info.data.Phone, (info.data.Province + info.data.City + info.data.County + info.data.Detail)));
    }


    @Override
    public void setPayInfo(BuyOrderInfo info) {
        //跳转到支付渠道选择
        LogUtil.d("下单成功", info.data.OrderNo);
        // Only an order started from the cart clears it, through a ClearCartMessage posted on
        // RxBus.
        if (getIntent().getBooleanExtra(KEY_FROM_CART, false)) {
            RxBus.getInstance().post(new ClearCartMessage());
        }
        // The pay page gets the total as the displayed text plus the new order number; finishing
        // removes this screen from the back stack.
        PayActivity.startPayPage(this, moneyView.getText().toString(), info.data.OrderNo, PayActivity.PayType.GOODS_PAY);
        finish();
    }

    @Override
    public void onFail(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter's view reference so request callbacks arriving after destruction do
        // nothing.
        presenter.onDetach();
    }

    /**
     * One entry of productJson; its field names become the JSON keys sent with the order.
     */
    class ProductInfo {
        private int producId;
        private int productAttributeId;
        private int productNumber;

        public ProductInfo(int producId, int productAttributeId, int productNumber) {
            this.producId = producId;
            this.productAttributeId = productAttributeId;
            this.productNumber = productNumber;
        }
    }
}
