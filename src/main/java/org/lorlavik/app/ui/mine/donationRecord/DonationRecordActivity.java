/*
 * Hosts a tab bar and a pager that show five donation-record lists, one fragment per record type,
 * and the toolbar's left button closes the screen. onCreate binds the views, then initContent
 * builds two parallel lists of titles and fragments whose indexes must line up, because the pager
 * adapter reads both by position. Activity results and destruction are passed on to ShareUtil, so
 * a share flow started from the fragments reaches it through this activity.
 */
package org.lorlavik.app.ui.mine.donationRecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.adapter.MineDonationRecordViewType;
import org.lorlavik.app.ui.mine.donationRecord.component.DonationRecordFragment;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.ShareUtil;

public class DonationRecordActivity extends BaseActivity {
    private NavToolBar navToolBar;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Parallel to tabFragments: index i holds the title of the page at index i. Both lists are
     * replaced in initContent.
     */
    List<String> tabIndicators = new ArrayList<>();
    List<Fragment> tabFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_record);

        navToolBar = findViewById(R.id.nav);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        // initContent needs the view fields assigned above, since it attaches the adapter to
        // mViewPager and links mTabLayout to it.
        initContent();
        initTab();
    }

    private void initTab() {

    }

    private void initContent() {
        // Five titles, one per page. Their order must match the fragment list below, or tabs get
        // the wrong labels.
        tabIndicators = new ArrayList<>(5);
        tabIndicators.add("全部");
        tabIndicators.add("专项基金");
        tabIndicators.add("非定向捐");
        tabIndicators.add("物品捐赠");
        tabIndicators.add("场地捐赠");

        tabFragments = new ArrayList<>(5);
        // Each fragment gets its record type through its arguments. ALL makes that page merge
        // every type into one list.
        tabFragments.add(DonationRecordFragment.newInstance(MineDonationRecordViewType.ALL));
        tabFragments.add(DonationRecordFragment.newInstance(MineDonationRecordViewType.DonationRecordSpecFund));
        tabFragments.add(DonationRecordFragment.newInstance(MineDonationRecordViewType.DonationRecordNotSpecFund));
        tabFragments.add(DonationRecordFragment.newInstance(MineDonationRecordViewType.DonationRecordGoods));
        tabFragments.add(DonationRecordFragment.newInstance(MineDonationRecordViewType.DonationRecordPlace));

        // getCount comes from tabFragments, so tabIndicators needs at least as many entries or
        // getPageTitle throws an index exception.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabFragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabIndicators.get(position);
            }
        });
        // Builds one tab per pager page, labelled by getPageTitle, and keeps tab selection and
        // swiping in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so ShareUtil can handle the result of a share flow launched from this screen's
        // fragments.
        ShareUtil.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the onActivityResult forwarding: ShareUtil is also told when this activity
        // goes away.
        ShareUtil.onDestroy(this);
    }
}
