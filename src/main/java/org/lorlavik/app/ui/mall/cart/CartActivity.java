/*
 * Shows the logged-in user's cart as a list and keeps the ticked lines in a selection list, which
 * it prices, deletes or hands to the buy screen. The adapter reports each tick change through
 * onSelect, which updates mCartDataList and recomputes the total. The select-all box and the edit
 * toggle act on that same selection. CartPresenter does the loading and deleting and calls back
 * setCartInfoView, onDeleteSuccess or onFail on the main thread. Until the activity is destroyed,
 * a ClearCartMessage on the RxBus deletes the current selection without a spinner.
 */
package org.lorlavik.app.ui.mall.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.OrderProductInfo;
import org.lorlavik.app.bean.goods.CartInfo;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.mall.GoodsDataManager;
import org.lorlavik.app.ui.mall.detail.BuyActivity;
import org.lorlavik.app.ui.message.ClearCartMessage;
import org.lorlavik.app.util.RxBus;
import org.lorlavik.app.util.ToastUtil;

/**
 * mCartDataList mirrors the adapter's ticked list, since the adapter reports only real changes;
 * pricing, deleting and ordering all read it.
 */
public class CartActivity extends BaseActivity implements CartContract.View {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvEdt;
    private TextView mTvEmptyTip;
    private AppCompatCheckBox mCheckboxAll;
    private TextView mTvTotal;
    private Button mBtnOrder;
    private RecyclerView mRecyclerView;
    private CartItemAdapter mAdapter;
    private ViewGroup mLayoutBottom;
    private List<CartInfo.Data> mCartDataList = new ArrayList<>();
    private CartPresenter mPresenter;
    private TextView deleteView;
    private View totalView;
    private Disposable clearCartDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // initView runs first so the adapter and views exist before any presenter callback can
        // arrive.
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new CartPresenter(this);
        mPresenter.getCartInfo();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle = findViewById(R.id.tv_cart_title);
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        totalView = findViewById(R.id.totalView);
        mTvEdt = findViewById(R.id.tv_edit);
        deleteView = findViewById(R.id.btn_delete);
        // The label text is the only record of the mode; in manage mode the order button and total
        // are hidden and the delete button is shown.
        mTvEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvEdt.getText().toString().equals("管理")) {
                    mBtnOrder.setVisibility(View.GONE);
                    totalView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.VISIBLE);
                    mTvEdt.setText("完成");
                } else {
                    mTvEdt.setText("管理");
                    mBtnOrder.setVisibility(View.VISIBLE);
                    totalView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.GONE);
                }
            }
        });
        mTvEmptyTip = findViewById(R.id.tv_empty_tip);
        mCheckboxAll = findViewById(R.id.checkbox_all);
        mTvTotal = findViewById(R.id.tv_total);
        mBtnOrder = findViewById(R.id.btn_order);
        // Ticks or unticks every line in the adapter, those below the screen too, and rebinds
        // the rows.
        mCheckboxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAdapter.setChecked(isChecked);
            }
        });
        mRecyclerView = findViewById(R.id.recyclerview_cart);
        mLayoutBottom = findViewById(R.id.layout_bottom_cart);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CartItemAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Select-all fires this once per line that changes, so the total is recomputed once per
        // line.
        mAdapter.setOnSelectListener(new CartItemAdapter.OnSelectLisenter() {
            @Override
            public void onSelect(CartInfo.Data cartData, boolean isChecked) {
                if (isChecked) {
                    mCartDataList.add(cartData);
                } else {
                    mCartDataList.remove(cartData);
                }
                computePrice();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(true);
            }
        });
        mBtnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click clears the shared data manager, then adds one OrderProductInfo per
                // ticked line; with nothing ticked, the buy screen still opens with total ¥0.0.
                GoodsDataManager dataManager = GoodsDataManager.getDefault();
                dataManager.clear();
                StringBuilder productIdList = new StringBuilder();
                // Summed as decimals, so 3 × 29.9 gives "¥89.7" and not a double's stray digits.
                BigDecimal price = BigDecimal.valueOf(0.0);
                int score = 0;
                for (CartInfo.Data cartData : mCartDataList) {
                    productIdList.append(cartData.Id).append(",");
                    OrderProductInfo orderProductInfo = new OrderProductInfo();
                    orderProductInfo.Name = cartData.Name;
                    orderProductInfo.ThumbPictureUrl = cartData.ThumbPictureUrl;
                    // A line at 29.9 that needs 10 points reads ¥29.9 followed by +10 and the
                    // points label; with NeedScore 0 only the price shows.
                    orderProductInfo.ActivePrice = String.format("¥%s", cartData.ActivePrice) +
                            (cartData.NeedScore > 0 ? String.format("+%s积分", cartData.NeedScore) : "");
                    orderProductInfo.ProductAttribute = cartData.ProductAttribute;
                    orderProductInfo.AttributeId = cartData.ProductAttributeId;
                    orderProductInfo.Number = cartData.Number;
                    orderProductInfo.ProductId = cartData.ProductId;
                    dataManager.add(orderProductInfo);
                    // Price and score are both weighted by Number.
                    price = price.add(BigDecimal.valueOf(cartData.ActivePrice).multiply(BigDecimal.valueOf(cartData.Number)));
                    // For 29.9 × 2 with 10 points plus 5.0 × 1 with none, price ends at 64.8 and
                    // score at 20.
                    score += cartData.NeedScore * cartData.Number;
                }
                dataManager.setTotal(String.format("¥%s", price) + (score > 0 ? String.format("+%s积分", score) : ""));
                startActivity(new Intent(CartActivity.this, BuyActivity.class).putExtra(BuyActivity.KEY_FROM_CART, true));
            }
        });
        // With showLoading false the presenter shows no spinner and calls neither onDeleteSuccess
        // nor onFail, so this screen's list and total stay as they are.
        clearCartDisposable = RxBus.getInstance().toObservable(ClearCartMessage.class).subscribe(new Consumer<ClearCartMessage>() {
            @Override
            public void accept(ClearCartMessage clearCartMessage) throws Exception {
                delete(false);
            }
        });
    }

    /***
     *
     * 删除购物车
     */
    private void delete(boolean showLoading) {
        // An empty selection only shows a toast and sends nothing, on both the button path and the
        // RxBus path.
        if (mCartDataList == null || mCartDataList.size() == 0) {
            ToastUtil.showToast("请选中要管理的商品");
            return;
        }
        StringBuilder productIdList = new StringBuilder();
        for (CartInfo.Data cartData : mCartDataList) {
            // Ids are joined with a trailing comma: Id 12 and 34 give 12,34,.
            productIdList.append(cartData.Id).append(",");
        }
        String ids = productIdList.toString();
        mPresenter.deleteCart(ids, showLoading);
    }

    @Override
    public void showLoading() {
        // The presenter shows loading only for deletes, so the deleting message is used here.
        super.showLoading("删除中...");
    }

    /***
     * 根据选中的数据结算总价
     *
     */
    private void computePrice() {
        // 2 × 19.5 plus 1 × 3 gives ￥42.00; an empty selection gives ￥0.00.
        double price = 0;
        for (CartInfo.Data cartData : mCartDataList) {
            price += cartData.ActivePrice * cartData.Number;
        }
        DecimalFormat format = new DecimalFormat("0.00");
        mTvTotal.setText("￥" + format.format(price));
    }

    public static void showCartPage(Context context) {
        context.startActivity(new Intent(context, CartActivity.class));
    }

    @Override
    public void setCartInfoView(List<CartInfo.Data> list) {
        if (list == null || list.size() == 0) {
            mTvEmptyTip.setVisibility(View.VISIBLE);
        } else {
            mTvEmptyTip.setVisibility(View.GONE);
        }
        // The adapter keeps this list by reference, so onDeleteSuccess later removes lines from
        // it; a null list shows the empty tip and no rows.
        mAdapter.setCartList(list);
    }

    @Override
    public void onDeleteSuccess() {
        // The deleted lines and their ticks go first and the selection is cleared, so unticking
        // select-all next finds nothing ticked and fires no onSelect; the total then reads ￥0.00.
        mAdapter.removeList(mCartDataList);
        mCartDataList.clear();
        mCheckboxAll.setChecked(false);
        computePrice();
        if (mAdapter.getItemCount() == 0) {
            mTvEmptyTip.setVisibility(View.VISIBLE);
        } else {
            mTvEmptyTip.setVisibility(View.GONE);
        }
        ToastUtil.showToast("删除成功");
    }

    @Override
    public void onFail(String msg) {
        // This is reached only for deletes run with the spinner; load errors are only logged by
        // the presenter.
        ToastUtil.showToast("删除失败:" + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This nulls the presenter's view, so a request still in flight does not call back into
        // this finished activity.
        mPresenter.onDetach();
        // A closed cart must not delete its old selection when a later order is placed.
        clearCartDisposable.dispose();
    }
}
