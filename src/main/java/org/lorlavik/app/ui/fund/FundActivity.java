/*
 * Hosts the fund section in one fragment container. It opens on the main fund page, then listens
 * on RxBus for FundEvent and swaps in one of four detail pages by event id. Each page comes from
 * its class's getInstance, so repeated events reuse the same fragment objects. The subscription
 * lives from onCreate until onDestroy disposes it.
 */
package org.lorlavik.app.ui.fund;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.util.RxBus;

public class FundActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund);

        mFundMainFragment = FundMainFragment.getInstance();
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // Only the first page is added, and only on a fresh start: a restored screen gets its
        // pages back from the fragment manager. Every later change replaces whatever occupies the
        // container.
        if (savedInstanceState == null) {
            mFragmentTransaction.add(R.id.fragment, mFundMainFragment);
        }
        mFragmentTransaction.commit();
        // Subscribed after the first page's transaction is committed; the events posted by the
        // main page's clicks arrive here.
        mFundEventDisposable = RxBus.getInstance().toObservable(FundEvent.class)
                .subscribe(new Consumer<FundEvent>() {
                    @Override
                    public void accept(FundEvent fundEvent) throws Exception {
                        // A fresh transaction per event, because a committed FragmentTransaction
                        // cannot be committed again.
                        mFragmentTransaction = mFragmentManager.beginTransaction();
                        // The ids match the main page's clicks: 0 is the introduction, 1 the
                        // qualifications, 2 the organization and 3 the partners. Any other id
                        // reaches the commit with an empty transaction and changes nothing.
                        switch (fundEvent.getId()) {
                            case 0:
                                mBaseIntroduceFragment = BaseIntroduceFragment.getInstance();
                                mFragmentTransaction.replace(R.id.fragment, mBaseIntroduceFragment);
                                break;
                            case 1:
                                mBaseQualificationFragment = BaseQualificationFragment.getInstance();
                                mFragmentTransaction.replace(R.id.fragment, mBaseQualificationFragment);
                                break;
                            case 2:
                                mBaseOrganizationFragment = BaseOrganizationFragment.getInstance();
                                mFragmentTransaction.replace(R.id.fragment, mBaseOrganizationFragment);
                                break;
                            case 3:
                                mBasePartnerFragment = BasePartnerFragment.getInstance();
                                mFragmentTransaction.replace(R.id.fragment, mBasePartnerFragment);
                                break;
                        }
                        // Tolerates an event that arrives after the state is saved, where a plain
                        // commit would throw IllegalStateException. The replacement is not added
                        // to the back stack.
                        mFragmentTransaction.commitAllowingStateLoss();
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen must not act on later events.
        mFundEventDisposable.dispose();
    }

    private FundMainFragment mFundMainFragment;
    //基金信息
    private BaseIntroduceFragment mBaseIntroduceFragment;
    //基金资质
    private BaseQualificationFragment mBaseQualificationFragment;
    //基金构成
    private BaseOrganizationFragment mBaseOrganizationFragment;
    //基金合作方
    private BasePartnerFragment mBasePartnerFragment;


    private FragmentManager mFragmentManager;
    /**
     * Reassigned for every event; only the transaction just begun is valid to use.
     */
    private FragmentTransaction mFragmentTransaction;
    private Disposable mFundEventDisposable;

}
