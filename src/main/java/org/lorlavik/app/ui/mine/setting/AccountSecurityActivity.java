/*
 * Shows the account's phone, nickname and password status, and each row opens the screen that
 * changes that value; a bound phone leads to changing it and an unbound one leads to binding it.
 * The nickname comes from the "nickname" intent extra, and the others come from LoginUtil. A
 * subscription to UpdateUserMessage on RxBus, made in initView, updates the rows when other
 * screens post changes, and onDestroy disposes it.
 */
package org.lorlavik.app.ui.mine.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.message.UpdateUserMessage;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.ui.widget.SettingActionLineView;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.RxBus;
import org.lorlavik.app.util.ValideUtil;

public class AccountSecurityActivity extends BaseActivity {

    private NavToolBar navToolBar;
    private SettingActionLineView phoneView;
    private SettingActionLineView nickNameView;
    private SettingActionLineView passwordView;
    /**
     * Set in initView during onCreate and disposed in onDestroy.
     */
    private Disposable updateUserDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        initView();
    }

    private void initView() {
        navToolBar = findViewById(R.id.nav);
        phoneView = findViewById(R.id.phone);
        nickNameView = findViewById(R.id.nickname);
        passwordView = findViewById(R.id.password);

        // The phone from LoginUtil is shown in the form produced by ValideUtil.formatPhone.
        String phone = ValideUtil.formatPhone(LoginUtil.getInstance().getUserPhone());

        phoneView.setRightSubTitle(phone);
        phoneView.setRightSubTitleColor(Color.BLACK);

        // Final so the click listener can pass it on; the listener always sends this launch value,
        // even after a message has updated the row.
        final String nickName = getIntent().getStringExtra("nickname");
        nickNameView.setRightSubTitle(nickName);
        nickNameView.setRightSubTitleColor(Color.BLACK);

        // Password status depends only on LoginUtil's flag at creation; later changes arrive
        // through the bus subscription below.
        String pwdStatus = LoginUtil.getInstance().isSetPassword()? "已设置" : "未设置";
        passwordView.setRightSubTitle(pwdStatus);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });


        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Which screen opens is decided on each tap, so binding a phone changes the target
                // on the next tap.
                if (LoginUtil.getInstance().isBindPhone()){
                    startActivity(new Intent(AccountSecurityActivity.this, ChangePhoneActivity.class));
                }else {
                    startActivity(new Intent(AccountSecurityActivity.this, BindPhoneActivity.class));
                }

            }
        });

        nickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSecurityActivity.this, NickNameActivity.class);
                intent.putExtra("nickname", nickName);
                startActivity(intent);
            }
        });

        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSecurityActivity.this, SetPasswordActivity.class));
            }
        });

        // Each message field is optional: a null phone or nickname leaves that row as it is.
        updateUserDisposable = RxBus.getInstance().toObservable(UpdateUserMessage.class)
                .subscribe(new Consumer<UpdateUserMessage>() {
                    @Override
                    public void accept(UpdateUserMessage message) throws Exception {
                        if (message.phone != null){
                            phoneView.setRightSubTitle(ValideUtil.formatPhone(message.phone));
                        }
                        if (message.nickName != null){
                            nickNameView.setRightSubTitle(message.nickName);
                        }

                        // The flag can only turn the row to set; a false value never changes it
                        // back.
                        if (message.isSetPassword){
                            passwordView.setRightSubTitle("已设置");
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
