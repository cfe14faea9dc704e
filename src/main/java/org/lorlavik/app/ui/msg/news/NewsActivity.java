/*
 * Hosts a single NewsFragment inside the R.id.fragment container, under a navigation bar whose
 * left button closes the screen. The fragment is added on first creation only, and
 * startNewsActivity is a shortcut for launching this screen from any Context.
 */
package org.lorlavik.app.ui.msg.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.widget.NavToolBar;

public class NewsActivity extends BaseActivity {
    private NavToolBar navToolBar;
    private BaseFragment mBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        navToolBar = findViewById(R.id.nav);
        // A recreated screen keeps the fragment restored from its saved state.
        if (savedInstanceState == null) {
            mBaseFragment = new NewsFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment,mBaseFragment);
            // commitAllowingStateLoss lets the commit go through even if the activity's state has
            // already been saved, at the cost of the change possibly not being restored.
            transaction.commitAllowingStateLoss();
        }
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
    }

    public static void startNewsActivity(Context context){
        context.startActivity(new Intent(context,NewsActivity.class));
    }
}
