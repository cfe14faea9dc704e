/*
 * Shows one fund's profile, its horizontal project strip, a paged donation record list and a
 * timeline of its activity, and lets the user share the fund or donate money to it. The fund id
 * comes from the launching intent. A FundDetailPresenter built with that id loads the four data
 * sets and hands each back through the FundDetailContract.View setters. Donating opens a bottom
 * dialog for amount, anonymity and pay method. It may first prompt guests to log in, then requests
 * an order from PayApi and passes it to the Alipay or WeChat Pay task. Sharing needs
 * external-storage permission and the fund data from setFundDetail.
 */
package org.lorlavik.app.ui.loveDonation.fund;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.PayForAppInfo;
import org.lorlavik.app.bean.fund.FundBalance;
import org.lorlavik.app.bean.fund.FundDetailInfo;
import org.lorlavik.app.bean.fund.FundDynamic;
import org.lorlavik.app.bean.fund.FundProject;
import org.lorlavik.app.net.PayApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.pay.ali.AlipayTask;
import org.lorlavik.app.pay.event.PayMessage;
import org.lorlavik.app.pay.wx.WxPayTask;
import org.lorlavik.app.ui.PermissionActivity;
import org.lorlavik.app.ui.login.LoginActivity;
import org.lorlavik.app.ui.widget.BottomDialogView;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.ImageUtil;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.PermissionManager;
import org.lorlavik.app.util.ShareUtil;
import org.lorlavik.app.util.ToastUtil;

public class FundDetailActivity extends PermissionActivity implements FundDetailContract.View {

    private static final String KEY_FUND_ID = "key_fund_id";

    public static void startFundDetailActivity(Context context, int id){
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, FundDetailActivity.class);
        intent.putExtra(KEY_FUND_ID, id);
        context.startActivity(intent);
    }

    /**
     * Request code for the storage permission that sharing needs; onAuth matches it to resume the
     * share.
     */
    private final int SDCARD_CODE = 120;
    private NavToolBar navToolBar;
    private ImageView mFundIv;
    private TextView mFundNameTv, mFundSloganTv, mFundNumberTv, mFundAccountSumTv, mPeopleNumTv;
    private RecyclerView mProjectRecyclerView;
    private RecyclerView doNationRecyclerView; //捐赠记录
    private RecyclerView dynamicRecyclerView; //动态轨迹

    private TextView mTvFundDate, mTvFunder, mTvFundAddress, mTvFundPhone, mTvFundDesc;

    private FundDonationListAdapter donationListAdapter;

    private FundDynamicListAdapter dynamicListAdapter;

    private FundDetailPresenter mFundPresenter;
    private FundDetailAdapter mFundProjectAdapter;

    private PayApi payApi;
    /**
     * Null until setFundDetail receives a non-null payload; share refuses to run while it is null.
     */
    private FundDetailInfo.Info data;

    /**
     * Paging state for the donation list. totalPages stays 1 until the first page arrives, so
     * load-more does nothing before then.
     */
    private int pageIndex = 1;
    private int totalPages = 1;

    /**
     * Accumulates every loaded page; the adapter is always given this whole list, not just the
     * latest page.
     */
    private List<FundBalance.Donate> donateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_detail);

        // Views and adapters must exist before fetchData, because the presenter callbacks write
        // straight into them.
        initView();

        fetchData();
    }

    private void initView(){
        payApi = RetrofitManager.create(PayApi.class);
        navToolBar = (NavToolBar) findViewById(R.id.nav);
        mFundIv = (ImageView)findViewById(R.id.iv_fund);
        mFundNameTv = (TextView)findViewById(R.id.tv_fund_name);
        mFundSloganTv = (TextView)findViewById(R.id.tv_fund_slogan);
        mFundNumberTv = (TextView)findViewById(R.id.tv_fund_number);
        mFundAccountSumTv = (TextView)findViewById(R.id.tv_sum);
        mPeopleNumTv = (TextView)findViewById(R.id.tv_people);
        mProjectRecyclerView = (RecyclerView)findViewById(R.id.recyclerview_fund_project);
        doNationRecyclerView = (RecyclerView)findViewById(R.id.donationRecyclerView);
        dynamicRecyclerView = (RecyclerView)findViewById(R.id.dynamicRecyclerView);

        // Projects scroll sideways as a strip of cards; the donation and timeline lists below
        // scroll vertically.
        LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mProjectRecyclerView.setLayoutManager(mManager);
        mFundProjectAdapter = new FundDetailAdapter(this);

        mProjectRecyclerView.setAdapter(mFundProjectAdapter);

        doNationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        donationListAdapter = new FundDonationListAdapter(this);
        doNationRecyclerView.setAdapter(donationListAdapter);
        donationListAdapter.setOnLoadMoreListener(new FundDonationListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: if the first response reports totalPages 3, the next two load-more
                // events fetch pages 2 and 3 in sets of 5. Any later event tells the adapter
                // loading has finished.
                if (pageIndex < totalPages){
                    pageIndex++;
                    mFundPresenter.loadLoveFundDonationList(5, pageIndex);
                } else {
                    donationListAdapter.loadMoreFinished();
                }
            }
        });

        dynamicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dynamicListAdapter = new FundDynamicListAdapter();
        dynamicRecyclerView.setAdapter(dynamicListAdapter);

        // One Paint is shared by all draw calls; its style, width and colour are reset inside the
        // loop before each line and circle.
        final Paint paint = new Paint();
        dynamicRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // The timeline marker sits 20px from the left and 25px below each row's top, with
            // radius 15. It spans x 5 to 35, inside the 60px left inset set in getItemOffsets.
            private int x = 20;
            private int y = 25;
            private int radius = 15;
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setAntiAlias(true);

                // Only children currently attached are drawn. Every row but the last also gets a
                // grey line from just under its circle, at the row top plus 38, down to 38px past
                // its bottom. That bridges the 30px bottom gap into the next row.
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    if(i != childCount - 1){
                        paint.setStrokeWidth(2);
                        paint.setColor(0xFF444444);
                        //画竖线
                        c.drawLine(x, view.getY() + radius *2 + 8, x , view.getBottom() + 8 + 30, paint);
                    }
                    paint.setColor(0xFFFF0000);
                    paint.setStrokeWidth(3);
                    //画圆
                    c.drawCircle(x, view.getY() + y , radius, paint);

                }

            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Reserves 60px on the left for the timeline and 30px below each row, which the
                // connecting line spans.
                outRect.left = 60;
                outRect.bottom = 30;
            }
        });

        mTvFundDate = (TextView)findViewById(R.id.tv_fund_date);
        mTvFunder = (TextView) findViewById(R.id.tv_funder);
        mTvFundAddress = (TextView)findViewById(R.id.tv_fund_address);
        mTvFundPhone = (TextView) findViewById(R.id.tv_fund_phone);
        mTvFundDesc = (TextView) findViewById(R.id.tv_fund_desc);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // Without the permission, sharing waits for the grant and continues in onAuth;
                // with it, sharing starts at once.
                if (!PermissionManager.hasPermissions(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    PermissionManager.requestPermissions(FundDetailActivity.this, SDCARD_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    share();
                }
            }
        });

        navToolBar.showBottomLine(true);

        findViewById(R.id.btn_donate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDonation();
            }
        });
    }

    private void fetchData(){
        // A missing extra yields fund id 0, which is still passed to the presenter.
        int fundId = getIntent().getIntExtra(KEY_FUND_ID, 0);
        mFundPresenter = new FundDetailPresenter(this, fundId);
        mFundPresenter.loadFundData();
        mFundPresenter.loadFundProjects();
        // Requests the first page of 5 donation records; onLoadMore uses the same page size.
        mFundPresenter.loadLoveFundDonationList(5, pageIndex);
        mFundPresenter.loadLoveFundDynamic();
    }

    private void share(){
        if (data == null) {
            ToastUtil.showToast("内容不能分享");
            return;
        }

        // Builds a web share card from the loaded fund's share URL, name and logo.
        ShareUtil.share(this,
                ShareUtil.createShareWeb(data.ShareUrl, data.FundName, "贵州省扶贫基金会", data.FundLogoUrl));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to ShareUtil so the share flow can handle its returning screens.
        ShareUtil.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Opens the amount and pay-method dialog; all payment work happens in its onDone callback.
     */
    private void toDonation(){
        BottomDialogView bottomDialogView = new BottomDialogView(this);
        bottomDialogView.hideOther();
        bottomDialogView.show();

        bottomDialogView.setOnBottomDialogListener(new BottomDialogView.OnBottomDialogListener() {
            @Override
            public void onAgreement() {
            }

            @Override
            public void onDone(String money, final boolean isAnonymous, BottomDialogView.BottomDialogPayMethod payMethod) {
                // 1 = Alipay, 2 = WeChat Pay
                final int payType;
                // Any method other than ALIPAY is sent as type 2, WeChat Pay.
                if(payMethod == BottomDialogView.BottomDialogPayMethod.ALIPAY){
                    payType = 1;
                } else {
                    payType = 2;
                }

                // Re-read from the intent here, giving the same default of 0 as fetchData when the
                // extra is absent.
                int fundId = getIntent().getIntExtra(KEY_FUND_ID, 0);
                // A guest who did not choose anonymous is prompted first. Anyone else pays at
                // once.
                if(!LoginUtil.getInstance().isLogin() && !isAnonymous){

                    AlertDialog.Builder builder = new AlertDialog.Builder(FundDetailActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您尚未登陆,捐赠后在个人中心将无法展示您的捐赠记录");
                    builder.setCancelable(false);
                    // Final copies so the dialog's anonymous button listeners can use these
                    // values.
                    final int fid = fundId;
                    final int fpayType = payType;
                    builder.setPositiveButton("匿名捐赠", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Pays with user id 0, so the donation is not linked to an account.
                            // The isAnonymous value passed along is the one from the bottom
                            // dialog.
                            getPay(0, money, fid, fpayType, isAnonymous);
                        }
                    });

                    builder.setNegativeButton("立即登陆", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens login without paying. After logging in, the user must press
                            // donate again to start a payment.
                            Intent loginIntent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(loginIntent);
                        }
                    });
                    builder.show();

                } else {
                    int userId;
                    // Anonymous donations always send user id 0. Otherwise the logged-in user's id
                    // string is parsed to an int.
                    if(isAnonymous){
                        userId = 0;
                    } else {
                        userId = Integer.valueOf(LoginUtil.getInstance().getUserId());
                    }

                    getPay(userId, money, fundId, payType, isAnonymous);
                }
            }
        });
    }

    private void getPay(int userId, String money, int fundId, final int payType, boolean isAnonymous){
        // Asks the server to create an order. The amount text is parsed as a float, and the
        // constants 0 and true are passed through unchanged. The order comes back on the main
        // thread because both pay tasks are started with this activity.
        payApi.doPayForAppDonation(userId, Float.valueOf(money), payType, 0, fundId, true, isAnonymous)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayForAppInfo>() {
                    @Override
                    public void accept(PayForAppInfo payForAppInfo) throws Exception {
                        // The server's order number and the fund-donation scene are wrapped in a
                        // PayMessage that goes to whichever pay task runs.
                        PayMessage message = new PayMessage(payForAppInfo.data.OrderNo, PayMessage.PayScene.CAPITAL_DONATE_PAY);

                        // Alipay gets only the signed body string; WeChat Pay gets the whole pay
                        // model object.
                        if(payType == 1){
                            PayForAppInfo.AliPayData payData = payForAppInfo.data.AppAliPayData;
                            new AlipayTask(FundDetailActivity.this, payData.Body, message)
                                    .execute();
                        } else if (payType == 2){
                            PayForAppInfo.WeiXinPayModel payData = payForAppInfo.data.AppWeiXinPayModel;
                            new WxPayTask(FundDetailActivity.this, payData, message)
                                    .execute();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed order request only shows a toast; no payment task is started.
                        ToastUtil.showToast("捐赠异常");
                    }
                });
    }

    @Override
    public void setFundDetail(FundDetailInfo fundInfo) {
        // A null response or a null payload leaves the screen unchanged and data stays null, so
        // sharing stays blocked.
        if (fundInfo == null || fundInfo.data == null) {
            return;
        }

        data = fundInfo.data;

        ImageUtil.loadImg(this, fundInfo.data.FundLogoUrl, mFundIv);
        mFundNameTv.setText(fundInfo.data.FundName);
        mFundSloganTv.setText(fundInfo.data.Slogan);

        mFundNumberTv.setText(String.valueOf(fundInfo.data.ProjectNumber)); //项目数
        mFundAccountSumTv.setText(String.valueOf(fundInfo.data.AlreadyAmount)); //已开展善款
        mPeopleNumTv.setText(String.valueOf(fundInfo.data.DonationNumber)); //参与总人数

        // 机构信息
        mTvFundDate.setText(fundInfo.data.StartTimeDate);
        mTvFunder.setText(fundInfo.data.NamedPerson);
        mTvFundAddress.setText(fundInfo.data.Place);
        mTvFundPhone.setText(fundInfo.data.Phone);
        // The introduction arrives as HTML and is rendered as styled text rather than shown as raw
        // markup.
        mTvFundDesc.setText(Html.fromHtml(fundInfo.data.Introduce));
    }

    @Override
    public void setProjects(FundProject fundProject) {
        // The project strip is updated only when the response, its data and its project list are
        // all present.
        if (fundProject != null
                && fundProject.data != null
                && fundProject.data.TDProjectListModel != null) {

            if (mFundProjectAdapter != null){
                mFundProjectAdapter.setProjectList(fundProject.data.TDProjectListModel);
            }
        }
    }

    @Override
    public void setDonationData(FundBalance fundBalance) {
        if(fundBalance == null){
            return;
        }

        if(donationListAdapter != null){
            // Each page response replaces totalPages and appends its records, so the list grows
            // page by page.
            totalPages = fundBalance.data.totalPages;

            donateList.addAll(fundBalance.data.TDFundDonatedListModel);
            donationListAdapter.setData(donateList);
        }
    }

    @Override
    public void setFundDynamicData(FundDynamic fundDynamic) {
        // Replaces the timeline rows with the response's list.
        dynamicListAdapter.setData(fundDynamic.data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the presenter so its pending loads stop reporting to this destroyed activity.
        if (mFundPresenter != null){
            mFundPresenter.onDetach();
        }

        ShareUtil.onDestroy(this);

    }

    @Override
    public void onAuth(int rc) {
        if (rc == SDCARD_CODE){
            share();
        }
    }
}
