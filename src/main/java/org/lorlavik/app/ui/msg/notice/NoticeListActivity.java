/*
 * Hosts the notice screens in the R.id.fragment container. init puts in the detail fragment when
 * the launching intent carries an "id" extra, and the list fragment otherwise. It then subscribes
 * on RxBus to NoticeList.NoticeDetailInfo items, which the list posts on tap, and swaps in a
 * detail fragment for each one. onDestroy ends that subscription.
 */
package org.lorlavik.app.ui.msg.notice;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.NoticeList;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.RxBus;

public class NoticeListActivity extends BaseActivity {
    private static final String TAG = "NoticeListActivity";
    private int noticeid = 0;
    private NavToolBar navToolBar;
    private Disposable noticeDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        init();
    }

    private BaseFragment mBaseFragment;
    private FragmentManager mFragmentManager;

    private void init() {
        navToolBar = findViewById(R.id.nav);
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        // The same manager is used by the RxBus handler below for later swaps.
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // -1 marks a missing extra. Example: an intent with id 12 opens the detail fragment for
        // notice 12.
        if (getIntent().getIntExtra("id", -1) != -1) {
            mBaseFragment = new NoticeDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", getIntent().getIntExtra("id", 0));
            mBaseFragment.setArguments(bundle);
        } else {
            mBaseFragment = new NoticeFragment();
        }
        // A recreated screen keeps the fragment restored from its saved state.
        if (mFragmentManager.findFragmentById(R.id.fragment) == null) {
            transaction.add(R.id.fragment, mBaseFragment);
            transaction.commit();
        }
        noticeDisposable = RxBus.getInstance().
                toObservable(NoticeList.NoticeDetailInfo.class).
                subscribe(new Consumer<NoticeList.NoticeDetailInfo>() {
                    @Override
                    public void accept(NoticeList.NoticeDetailInfo noticeDetailInfo) {
                        // Each posted item replaces the current fragment with a new detail
                        // fragment for that item's Id.
                        mBaseFragment = new NoticeDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", noticeDetailInfo.Id);
                        mBaseFragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment, mBaseFragment);
                        // commitAllowingStateLoss lets the switch run even after the activity's
                        // state has been saved, in which case the switch can be lost on restore.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen must not act on later taps.
        noticeDisposable.dispose();
    }
}
