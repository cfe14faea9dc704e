/*
 * Settings screen that wires rows for account security, about, cache clearing and logout. It keeps
 * the nickname it forwards in step with UpdateUserMessage posts on RxBus. The nickname starts from
 * the intent extra and is replaced by any later message that carries one, so
 * AccountSecurityActivity gets the latest value. The RxBus subscription is taken during onCreate
 * through initView and released in onDestroy.
 */
package org.lorlavik.app.ui.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.message.UpdateUserMessage;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.ui.widget.SettingActionLineView;
import org.lorlavik.app.util.ClearCacheManager;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.RxBus;

/**
 * The settings page, opened by gzfp://page.gzfp/setting/normal from the Mine tab with the user's
 * "nickname" extra, which it hands on to AccountSecurityActivity.
 */
public class SettingActivity extends BaseActivity {
    private SettingActionLineView clearCacheView;
    private String nickName;
    private Disposable updateUserDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        NavToolBar navToolBar = findViewById(R.id.nav);
        clearCacheView = findViewById(R.id.clear_cache);
        // Null when the caller gave no extra; it is then passed on unchanged.
        nickName = getIntent().getStringExtra("nickname");

        // The subtitle shows the cache size as it was when the screen opened; only the clear
        // handler refreshes it.
        clearCacheView.setRightSubTitle(ClearCacheManager.getClearSize());

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });

        findViewById(R.id.account_security).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AccountSecurityActivity.class);
                intent.putExtra("nickname", nickName);
                startActivity(intent);
            }
        });

        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutAppActivity.class));
            }
        });

        clearCacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is read again right after clearCache returns, so the subtitle shows
                // what it reports as left.
                ClearCacheManager.clearCache();
                clearCacheView.setRightSubTitle(ClearCacheManager.getClearSize());
            }
        });

        // Back to the Home tab: HomeActivity selects the tab whose position is posted.
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is cleared before the post, so a subscriber reacting to the tab
                // switch already finds the user logged out.
                LoginUtil.getInstance().logout();
                RxBus.getInstance().post(0);
                finish();
            }
        });

        // A nickname changed in NickNameActivity is the one to hand on next time.
        updateUserDisposable = RxBus.getInstance().toObservable(UpdateUserMessage.class).subscribe(new Consumer<UpdateUserMessage>() {
            @Override
            public void accept(UpdateUserMessage message) throws Exception {
                // A message with no nickname leaves the current value in place instead of blanking
                // it.
                if (message.nickName != null) {
                    nickName = message.nickName;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen no longer takes updates.
        updateUserDisposable.dispose();
    }
}
