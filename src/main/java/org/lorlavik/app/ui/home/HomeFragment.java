/*
 * Runs the home screen. On view creation it builds a two-column list backed by HomeAdapter, shows
 * loading, and starts six presenter requests; pull-to-refresh starts the same six again. Each
 * success calls onFinished, which counts up to TOTAL_COUNT and then ends loading, stops the
 * refresh spinner and calls the adapter's show(). List item clicks open screens or post RxBus
 * events. The donation item opens a bottom dialog that leads to getPay, and the presenter passes
 * the created order to setPay, which starts an Alipay or WeChat task. The camera permission
 * controls access to the scanner, whose result is forwarded to ScanResultActivity.
 */
package org.lorlavik.app.ui.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.BannerInfo;
import org.lorlavik.app.bean.DonateInfo;
import org.lorlavik.app.bean.GoodsInfo;
import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.bean.NoticeInfo;
import org.lorlavik.app.bean.PayForAppInfo;
import org.lorlavik.app.bean.PublicAtyInfo;
import org.lorlavik.app.pay.ali.AlipayTask;
import org.lorlavik.app.pay.event.PayMessage;
import org.lorlavik.app.pay.wx.WxPayTask;
import org.lorlavik.app.ui.PermissionFragment;
import org.lorlavik.app.ui.activities.ActActivity;
import org.lorlavik.app.ui.adapter.HomeAdapter;
import org.lorlavik.app.ui.adapter.IFunctionItemClickListener;
import org.lorlavik.app.ui.adapter.INewsItemClickListener;
import org.lorlavik.app.ui.adapter.OnHomeGoodsItemListener;
import org.lorlavik.app.ui.fund.FundActivity;
import org.lorlavik.app.ui.home.donateRank.DonateRankActivity;
import org.lorlavik.app.ui.home.scan.ScanActivity;
import org.lorlavik.app.ui.home.scan.ScanResultActivity;
import org.lorlavik.app.ui.login.LoginActivity;
import org.lorlavik.app.ui.mall.detail.GoodsDetailActivity;
import org.lorlavik.app.ui.mine.donationRecord.DonationRecordActivity;
import org.lorlavik.app.ui.msg.news.NewsDetailActivity;
import org.lorlavik.app.ui.msg.volunteer.VolunteerActivity;
import org.lorlavik.app.ui.widget.BottomDialogView;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.PermissionManager;
import org.lorlavik.app.util.RxBus;
import org.lorlavik.app.util.SizeUtil;
import org.lorlavik.app.util.ToastUtil;

public class HomeFragment extends PermissionFragment implements HomeContract.View {
    private static final String TAG = "HomeFragment";
    private RecyclerView mRecyclerView;
    private HomeAdapter mHomeAdapter;
    private ImageView mIvRank;
    // 扫描
    private TextView mIvScan;
    private TextView mTvRank;
    private View mRootView;
    private HomePresenter mHomePresenter;
    /**
     * onActivityResult matches this code to pick out the scanner's result from any other activity
     * result.
     */
    private final int SCAN_REQUEST_CODE = 10000; //  扫描二维码 RequestCode
    /**
     * Used when requesting the camera permission and checked again in onAuth, which then starts
     * the scanner.
     */
    private final int REQUEST_CAMERA_CODE = 18; // 相机权限
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it already exists when onViewCreated calls fetchData. The
        // presenter keeps this fragment as its view until onDestroy detaches it.
        mHomePresenter = new HomePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request is handled, and the result code is not examined: any returned
        // intent whose "result" extra is non-null opens the result screen with that same string.
        if (requestCode == SCAN_REQUEST_CODE && data != null) {
            String result = data.getStringExtra("result");
            if (result != null) {
                Intent intent = new Intent(getActivity(), ScanResultActivity.class);
                intent.putExtra("result", result);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        initView();

        // Loading stays visible until onFinished has counted all six successes, or until a failed
        // request makes the presenter call hideLoading.
        showLoading();

        fetchData();
    }

    /**
     * Starts all six home requests together. They complete independently and in any order, and
     * each success adds one to count through onFinished. The first load and every pull-to-refresh
     * both come through here.
     */
    private void fetchData() {
        // A round with a failed request never reached TOTAL_COUNT, so each round counts from zero.
        count = 0;
        mHomePresenter.getBannerList();

        mHomePresenter.getNotice();

        mHomePresenter.getLoveRank();

        mHomePresenter.getPublicAty();

        mHomePresenter.getHotNews();

        mHomePresenter.getGoods();
    }

    private void initView() {
        mIvRank = mRootView.findViewById(R.id.iv_rank);
        mIvScan = mRootView.findViewById(R.id.iv_scan);
        mTvRank = mRootView.findViewById(R.id.tv_rank);
        refreshLayout = mRootView.findViewById(R.id.refreshLayout);

        // The rank text and the rank image both go to gotoRankAty, so both need the user to be
        // logged in.
        mTvRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoRankAty();
            }

        });

        mIvRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoRankAty();
            }
        });

        mIvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the camera permission it only requests it here. The scanner then starts
                // from onAuth when that callback reports REQUEST_CAMERA_CODE.
                if (!PermissionManager.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                    PermissionManager.requestPermissions(HomeFragment.this, REQUEST_CAMERA_CODE, Manifest.permission.CAMERA);
                } else {
                    startActivityForResult(new Intent(getActivity(), ScanActivity.class), SCAN_REQUEST_CODE);
                }
            }
        });

        mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        // A single two-column vertical grid holds every home section.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mHomeAdapter = new HomeAdapter(mActivity);

        // A click arrives as a section and a position. Only sections 0 and 1 with positions 0 to 3
        // act; any other pair does nothing.
        mHomeAdapter.setFunctionClickListener(new IFunctionItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int section, int position) {
                Log.d(TAG, "postion " + section + " " + position);
                if(section == 0){
                    switch (position){
                        case 0:
                            toDonation();
                            break;
                        case 1:
                            // Posts a bare integer on RxBus. Whatever subscribes elsewhere decides
                            // what 3 and 2 mean, so these values must match those subscribers.
                            RxBus.getInstance().post(3);
                            break;
                        case 2:
                            RxBus.getInstance().post(2);
                            break;
                        case 3:
                            ToastUtil.showToast("尽请期待");
                            break;
                    }
                } else if (section == 1){
                    // Starts as null, so a position with no case opens nothing; the null check
                    // below relies on this.
                    Intent intent = null;
                    switch (position) {
                        case 0:
                            // 志愿服务
                            intent = new Intent(mActivity, VolunteerActivity.class);
                            break;
                        case 1:
                            // 资金使用
                            intent = new Intent(mActivity, FundActivity.class);
                            break;
                        case 2:
                            // 捐赠记录
                            intent = new Intent(mActivity, DonationRecordActivity.class);
                            break;
                        case 3:
                            // 活动
                            intent = new Intent(mActivity, ActActivity.class);
                            break;
                    }
                    if (intent != null) {
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mHomeAdapter);
        // Adds a 16dp top offset to every item, converted to pixels for the current screen
        // density.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = SizeUtil.dip2px(mActivity, 16);
            }
        });

        mHomeAdapter.setINewsItemClickListener(new INewsItemClickListener() {
            @Override
            public void OnNewsItemClickListener(View view, int newsId) {
                Intent intent = new Intent(mActivity , NewsDetailActivity.class);
                intent.putExtra("newid", newsId);
                mActivity.startActivity(intent);
            }
        });

        mHomeAdapter.setOnHomeGoodsItemListener(new OnHomeGoodsItemListener() {
            @Override
            public void onItemClick(View view, int id) {
                GoodsDetailActivity.startGoodsDetailPage(getContext(), id);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses fetchData. The spinner stops in onFinished once all six succeed,
                // or in onFail as soon as any request fails.
                fetchData();
            }
        });
    }

    /**
     * The amount, anonymity and pay method chosen in the dialog feed HomePresenter.getPay. The
     * created order comes back asynchronously through setPay.
     */
    private void toDonation() {
        BottomDialogView bottomDialogView = new BottomDialogView(getActivity());
        bottomDialogView.show();
        bottomDialogView.setOnBottomDialogListener(new BottomDialogView.OnBottomDialogListener() {
            @Override
            public void onAgreement() {

            }

            @Override
            public void onOther() {
                // Posts the same RxBus value 2 as function item 2 in section 0.
                RxBus.getInstance().post(2);
            }

            @Override
            public void onDone(String money, boolean isAnonymous, BottomDialogView.BottomDialogPayMethod payMethod) {
                // Alipay maps to payWay 1 and every other method to 2; setPay branches on exactly
                // these two values.
                int payWay = payMethod == BottomDialogView.BottomDialogPayMethod.ALIPAY ? 1 : 2;
                // Handles three cases. Logged out and not anonymous: a dialog offers an anonymous
                // donation or login. Logged in: pays with the user id, or 0 if anonymous. Logged
                // out but anonymous: pays as user 0.
                if(!LoginUtil.getInstance().isLogin() && !isAnonymous){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("温馨提示");
                    builder.setMessage("您尚未登陆,捐赠后在个人中心将无法展示您的捐赠记录");
                    builder.setCancelable(false);
                    builder.setPositiveButton("匿名捐赠", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Uses user id 0, the same id the anonymous branches below send.
                            mHomePresenter.getPay(0, Float.parseFloat(money), payWay, isAnonymous);
                        }
                    });
                    builder.setNegativeButton("立即登陆", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only opens the login screen; the chosen donation is not resumed
                            // afterwards, so the user has to start it again.
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                } else if (LoginUtil.getInstance().isLogin()){
                    // The stored user id is converted with Integer.valueOf; an anonymous donation
                    // from a logged-in user sends 0 instead.
                    int uid = !isAnonymous ? Integer.valueOf(LoginUtil.getInstance().getUserId()) : 0;
                    mHomePresenter.getPay( uid, Float.parseFloat(money), payWay, isAnonymous);
                } else if (isAnonymous){
                    mHomePresenter.getPay( 0, Float.parseFloat(money), payWay, isAnonymous);
                }
            }
        });
    }

    /**
     * Only logged-in users reach the ranking screen; everyone else is sent to the login page.
     */
    private void gotoRankAty() {
        if(LoginUtil.getInstance().isLogin()) {
            Intent intent = new Intent(mActivity, DonateRankActivity.class);
            mActivity.startActivity(intent);
        } else {
            LoginActivity.startLoginPage(getActivity());
        }
    }

    /**
     * Returns a new fragment on every call; no instance is shared.
     */
    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    /**
     * Each setter passes its data straight to the adapter. The adapter's show() is called
     * separately, from onFinished, once the round completes.
     */
    @Override
    public void setBanneList(List<BannerInfo.BannerItem> list) {
        mHomeAdapter.setBannItemList(list);
    }

    @Override
    public void setNotice(List<NoticeInfo.NoticeItem> list) {
        mHomeAdapter.setNoticeItemList(list);
    }

    @Override
    public void setDonateList(List<DonateInfo.DonateItem> list) {
        mHomeAdapter.setDonateList(list);
    }

    @Override
    public void setPublicAtyList(List<PublicAtyInfo.PublicAtyItem> list) {
        mHomeAdapter.setPublicAtyList(list);
    }

    @Override
    public void setNewsList(List<NewsInfo.NewsItem> list) {
        mHomeAdapter.setNewsList(list);
    }

    @Override
    public void setGoodsInfo(GoodsInfo.Data data) {
        mHomeAdapter.setGoodsData(data);
    }

    /**
     * Number of successful home requests in the current round. fetchData resets it, and so does
     * onFinished when it reaches TOTAL_COUNT.
     */
    private int count;
    /**
     * Must equal the number of requests fetchData starts. A larger value would leave loading on
     * forever; a smaller one would end loading while sections are still pending.
     */
    private final int TOTAL_COUNT = 6;
    @Override
    public void setPay(PayForAppInfo info, int payWay) {
        PayMessage payMessage = new PayMessage(info.data.OrderNo, PayMessage.PayScene.CAPITAL_DONATE_PAY);

        if (payWay == 1) {
            // 支付宝支付
            PayForAppInfo.AliPayData aliPayData = info.data.AppAliPayData;
            new AlipayTask(getActivity(), aliPayData.Body, payMessage).execute();
        } else if (payWay == 2) {
            // 微信支付
            PayForAppInfo.WeiXinPayModel payResultBean = info.data.AppWeiXinPayModel;
            WxPayTask task = new WxPayTask(getActivity(), payResultBean, payMessage);
            task.execute();
        }
    }

    @Override
    public void onDonateFail(String msg) {
        ToastUtil.showToast("捐赠出错:" + msg);
    }

    @Override
    public void onFinished() {
        count++;
        if(count >= TOTAL_COUNT){
            count = 0;
            hideLoading();
            refreshLayout.setRefreshing(false);
            mHomeAdapter.show();
        }
    }

    /**
     * 访问接口失败, 关闭下拉刷新并提示
     */
    @Override
    public void onFail(String msg) {
        // Loading itself is hidden by the presenter's separate hideLoading call on the same
        // failure.
        refreshLayout.setRefreshing(false);
        ToastUtil.showToast("加载数据失败!:" + msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHomePresenter != null) {
            // Clears the presenter's view reference, so responses that arrive after destruction
            // are dropped by its null checks instead of touching this fragment.
            mHomePresenter.onDetachView();
        }
    }

    @Override
    public void onAuth(int requestCode){
        // Only the camera request code starts the scanner; any other request code reaching this
        // method is ignored here.
        if(REQUEST_CAMERA_CODE == requestCode){
            startActivityForResult(new Intent(getActivity(), ScanActivity.class), SCAN_REQUEST_CODE);
        }
    }
}
