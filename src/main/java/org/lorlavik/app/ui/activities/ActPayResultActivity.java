/*
 * Screen shown after payment. The toolbar's left button closes it, and the back button starts
 * HomeActivity in a new, cleared task.
 */
package org.lorlavik.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.widget.NavToolBar;

public class ActPayResultActivity extends BaseActivity {

    private NavToolBar navToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_pay_result);
        initView();
    }

    private void initView(){
        navToolBar  = findViewById(R.id.nav);
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            // The right toolbar button has no action on this screen.
            @Override
            public void onRightClick(View view) {

            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActPayResultActivity.this, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the task first, so HomeActivity
                // becomes its only screen and pressing back does not return to the payment flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
