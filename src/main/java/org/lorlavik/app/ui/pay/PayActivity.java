/*
 * Checkout screen: it reads the amount, order number and payment type from the launching intent,
 * lets the user pick a payment channel, and asks PayPresenter for channel-specific payment data
 * for the order. When the presenter answers through setPay, the matching Alipay or WeChat task
 * runs with a PayMessage that carries the order number and payment scene. A receiver registered
 * for the "pay" action closes the screen, and onDestroy unregisters it and detaches the presenter.
 */
package org.lorlavik.app.ui.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.PayForAppInfo;
import org.lorlavik.app.pay.ali.AlipayTask;
import org.lorlavik.app.pay.event.PayMessage;
import org.lorlavik.app.pay.wx.WxPayTask;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.ToastUtil;

public class PayActivity extends BaseActivity implements PayContract.View{

    /**
     * Extra keys shared by startPayPage and initView, so both sides must use the same strings.
     */
    private static final String ORDER_KEY = "orderNo";
    private static final String MONEY_KEY = "money";
    private static final String Type_KEY = "payType";

    private PayBroadcastReceiver payBroadcastReceiver;
    /**
     * Built in initView from the order number and the scene that matches the type extra, then
     * handed to whichever pay task setPay starts.
     */
    private PayMessage payMessage;
    private PayPresenter payPresenter;

    private TextView titleMoneyTv,moneyTv,titleTv;

    private String orderNo,money;
    private NavToolBar navToolBar;

    /**
     * Channel code sent to the server and echoed back into setPay: 1 for Alipay, 2 for WeChat. It
     * starts at 1, so paying without touching the radio group uses Alipay.
     */
    private int payMethod = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
        register();
    }

    private void initView() {
        payPresenter = new PayPresenter(this);

        Intent intent = getIntent();
        money = intent.getStringExtra(MONEY_KEY);
        // A null amount means the screen was not opened through startPayPage, so it shows a toast,
        // finishes and skips the rest of the view setup.
        if (money == null){
            ToastUtil.showToast("请使用startPayPage函数跳转");
            finish();
            return;
        }
        orderNo = intent.getStringExtra(ORDER_KEY);

        navToolBar = findViewById(R.id.nav);
        titleTv = findViewById(R.id.title);

        // The type extra defaults to 0, which matches neither PayType, so payMessage stays null
        // and the title is left unset. For example, GOODS_PAY puts 1 and gives the
        // CAPITAL_DONATE_PAY scene.
        int type = intent.getIntExtra(Type_KEY,0);
        if (type == PayType.GOODS_PAY.type){
            payMessage = new PayMessage(orderNo, PayMessage.PayScene.CAPITAL_DONATE_PAY);
            titleTv.setText("购买善品");
        }else if (type ==PayType.ACT_PAY.type){
            payMessage = new PayMessage(orderNo, PayMessage.PayScene.ACT_PAY);
            titleTv.setText("活动报名");
        }

        titleMoneyTv = findViewById(R.id.title_money);
        titleMoneyTv.setText("支付金额: "+money);

        moneyTv = findViewById(R.id.money);
        moneyTv.setText(money);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the two radio ids change the code; any other id leaves payMethod as it was.
                switch (i){
                    case R.id.alipay:
                        payMethod = 1;
                        break;
                    case R.id.wxpay:
                        payMethod = 2;
                        break;
                }
            }
        });

        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current payMethod is read at click time, and the presenter answers later
                // through setPay or onFail.
                payPresenter.getPay(orderNo,payMethod);
            }
        });

    }

    /**
     * @describe 启动此activity
     * @param money 金额
     * @param orderNo 订单号
     */
    public static void startPayPage(Activity activity, String money, String orderNo, PayType payType){
        Intent intent = new Intent(activity,PayActivity.class);
        intent.putExtra(MONEY_KEY,money);
        intent.putExtra(ORDER_KEY,orderNo);
        // Only GOODS_PAY or ACT_PAY writes the type extra; a null payType adds nothing, so
        // initView reads the default 0.
        if (payType == PayType.GOODS_PAY){
            intent.putExtra(Type_KEY, PayType.GOODS_PAY.type);
        }else if (payType == PayType.ACT_PAY){
            intent.putExtra(Type_KEY, PayType.ACT_PAY.type);
        }
        activity.startActivity(intent);
    }

    @Override
    public void setPay(PayForAppInfo payForAppInfo, int type) {
        // type is the payMethod the presenter passes back. For example, picking WeChat sends 2 and
        // starts WxPayTask with the WeChat pay model, while Alipay uses only the Body string of
        // the Alipay data.
        if (type==1){
            new AlipayTask(this,payForAppInfo.data.AppAliPayData.Body,payMessage).execute();
        }else if (type==2){
            new WxPayTask(this,payForAppInfo.data.AppWeiXinPayModel,payMessage).execute();
        }
    }

    /**
     * Listens for the "pay" action, and any broadcast with that action closes this screen;
     * onDestroy must unregister this receiver.
     */
    private void register(){
        payBroadcastReceiver = new PayBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay");
        registerReceiver(payBroadcastReceiver,intentFilter);
    }

    @Override
    public void onFail(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Finishes the checkout as soon as the broadcast arrives and ignores its extras.
     */
    class PayBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    public enum PayType{
        /**
         * 购买善品，捐赠等基于资金的
         */
        GOODS_PAY(1,"善品支付"),
        /**
         * 活动支付
         */
        ACT_PAY(2,"活动支付");

        /**
         * type is the integer written to the intent extra and compared in initView; desc is not
         * read in this class.
         */
        public int type;
        public String desc;

        PayType(int type,String desc){
            this.type = type;
            this.desc = desc;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payPresenter.onDetach();
        if (payBroadcastReceiver != null){
            unregisterReceiver(payBroadcastReceiver);
        }
    }
}
