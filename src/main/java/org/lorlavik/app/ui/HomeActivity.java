/*
 * Hosts five tab fragments in one container and switches them with a RadioGroup: the listener maps
 * each button id to a position from 0 to 4, and selectTab hides every added fragment, then adds
 * the chosen one under its tag on first use or shows it again. The Mine tab needs a login; without
 * one the previous button is rechecked, the login page opens, and onResume switches to Mine if the
 * login succeeded. Other code can switch tabs by posting an Integer child index on RxBus. It also
 * asks ApkUpdatePresenter for an update check and implements the view callbacks checkUpdate and
 * error, which offer a download dialog or a toast.
 */
package org.lorlavik.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.ApkUpdateInfo;
import org.lorlavik.app.ui.home.HomeFragment;
import org.lorlavik.app.ui.login.LoginActivity;
import org.lorlavik.app.ui.loveDonation.LoveDonationFragment;
import org.lorlavik.app.ui.mall.MallFragment;
import org.lorlavik.app.ui.mine.MineFragment;
import org.lorlavik.app.ui.msg.MsgFragment;
import org.lorlavik.app.update.ApkDownloadService;
import org.lorlavik.app.update.ApkUpdateContract;
import org.lorlavik.app.update.ApkUpdatePresenter;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.RxBus;
import org.lorlavik.app.util.ToastUtil;
import org.lorlavik.app.util.UpdateUtil;

/**
 * Description: 主页容器
 */

public class HomeActivity extends BaseActivity implements ApkUpdateContract.View {
    private FrameLayout mLayoutContainer;
    private RadioGroup radioGroup;

    private FragmentManager mSupportFragmentManager;
    private HomeFragment mHomeFragment;
    private MsgFragment mMsgFragment;
    private LoveDonationFragment mDonationFragment;
    private MallFragment mMallFragment;
    private MineFragment mMineFragment;
    /**
     * The tags name each fragment in the FragmentManager; selectTab adds under them and initView
     * looks them up after a restore, so each pair must stay equal.
     */
    private final String TAG1 = "home";
    private final String TAG2 = "news";
    private final String TAG3 = "donation";
    private final String TAG4 = "mall";
    private final String TAG5 = "mine";

    private ApkUpdatePresenter presenter;
    /**
     * Holds the RxBus subscription made in initView so onDestroy can dispose it.
     */
    private Disposable mTabDisposable;
    /**
     * The position of the tab shown, and whether a login the Mine tab started is still open.
     */
    private int mCurrentTab;
    private boolean mMineAfterLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView(savedInstanceState);
    }

    @Override
    public void checkUpdate(ApkUpdateInfo info) {
        int serverVersion = info.data.AppVersion;
        // Only a strictly higher server version opens the dialog: with an installed version code
        // of 5, a server AppVersion of 6 shows it while 5 does nothing.
        if (UpdateUtil.getVersionCode(getBaseContext()) < serverVersion) {
            showUpdateDialog(info.data.AppUpdateLink, info.data.UpdateContent);
        }
    }

    @Override
    public void error(String msg) {
        ToastUtil.showToast("检查更新异常:" + msg);
    }

    private void showUpdateDialog(final String url, String content) {
        // Not cancelable, so back and outside taps leave it open and only the two buttons close
        // it; OK also starts ApkDownloadService with the link as its url extra.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        View view = View.inflate(this, R.layout.update_tip_dialog, null);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getBaseContext(), ApkDownloadService.class);
                intent.putExtra("url", url);
                startService(intent);
                ToastUtil.showToast("已在后台下载");
            }
        });

        view.findViewById(R.id.btn_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.content);
        // The update text is parsed as HTML, so markup in UpdateContent shows as formatting rather
        // than raw tags.
        textView.setText(Html.fromHtml(content));

        dialog.setView(view);
        dialog.show();
    }

    private void initView(Bundle savedInstanceState) {
        mSupportFragmentManager = getSupportFragmentManager();
        presenter = new ApkUpdatePresenter(this);
        mLayoutContainer = (FrameLayout) findViewById(R.id.layout_container);

        radioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        // After a restore the FragmentManager brings back the fragments it held under their tags;
        // picking them up here keeps selectTab from adding a second copy of a tab, while on a
        // fresh start all five stay null.
        if (savedInstanceState != null) {
            mHomeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(TAG1);
            mMsgFragment = (MsgFragment) getSupportFragmentManager().findFragmentByTag(TAG2);
            mDonationFragment = (LoveDonationFragment) getSupportFragmentManager().findFragmentByTag(TAG3);
            mMallFragment = (MallFragment) getSupportFragmentManager().findFragmentByTag(TAG4);
            mMineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(TAG5);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside these five cases switches nothing.
                switch (checkedId) {
                    case R.id.home:
                        selectTab(0);
                        break;
                    case R.id.msg:
                        selectTab(1);
                        break;
                    case R.id.donation:
                        selectTab(2);
                        break;
                    case R.id.mall:
                        selectTab(3);
                        break;
                    case R.id.mine:
                        selectTab(4);
                        break;
                }
            }
        });
        // Checking Home fires the listener, so the first screen goes through selectTab(0) like a
        // tap; check does nothing when the button is already checked, and the listener must be set
        // before this line.
        radioGroup.check(R.id.home);
        presenter.checkUpdate("android");
        // The posted Integer is the RadioGroup child index; checking that button runs selectTab
        // through the listener, so it must be 0 to 4 in the same order as the switch.
        mTabDisposable = RxBus.getInstance()
                .toObservable(Integer.class)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(integer);
                        radioButton.setChecked(true);
                    }
                });
    }

    /**
     * Builds one transaction per switch. For example, going first from Home to tab 2 hides Home,
     * adds the donation fragment under TAG3, commits and sets mCurrentTab to 2; going back to 0
     * later only hides the donation fragment and shows Home.
     */
    private void selectTab(int position) {
        FragmentTransaction fragmentTransaction = mSupportFragmentManager.beginTransaction();
        // Hiding every added fragment first leaves only the chosen one visible; fragments never
        // added are skipped.
        hide(fragmentTransaction);
        switch (position) {
            case 0:
                if (mHomeFragment == null) {
                    mHomeFragment = HomeFragment.getInstance();
                    // Added with its tag so initView can find it again after a restore.
                    fragmentTransaction.add(mLayoutContainer.getId(), mHomeFragment, TAG1);
                } else {
                    fragmentTransaction.show(mHomeFragment);
                }
                break;
            case 1:
                if (mMsgFragment == null) {
                    mMsgFragment = MsgFragment.getInstance();
                    fragmentTransaction.add(mLayoutContainer.getId(), mMsgFragment, TAG2);
                } else {
                    fragmentTransaction.show(mMsgFragment);
                }
                break;
            case 2:
                if (mDonationFragment == null) {
                    mDonationFragment = LoveDonationFragment.getInstance();
                    fragmentTransaction.add(mLayoutContainer.getId(), mDonationFragment, TAG3);
                } else {
                    fragmentTransaction.show(mDonationFragment);
                }
                break;
            case 3:
                if (mMallFragment == null) {
                    mMallFragment = MallFragment.getInstance();
                    fragmentTransaction.add(mLayoutContainer.getId(), mMallFragment, TAG4);
                } else {
                    fragmentTransaction.show(mMallFragment);
                }
                break;
            case 4:
                if (LoginUtil.getInstance().isLogin()) {
                    if (mMineFragment == null) {
                        mMineFragment = MineFragment.getInstance();
                        fragmentTransaction.add(mLayoutContainer.getId(), mMineFragment, TAG5);
                    } else {
                        fragmentTransaction.show(mMineFragment);
                    }
                } else {
                    // Without a login the method returns before commit. The pending hides are
                    // dropped, the current tab stays visible and its button is checked again once
                    // the RadioGroup is done with this check. onResume shows the Mine tab once the
                    // login succeeds.
                    mMineAfterLogin = true;
                    final RadioButton current = (RadioButton) radioGroup.getChildAt(mCurrentTab);
                    radioGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecking fires the listener again, so selectTab runs for the
                            // previous position and shows that tab in a fresh transaction.
                            current.setChecked(true);
                        }
                    });
                    LoginActivity.startLoginPage(this);
                    return;
                }
                break;
        }
        // commitAllowingStateLoss does not throw when the state is already saved, as when an RxBus
        // event arrives while the activity is stopped; such a change may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();
        // Updated only after a commit, so the login branch above still reads the tab that was
        // shown.
        mCurrentTab = position;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMineAfterLogin) {
            // Cleared before the login test, so a login left unfinished never switches to Mine on
            // a later resume.
            mMineAfterLogin = false;
            if (LoginUtil.getInstance().isLogin()) {
                // Mine is unchecked by now, so check fires the listener and selectTab(4) passes
                // the login test this time.
                radioGroup.check(R.id.mine);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed Home, such as the one a rotation replaces, no longer switches tabs.
        mTabDisposable.dispose();
    }

    private void hide(FragmentTransaction fragmentTransaction) {
        if (mHomeFragment != null && mHomeFragment.isAdded()) {
            fragmentTransaction.hide(mHomeFragment);
        }
        if (mMsgFragment != null && mMsgFragment.isAdded()) {
            fragmentTransaction.hide(mMsgFragment);
        }
        if (mDonationFragment != null && mDonationFragment.isAdded()) {
            fragmentTransaction.hide(mDonationFragment);
        }
        if (mMallFragment != null && mMallFragment.isAdded()) {
            fragmentTransaction.hide(mMallFragment);
        }
        if (mMineFragment != null && mMineFragment.isAdded()) {
            fragmentTransaction.hide(mMineFragment);
        }
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows it.
     */
    private long firstTime;

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Integer division counts whole seconds and the test needs more than 2: a second press
        // 2999 ms later gives 2 and finishes, while 3000 ms gives 3, shows the hint again and
        // restarts the window.
        if ((secondTime - firstTime) / 1000 > 2) {
            ToastUtil.showToast("再按一次退出!");
            firstTime = secondTime;
        } else {
            finish();
        }
    }
}
