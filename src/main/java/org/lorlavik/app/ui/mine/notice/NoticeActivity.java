/*
 * Entry screen for notices: the back button closes it, and its two rows open the system notice
 * list and the activity notice list.
 */
package org.lorlavik.app.ui.mine.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.widget.NavToolBar;

public class NoticeActivity extends BaseActivity {
    private NavToolBar navToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
    }

    private void initView() {
        navToolBar = (NavToolBar) findViewById(R.id.nav);
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        // The sys_msg row opens SysNoticeActivity; no extras are passed.
        findViewById(R.id.sys_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NoticeActivity.this, SysNoticeActivity.class));
            }
        });
        // The act_msg row opens ActNoticeActivity, which shares the same layout and adapter.
        findViewById(R.id.act_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NoticeActivity.this, ActNoticeActivity.class));
            }
        });
    }
}
