/*
 * Shows activities in two swipeable tabs, each backed by an ActTabFragment built from its tab's
 * state value. The pager's adapter looks up fragments and tabs by the same position, so both lists
 * must stay the same length and in the same order. The TabLayout is linked to the ViewPager and
 * takes its labels from the adapter's page titles, and the toolbar's left button closes the
 * screen.
 */
package org.lorlavik.app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.widget.NavToolBar;

public class ActActivity extends BaseActivity {
    /**
     * Each Tab's title and state, index-aligned with fragments; position i in both lists is the
     * same page.
     */
    private List<Tab> tabs=new ArrayList<>();
    private List<Fragment> fragments=new ArrayList<>();
    private NavToolBar nav;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);
        initView();
    }

    /**
     * Starts this screen with a plain intent and no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ActActivity.class));
    }

    private void initView() {
        nav=findViewById(R.id.nav);
        tabLayout =findViewById(R.id.mTabLayout);
        viewPager =findViewById(R.id.mViewPager);

        // Tab order decides page order; state 1 is the first page and state 2 the second.
        tabs.add(new Tab("进行中",1));
        tabs.add(new Tab("已结束",2));
        nav.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                    finish();
            }
            @Override
            public void onRightClick(View rightBtn) {
            }
        });
        // Builds exactly one fragment per tab, in tab order, which keeps fragments.size() equal to
        // tabs.size().
        for (Tab tab: tabs){
            fragments.add(ActTabFragment.newInstance(tab.state));
        }

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Reads from tabs while getCount uses fragments, so a fragment with no matching
                // tab would make this lookup fail.
                return tabs.get(position).title;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

    }

    /**
     * Non-static inner class, so each Tab also holds a reference to its enclosing activity.
     */
    public class Tab{
        private String title;
        private int state;
        public Tab(String title, int state) {
            this.title=title;
            this.state=state;
        }
    }
}
