/*
 * Collects a donor's name, phone and a free-text description for either a goods donation or a
 * venue donation, and submits them to the donation API. The launching intent fixes the donation
 * type once in onCreate. That type then sets the hint and title in initView and picks which API
 * call handleDonate makes. The request runs on the IO scheduler and its result comes back on the
 * main thread. A successful reply closes the screen, while an error or unsuccessful reply shows a
 * toast and leaves the form filled in for another try.
 */
package org.lorlavik.app.ui.loveDonation.donate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.net.DonationApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.LogUtil;
import org.lorlavik.app.util.ToastUtil;

/**
 * 捐赠出（场地捐赠 & 物品捐赠）
 */

public class DonateActivity extends BaseActivity {

    public static final String TAG = "DonateActivity";

    /**
     * Intent extra key under which startActivity stores the donation type and onCreate reads it
     * back.
     */
    public static String KEY_TYPE = "key_type";

    public static final int TYPE_GOODS = 1; //物品

    public static final int TYPE_PLACE = 2; //场地

    private NavToolBar navToolBar;

    private Button mBtnDonate;

    private EditText mEdtName, mEdtPhone, mEdtDetail;

    /**
     * Defaults to goods. Every check below compares only against TYPE_GOODS, so any other value,
     * not just TYPE_PLACE, takes the venue path.
     */
    private int mType = TYPE_GOODS;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donte);

        // An intent without the extra falls back to a goods donation.
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_GOODS);

        initView();
    }

    /**
     * Must run after setContentView, since it looks up views in the inflated layout. The type
     * branch here and the one in handleDonate must stay in step, so the screen's wording matches
     * the call that is made.
     */
    private void initView(){
        navToolBar = (NavToolBar) findViewById(R.id.nav);
        mEdtName = (EditText) findViewById(R.id.edt_name);
        mEdtPhone = (EditText)findViewById(R.id.edt_phone);
        mEdtDetail = (EditText)findViewById(R.id.edt_detail);

        if (mType == TYPE_GOODS){
            mEdtDetail.setHint("请填写您要捐赠的东西");
            navToolBar.setNavTitle("物品捐赠");
        } else {
            mEdtDetail.setHint("请填写您要捐赠的场地面积、位置等");
            navToolBar.setNavTitle("场地捐赠");
        }

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });



        mBtnDonate = (Button)findViewById(R.id.btn_donate);
        mBtnDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDonate();
            }
        });

    }

    private void handleDonate(){
        String name = mEdtName.getText().toString();
        String phone = mEdtPhone.getText().toString();
        String detail = mEdtDetail.getText().toString();

        // TextUtils.isEmpty rejects null or zero-length text only, so a field holding only spaces
        // counts as filled and is sent as typed.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(detail)){
            ToastUtil.showToast("信息不全");
        } else {
            // Both result callbacks and both error callbacks call hideLoading first, so the
            // loading indicator is cleared whatever the outcome.
            showLoading("处理中...");
            DonationApi api = RetrofitManager.create(DonationApi.class);
            if(mType == TYPE_GOODS){
                api.donateGoods(name, phone, detail)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseInfo>() {
                            @Override
                            public void accept(BaseInfo baseInfo) throws Exception {
                                hideLoading();
                                // A null reply or one whose isSuccess is false is treated the same
                                // as a network error.
                                if (baseInfo != null && baseInfo.isSuccess()){
                                    showSuccess();
                                } else {
                                    showFail();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Transport or parsing failures land here. They are logged under
                                // TAG, then reported with the same toast as a rejected submission.
                                hideLoading();
                                LogUtil.e(TAG, "donateGoods fail ", throwable);
                                showFail();
                            }
                        });

            } else {
                api.donatePlace(name, phone, detail)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseInfo>() {
                            @Override
                            public void accept(BaseInfo baseInfo) throws Exception {
                                hideLoading();
                                if (baseInfo != null && baseInfo.isSuccess()){
                                    showSuccess();
                                } else {
                                    showFail();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideLoading();
                                LogUtil.e(TAG, "donatePlace fail ", throwable);
                                showFail();
                            }
                        });
            }
        }
    }


    /**
     * A null context makes this a silent no-op. Passing TYPE_GOODS or TYPE_PLACE selects the
     * form's variant.
     */
    public static void startActivity(Context context, int type){
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, DonateActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }


    /**
     * Leaves the activity open so the user can resubmit without retyping.
     */
    private void showFail(){
        ToastUtil.showToast("提交失败，请稍后重试");
    }

    /**
     * Shows the toast and then finishes, returning the user to the previous screen.
     */
    private void showSuccess(){
        ToastUtil.showToast("提交成功");
        finish();
    }
}
