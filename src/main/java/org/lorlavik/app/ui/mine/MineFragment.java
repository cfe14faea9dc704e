/*
 * Shows the logged-in user's profile summary and routes taps to donation, order, cart, points,
 * settings, help and other pages. initView binds the widgets, registers click and refresh handlers
 * and an event-bus subscription, then loads data. Every load goes through fetchData, which asks
 * MinePresenter only while logged in. The presenter answers with setUserView and then
 * loadFinished, which stops both the swipe indicator and the loading overlay. Customer service
 * calls are gated by the phone-call permission, and onAuth opens the call dialog when it reports
 * the matching request code.
 */
package org.lorlavik.app.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.PersonCenterInfo;
import org.lorlavik.app.ui.PermissionFragment;
import org.lorlavik.app.ui.activities.ActActivity;
import org.lorlavik.app.ui.mall.cart.CartActivity;
import org.lorlavik.app.ui.mall.integral.IntegralMallHomeActivity;
import org.lorlavik.app.ui.message.UpdateUserMessage;
import org.lorlavik.app.ui.mine.address.AddressListActivity;
import org.lorlavik.app.ui.mine.help.HelpActivity;
import org.lorlavik.app.ui.mine.notice.NoticeActivity;
import org.lorlavik.app.ui.mine.order.OrderListActivity;
import org.lorlavik.app.ui.mine.setting.CertificationActivity;
import org.lorlavik.app.ui.msg.volunteer.VolunteerActivity;
import org.lorlavik.app.util.ImageUtil;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.Navigation;
import org.lorlavik.app.util.PermissionManager;
import org.lorlavik.app.util.RxBus;

public class MineFragment extends PermissionFragment implements MineContract.View, View.OnClickListener {
    public static final String TAG = "MineFragment";


    private View mRootView;
    private MinePresenter mMinePresenter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Held so onDestroyView can end the event-bus subscription made in initView.
     */
    private Disposable updateUserDisposable;

    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvDonaNum;
    private TextView tvDonaAmount;
    private TextView tvWelfarePoint;
    /**
     * Request code passed when asking for the phone-call permission and matched again in onAuth.
     */
    private final int REQUEST_CALL_PHONE_CODE = 24;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, so the same presenter serves every view
        // this fragment creates; initView reaches it only through fetchData.
        mMinePresenter = new MinePresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView looks up every widget through this root.
        mRootView = view;

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        ivAvatar = (ImageView) mRootView.findViewById(R.id.ivAvstar);
        tvNickname = (TextView) mRootView.findViewById(R.id.tvNickname);
        tvDonaNum = (TextView) mRootView.findViewById(R.id.tvDonaNum);
        tvDonaAmount = (TextView) mRootView.findViewById(R.id.tvDonaAmount);
        tvWelfarePoint = (TextView) mRootView.findViewById(R.id.tvWelfarePoint);
        // These entries share onClick below, which dispatches on the view id.
        mRootView.findViewById(R.id.notice).setOnClickListener(this);
        mRootView.findViewById(R.id.donation_count).setOnClickListener(this);
        mRootView.findViewById(R.id.donation_money).setOnClickListener(this);
        mRootView.findViewById(R.id.public_welfare_point).setOnClickListener(this);
        mRootView.findViewById(R.id.setting).setOnClickListener(this);
        mRootView.findViewById(R.id.donation_record).setOnClickListener(this);
        mRootView.findViewById(R.id.attend_act).setOnClickListener(this);
        mRootView.findViewById(R.id.volunteer).setOnClickListener(this);
        mRootView.findViewById(R.id.help).setOnClickListener(this);
        mRootView.findViewById(R.id.kf).setOnClickListener(this);
        mRootView.findViewById(R.id.certification).setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh reuses fetchData; the spinner is stopped by loadFinished when the
        // presenter answers.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });

        mRootView.findViewById(R.id.kindness_bucket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartActivity.showCartPage(getContext());
            }
        });

        // Each kindness entry here opens the order list with its own index extra: 1 for this one,
        // 2 for kindness_doing, 3 for kindness_finish and 0 for kindness_all.
        mRootView.findViewById(R.id.kindness_need).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToOrderList(1);
            }
        });

        mRootView.findViewById(R.id.kindness_doing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToOrderList(2);
            }
        });

        mRootView.findViewById(R.id.kindness_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToOrderList(3);
            }
        });

        mRootView.findViewById(R.id.kindness_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToOrderList(0);
            }
        });

        mRootView.findViewById(R.id.address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AddressListActivity.class));
            }
        });

        // Any UpdateUserMessage triggers a full profile reload, and its fields are not read. The
        // reload is skipped while logged out. onDestroyView ends it, as a new view subscribes anew.
        updateUserDisposable = RxBus.getInstance().toObservable(UpdateUserMessage.class).subscribe(new Consumer<UpdateUserMessage>() {
            @Override
            public void accept(UpdateUserMessage updateUserMessage) throws Exception {
                if (LoginUtil.getInstance().isLogin()) {
                    fetchData();
                }

            }
        });

        // Only a request that runs hides the loading overlay again.
        if (LoginUtil.getInstance().isLogin()) {
            showLoading();
        }
        // fetchData is called even when logged out; it then requests nothing and the widgets are
        // left as laid out.
        fetchData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, each recreated view would add another subscriber, and one update would
        // trigger one reload per old subscription.
        updateUserDisposable.dispose();
    }

    private void jumpToOrderList(int state) {
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("index", state);
        startActivity(intent);
    }

    /**
     * Returns a new fragment on every call; nothing is cached.
     */
    public static MineFragment getInstance() {
        return new MineFragment();
    }

    private void fetchData() {
        // While logged out nothing is requested, and the values shown stay as they are.
        if (LoginUtil.getInstance().isLogin()) {
            mMinePresenter.getUserData();
        }
    }

    @Override
    public void loadFinished() {
        // The presenter calls this on both success and failure, so the spinner and overlay stop
        // once a request ends.
        refreshLayout.setRefreshing(false);
        hideLoading();
    }

    @Override
    public void setUserView(PersonCenterInfo.Data userInfo) {
        // A response without data leaves the widgets unchanged; the presenter still calls
        // loadFinished afterwards.
        if (userInfo == null)
            return;

        // An empty or missing logo falls back to the placeholder drawable instead of loading an
        // image.
        if (TextUtils.isEmpty(userInfo.CustomerLogo)) {
            ivAvatar.setImageResource(R.drawable.shape_mine_avstar);
        } else {
            ImageUtil.loadImg(this, userInfo.CustomerLogo, ivAvatar);
        }
        tvNickname.setText(userInfo.CustomerName);
        tvDonaNum.setText(String.valueOf(userInfo.DonationCount));
        tvDonaAmount.setText(String.valueOf(userInfo.DonationMoney));
        tvWelfarePoint.setText(String.valueOf(userInfo.Integral));
        // The stored phone is only replaced by a non-empty one, so a response without a phone
        // keeps the earlier value. The phone-bound flag is refreshed from every response.
        if (userInfo.CustomerPhone != null && userInfo.CustomerPhone.length() > 0) {
            LoginUtil.getInstance().setUserPhone(userInfo.CustomerPhone);
        }
        LoginUtil.getInstance().isBindPhone(userInfo.IsSetPhone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // All three donation entries lead to the same donation record route.
            case R.id.donation_count:
            case R.id.donation_money:
            case R.id.donation_record:
                Navigation.from(this).toUri("gzfp://page.gzfp/donation/record");
                break;
            case R.id.public_welfare_point:
                startActivity(new Intent(getActivity(), IntegralMallHomeActivity.class));
                break;
            case R.id.notice:
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                break;
            case R.id.setting:
                // The settings page hands the nickname on to AccountSecurityActivity.
                Bundle extras = new Bundle();
                // The nickname is read from the label, so before the profile loads it is whatever
                // the label currently holds.
                extras.putString("nickname", tvNickname.getText().toString());
                Navigation.from(this).withExtras(extras).toUri("gzfp://page.gzfp/setting/normal");
                break;

            case R.id.help:
                startActivity(new Intent(mActivity, HelpActivity.class));
                break;

            case R.id.kf:
                // ACTION_CALL places the call directly and needs CALL_PHONE. Without it the
                // permission is requested first, and onAuth shows the dialog once it reports this
                // request code.
                if (!PermissionManager.hasPermissions(getContext(), "android.permission.CALL_PHONE")) {
                    PermissionManager.requestPermissions(this, REQUEST_CALL_PHONE_CODE, "android.permission.CALL_PHONE");
                } else {
                    callPhone();
                }
                break;

            case R.id.certification:
                startActivity(new Intent(mActivity, CertificationActivity.class));
                break;
            case R.id.attend_act:
                startActivity(new Intent(getActivity(), ActActivity.class));
                break;

            case R.id.volunteer:
                startActivity(new Intent(mActivity, VolunteerActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Asks for confirmation before calling. The positive button dials the customer service number
     * from the kf string resource, and the negative button only closes the dialog.
     */
    public void callPhone(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("确定联系客服吗?");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(getResources().getString(R.string.kf)));
                startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void onAuth(int code) {
        // Other request codes are ignored here.
        if(code == REQUEST_CALL_PHONE_CODE){
            callPhone();
        }
    }
}
