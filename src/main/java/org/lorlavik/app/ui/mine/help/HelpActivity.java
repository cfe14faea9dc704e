/*
 * Collects a help request (name, phone, description) and hands it to HelpPresenter, which posts it
 * and reports back through the HelpContract.View callbacks this activity implements. The submit
 * button's enabled state follows typing in the three fields, and input is checked locally before
 * anything is sent, so a request only reaches the presenter once all three checks pass. Loading,
 * success and failure feedback is shown as a progress state or a toast.
 */
package org.lorlavik.app.ui.mine.help;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.ToastUtil;
import org.lorlavik.app.util.ValideUtil;

public class HelpActivity extends BaseActivity implements TextWatcher, HelpContract.View {
    private HelpPresenter presenter;
    private NavToolBar navToolBar;
    private EditText nameEdit, phoneEdit, contentEdit;
    private Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initView();
    }

    private void initView() {
        // The presenter keeps this activity as its view, so its results come back to showLoading,
        // onSuccess and onFail below.
        presenter = new HelpPresenter(this);
        navToolBar = (NavToolBar) findViewById(R.id.nav);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        btn = (Button) findViewById(R.id.btn);

        // All three fields share this activity as listener, so afterTextChanged cannot tell which
        // field changed.
        nameEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        contentEdit.addTextChangedListener(this);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();

                // Values are trimmed first, so "  A " counts as one character and is rejected,
                // while "Al" passes; the checks run in order and stop at the first failure with
                // its own toast.
                if (name.length() < 2) {
                    ToastUtil.showToast("姓名至少两个字符");
                    return;
                }
                if (!ValideUtil.isMobilePhone(phone)) {
                    ToastUtil.showToast("手机号码错误");
                    return;
                }
                if (content.length() == 0) {
                    ToastUtil.showToast("求助内容不能为空");
                    return;
                }

                // Only reached after all three checks pass; the logged-in user's id goes with the
                // request.
                presenter.submit(Integer.valueOf(LoginUtil.getInstance().getUserId()), name, phone, content);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The button follows the length of whichever field was edited last: typing "ab" in the
        // name enables it, and clearing the content field to empty disables it again even if the
        // name still has two characters.
        btn.setEnabled(editable.length() > 1);
    }

    @Override
    public void showLoading() {
        // Shows the base activity's loading state with the text "Submitting...".
        super.showLoading("提交中...");
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast("提交成功");
    }

    @Override
    public void onFail(String msg) {
        ToastUtil.showToast(msg);
    }
}
