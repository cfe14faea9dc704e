/*
 * Shows the user's orders as four swipeable tabs, each an OrderTabFragment built with the tab's
 * state code. The fragments are created up front and held in a list that the pager adapter serves
 * by position, and tab titles come from the same Tab list, so both lists line up by index. The tab
 * to open first comes from the "index" intent extra.
 */
package org.lorlavik.app.ui.mine.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.widget.NavToolBar;

public class OrderListActivity extends BaseActivity {
    private NavToolBar navToolBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Titles "all", "awaiting help", "awaiting feedback" and "helped" map to state codes 0 to 3;
     * each position here is also the pager position.
     */
    private List<Tab> tabs = Arrays.asList(
            new Tab("全部", 0),
            new Tab("待帮扶", 1),
            new Tab("待回馈", 2),
            new Tab("已帮扶", 3));
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initView();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);

        navToolBar = (NavToolBar) findViewById(R.id.nav);
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        // One fragment per tab, built in tab order, so fragments.get(i) matches tabs.get(i).
        for (Tab tab : tabs
                ) {
            fragments.add(OrderTabFragment.newInstance(tab.state));
        }
        // The tabs are filled when the adapter is set below, since setupWithViewPager follows the
        // pager's adapter changes.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The same fragment instance is returned for a position each time, from the list
                // filled above.
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).title;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are kept alive; nothing is destroyed
            }
        });

        // The "index" extra must be 0 to 3; getTabAt returns null for any other value. With no
        // extra, the first tab is selected.
        int index = getIntent().getIntExtra("index", 0);
        tabLayout.getTabAt(index).select();
    }

    /**
     * Pairs a tab title with the state code passed to its fragment.
     */
    private class Tab {
        private String title;
        private int state;

        public Tab(String title, int state) {
            this.title = title;
            this.state = state;
        }
    }
}
