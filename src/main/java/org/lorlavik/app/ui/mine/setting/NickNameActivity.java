/*
 * Edits the user's nickname, starting from the value passed in the nickname intent extra. Save
 * trims the input and rejects an empty name. It then keeps the name in the nickName field and asks
 * NickNamePresenter to update it for the logged-in user id. On success the kept name is posted on
 * RxBus as an UpdateUserMessage, and the activity stays open.
 */
package org.lorlavik.app.ui.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.message.UpdateUserMessage;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.RxBus;
import org.lorlavik.app.util.ToastUtil;

public class NickNameActivity extends BaseActivity implements NickNameContract.View {
    private NickNamePresenter presenter;
    private EditText editText;
    private NavToolBar navToolBar;
    private String nickName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        iniView();
    }

    private void iniView() {
        editText=findViewById(R.id.edit);
        navToolBar=findViewById(R.id.nav);
        presenter=new NickNamePresenter(this);

        // This local shadows the field. The field is set only when saving, so onSuccess reports
        // the name that was sent.
        String nickName=getIntent().getStringExtra("nickname");
        editText.setText(nickName);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName=editText.getText().toString().trim();
                if(nickName==null||nickName.length()==0){
                    ToastUtil.showToast("昵称不能为空");
                    return;
                }
                NickNameActivity.this.nickName=nickName;
                // The stored user id must be decimal integer text, because Integer.parseInt throws
                // NumberFormatException otherwise.
                presenter.updateUserNickName(Integer.parseInt(LoginUtil.getInstance().getUserId()),nickName);
            }
        });
    }

    @Override
    public void showLoading() {
        super.showLoading("保存中...");
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast("修改成功");
        UpdateUserMessage message=new UpdateUserMessage();
        message.nickName=nickName;
        RxBus.getInstance().post(message);
    }

    @Override
    public void onFail(String message) {
        ToastUtil.showToast("修改失败:"+message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.onDetach();
        }
    }
}
