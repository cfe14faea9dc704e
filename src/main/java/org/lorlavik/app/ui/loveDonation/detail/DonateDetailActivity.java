/*
 * Shows one donation project: the project id from the launching intent is handed to a presenter
 * that fetches the project detail and the donor ranking, and the replies fill the header, the
 * progress figures, an HTML intro, an optional fund panel and the ranking view. The loading
 * indicator turned on in initData is hidden only from the intro WebView's callbacks. The share
 * button first needs storage permission, and the grant returns through onAuth. The donate button
 * opens a bottom dialog whose choice leads to getPay, which asks the pay API for an order and
 * hands the reply to an Alipay or WeChat Pay task.
 */
package org.lorlavik.app.ui.loveDonation.detail;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.DonateDetailInfo;
import org.lorlavik.app.bean.DonateDetailRank;
import org.lorlavik.app.bean.PayForAppInfo;
import org.lorlavik.app.net.PayApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.pay.ali.AlipayTask;
import org.lorlavik.app.pay.event.PayMessage;
import org.lorlavik.app.pay.wx.WxPayTask;
import org.lorlavik.app.ui.PermissionActivity;
import org.lorlavik.app.ui.login.LoginActivity;
import org.lorlavik.app.ui.loveDonation.fund.FundDetailActivity;
import org.lorlavik.app.ui.widget.BottomDialogView;
import org.lorlavik.app.ui.widget.LoveRankView;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.ImageUtil;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.PermissionManager;
import org.lorlavik.app.util.ShareUtil;
import org.lorlavik.app.util.ToastUtil;

public class DonateDetailActivity extends PermissionActivity {

    /**
     * Intent extra that carries the project id; startDetailActivity writes it, and initData falls
     * back to 0 when it is absent.
     */
    public final static String KEY_ID = "projectId";

    /**
     * Request code for the storage permission; onAuth compares against it before sharing.
     */
    private final int SDCARD_CODE = 150;

    private LoveRankView mLoveRankView;

    private View fundView;
    private WebView mTvIntro;

    private NavToolBar navToolBar;

    private Button mBtnDonate;

    /**
     * Stays null until setDetailInfo gets a non-null reply, so share checks it first.
     */
    private DonateDetailInfo.Info info;

    private ImageView mIvImg;

    private ProgressBar mProgressBar;

    private TextView mTvAlreadyGet;
    private TextView mTvAllocated;
    private TextView mTvDonateCount;
    private TextView mTvDate;

    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvProgress;

    private LinearLayout mLayoutFundDetail;

    private DonateDetailPresenter mPresenter;

    private TextView mTvFundName;
    private ImageView mIvFundImg;
    private TextView mTvFundDate;
    private TextView mTvFundPhone;
    private TextView mTvFundPlace;
    /**
     * Set only when the project has a fund, so clicks on the fund panel do nothing until then.
     */
    private DonateDetailInfo.FundInfo mFundInfo;

    private int mProjectId;

    private PayApi payApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_detail);
        initView();
        initData();
    }

    private void initView() {
        // The pay API is built here, before any click listener can reach getPay.
        payApi = RetrofitManager.create(PayApi.class);

        mIvImg = findViewById(R.id.iv_img);

        navToolBar = findViewById(R.id.nav);

        mTvTitle = findViewById(R.id.tv_title);

        mTvSubTitle = findViewById(R.id.tv_subtitle);

        mProgressBar = findViewById(R.id.progressbar);

        mTvProgress = findViewById(R.id.tv_progress);

        mTvDate = findViewById(R.id.tv_date);

        mTvAlreadyGet = findViewById(R.id.tv_already_get);
        mTvAllocated = findViewById(R.id.tv_allocatedllocated);
        mTvDonateCount = findViewById(R.id.tv_donate_count);

        fundView = findViewById(R.id.fund_view);

        mTvIntro = findViewById(R.id.tv_intro);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // Sharing waits for storage permission; when it is missing the request is made and
                // share runs later from onAuth.
                if (!PermissionManager.hasPermissions(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionManager.requestPermissions(DonateDetailActivity.this, SDCARD_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    share();
                }
            }
        });
        mBtnDonate = findViewById(R.id.btn_donate);
        mBtnDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDonation();
            }
        });

        mTvFundName = findViewById(R.id.tv_fundname);
        mIvFundImg = findViewById(R.id.iv_fund_img);
        mTvFundDate = findViewById(R.id.tv_fund_date);
        mTvFundPhone = findViewById(R.id.tv_fund_phone);
        mTvFundPlace = findViewById(R.id.tv_fund_place);
        mLayoutFundDetail = findViewById(R.id.layout_fund_detail);
        mLayoutFundDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds until the detail reply has filled mFundInfo, so an early tap opens
                // nothing.
                if (mFundInfo != null) {
                    FundDetailActivity.startFundDetailActivity(DonateDetailActivity.this, mFundInfo.Id);
                }
            }
        });

        mLoveRankView = findViewById(R.id.love_rank_view);

    }

    private void initData() {
        // The only hideLoading calls in this class are in the intro WebView client, so the
        // indicator goes away once the intro page finishes or fails.
        showLoading();

        mPresenter = new DonateDetailPresenter(this);

        mProjectId = getIntent().getIntExtra(KEY_ID, 0);

        // Both requests start together and each reply arrives on the main thread in whatever order
        // the network gives, so neither handler depends on the other.
        mPresenter.loadProjectDetail(mProjectId);

        mPresenter.loadLoveRankData(mProjectId);

    }

    /**
     * Entry point for other screens, which pass the project id under KEY_ID.
     */
    public static void startDetailActivity(Context context, int projectId) {
        Intent intent = new Intent(context, DonateDetailActivity.class);
        intent.putExtra(KEY_ID, projectId);
        context.startActivity(intent);
    }

    /**
     * Called by the presenter on the main thread; a null reply or a reply without data leaves the
     * screen as it was.
     */
    public void setDetailInfo(DonateDetailInfo data) {
        if (data != null && data.data != null) {
            this.info = data.data;

            // Only the first picture is shown; share uses the same one.
            if (info.TDProjectPictureList != null && info.TDProjectPictureList.size() > 0) {
                ImageUtil.loadImg(this, info.TDProjectPictureList.get(0).PictureUrl, mIvImg);
            }

            mTvTitle.setText(info.Name);
            mTvSubTitle.setText(info.BriefIntroduction);
            // Scale is read as a fraction and taken to hundredths of a percent, so 0.07 gives
            // "7.0%" and 0.5 gives "50.0%" and progress 50. The int cast truncates, so 0.999 shows
            // progress 99.
            mTvProgress.setText((Math.round(info.Scale * 10000) / 100.0) + "%");
            mProgressBar.setProgress((int) (Math.round(info.Scale * 10000) / 100.0));

            mTvDate.setText("时间：" + info.StartTimeDate + " 至 " + info.EndTimeDate);
            mTvAlreadyGet.setText(String.valueOf(info.AlreadyAmount));
            mTvAllocated.setText(String.valueOf(info.AllocateMoney));
            mTvDonateCount.setText(String.valueOf(info.DonationNumber));

            // The intro is HTML text from the server, loaded as a UTF-8 data page rather than
            // fetched from a URL.
            mTvIntro.loadData(info.Introduce, "text/html;charset=utf-8", null);

            // Either outcome of the intro load ends the loading state, so an error does not leave
            // the indicator on.
            mTvIntro.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    hideLoading();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    hideLoading();
                }
            });

            // Toggles the intro between a fixed 400px height and its full height
            findViewById(R.id.open_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGroup.LayoutParams params = mTvIntro.getLayoutParams();

                    // A WRAP_CONTENT height means the intro is expanded, so a tap collapses it to
                    // 400 and the label then offers to expand; any other height is expanded on
                    // tap.
                    if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        params.height = 400;
                        mTvIntro.setLayoutParams(params);
                        ((TextView) v).setText("展开全部");
                    } else {
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        mTvIntro.setLayoutParams(params);
                        ((TextView) v).setText("收起全部");
                    }
                }
            });



            DonateDetailInfo.FundInfo fundInfo = info.SpecialFund;

            // IsHasFund alone decides the panel: when true, the fund fields are read from
            // SpecialFund; otherwise the whole fund view is hidden.
            if (info.IsHasFund) {
                mTvFundName.setText("冠名人：" + fundInfo.NamedPerson);
                mTvFundDate.setText("成立时间：" + fundInfo.StartTimeDate);
                mTvFundPhone.setText("联系方式：" + fundInfo.Phone);
                mTvFundPlace.setText("联系地址：" + fundInfo.Place);

                // Kept for the fund panel's click handler, which opens the fund page by its Id.
                mFundInfo = fundInfo;

                ImageUtil.loadImg(DonateDetailActivity.this, fundInfo.ThumbPictureUrl, mIvFundImg);
            } else {
                fundView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the ranking view with the donor list and turns off its automatic switching; a null
     * reply is ignored.
     */
    public void loadRankInfo(DonateDetailRank data) {
        if (data != null && data.data != null) {
            mLoveRankView.setIsAutoSwitch(false);
            mLoveRankView.setItemList(data.data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to ShareUtil so the share flow can finish after returning from
        // another app.
        ShareUtil.onActivityResult(this, requestCode, resultCode, data);
    }

    private void share() {
        if (info == null) {
            ToastUtil.showToast("内容不能分享");
            return;
        }

        // The share card carries the first project picture when there is one, otherwise only the
        // link, title and brief.
        if (info.TDProjectPictureList != null && info.TDProjectPictureList.size() > 0) {
            ShareUtil.share(DonateDetailActivity.this, ShareUtil.createShareWeb(info.ShareUrl, info.Name, info.BriefIntroduction, info.TDProjectPictureList.get(0).PictureUrl));
        } else {
            ShareUtil.share(DonateDetailActivity.this, ShareUtil.createShareWeb(info.ShareUrl, info.Name, info.BriefIntroduction));
        }
    }

    /**
     * Opens the amount and payment dialog; the actual order request happens in getPay once the
     * user confirms.
     */
    private void toDonation() {
        BottomDialogView view = new BottomDialogView(this);
        view.hideOther();
        view.show();
        view.setOnBottomDialogListener(new BottomDialogView.OnBottomDialogListener() {
            @Override
            public void onDone(String money, final boolean isAnonymous, final BottomDialogView.BottomDialogPayMethod method) {
                // Any method other than ALIPAY is sent as type 2, the WeChat branch in getPay.
                final int payType = (method == BottomDialogView.BottomDialogPayMethod.ALIPAY ? 1 : 2);

                // The warning appears only for a user who is not logged in and did not tick
                // anonymous; every other case pays at once.
                if (!LoginUtil.getInstance().isLogin() && !isAnonymous) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DonateDetailActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您尚未登陆,捐赠后在个人中心将无法展示您的捐赠记录");
                    builder.setCancelable(false);
                    builder.setPositiveButton("匿名捐赠", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Goes on without logging in, sending user id 0.
                            getPay(0, money, mProjectId, payType, isAnonymous);
                        }
                    });

                    builder.setNegativeButton("立即登陆", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the login screen; this choice does not call getPay.
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                } else {
                    // Anonymous donations send userId 0. Otherwise the stored user id is
                    // parsed as an int.
                    int userId = isAnonymous ? 0 : Integer.valueOf(LoginUtil.getInstance().getUserId());
                    getPay(userId, money, mProjectId, payType, isAnonymous);
                }
            }

            @Override
            public void onAgreement() {

            }
        });
    }

    /**
     * The amount string is parsed with Float.valueOf on the calling thread, so a non-numeric
     * amount throws before any request is sent.
     */
    private void getPay(int userId, String amount, int projectId, final int payType, boolean isShield) {
        payApi.doPayForAppDonation(userId, Float.valueOf(amount), payType, projectId, 0, true, isShield)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayForAppInfo>() {
                    @Override
                    public void accept(PayForAppInfo payInfo) throws Exception {
                        // The server's order number goes into the PayMessage so the pay result can
                        // be matched to this donation order.
                        PayMessage message = new PayMessage(payInfo.data.OrderNo, PayMessage.PayScene.CAPITAL_DONATE_PAY);
                        // payType picks which part of the reply is read: the Alipay body for 1,
                        // the WeChat model for 2.
                        if (payType == 1) {
                            PayForAppInfo.AliPayData data = payInfo.data.AppAliPayData;
                            new AlipayTask(DonateDetailActivity.this, data.Body, message).execute();

                        } else if (payType == 2) {
                            PayForAppInfo.WeiXinPayModel model = payInfo.data.AppWeiXinPayModel;
                            new WxPayTask(DonateDetailActivity.this, model, message).execute();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request failures only show the error message; no order is started.
                        ToastUtil.showToast("捐赠异常:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Called once a permission is granted; only the storage request code leads to sharing.
     */
    @Override
    public void onAuth(int code) {
        if (code == SDCARD_CODE) {
            share();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets ShareUtil release what it holds for this activity.
        ShareUtil.onDestroy(this);
    }
}
