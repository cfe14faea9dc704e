/*
 * Shows the installed version name and, on a button tap, asks the update API for the latest
 * "android" release. If the server's AppVersion is greater than the installed version code, a
 * non-cancelable dialog offers to start ApkDownloadService with the update link; otherwise a toast
 * says the app is current. Each check's subscription is added to a CompositeDisposable that
 * onDestroy disposes, so results arriving after the screen closes are not delivered.
 */
package org.lorlavik.app.ui.mine.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.ApkUpdateInfo;
import org.lorlavik.app.net.ApkUpdateApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.update.ApkDownloadService;
import org.lorlavik.app.util.ToastUtil;
import org.lorlavik.app.util.UpdateUtil;

public class AboutAppActivity extends BaseActivity {
    private TextView btnCheck;
    private TextView versionCode;
    private NavToolBar navToolBar;
    private ApkUpdateApi updateApi;
    /**
     * Collects the subscription of every check, so repeated taps all stop at onDestroy.
     */
    private final CompositeDisposable checks = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        initView();
    }

    private void initView() {
        updateApi = RetrofitManager.create(ApkUpdateApi.class);
        btnCheck = findViewById(R.id.btn_check);
        versionCode = findViewById(R.id.version_code);
        navToolBar = findViewById(R.id.nav);

        // The name is shown with a leading "V", e.g. "1.2.0" becomes "V1.2.0".
        String versionName = UpdateUtil.getVersionName(getApplicationContext());
        versionCode.setText("V" + versionName);
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs on the io scheduler and its results are delivered on the main
                // thread, so the toast and dialog code can touch the UI. Leaving the screen drops it.
                checks.add(updateApi.checkUpdate("android")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ApkUpdateInfo>() {
                            @Override
                            public void accept(ApkUpdateInfo info) throws Exception {
                                // An unsuccessful response shows nothing: no dialog and no toast.
                                if (info.isSuccess()) {
                                    int versionCode = UpdateUtil.getVersionCode(AboutAppActivity.this.getApplicationContext());

                                    // Integer version codes are compared, e.g. server 12 against
                                    // installed 11 opens the dialog, while an equal value of 11
                                    // shows the up-to-date toast.
                                    if (info.data.AppVersion > versionCode) {
                                        showUpdateDialog(info.data.AppUpdateLink, info.data.UpdateContent);
                                    } else {
                                        ToastUtil.showToast("已是最新版本!");
                                    }

                                }


                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Transport or parsing errors show their message in a toast.
                                ToastUtil.showToast("检查新版异常:" + throwable.getMessage());
                            }
                        }));
            }
        });
    }

    private void showUpdateDialog(final String url, String updateContent) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so the dialog closes only through its confirm or ignore button.
        dialog.setCancelable(false);
        View view = View.inflate(this, R.layout.update_tip_dialog, null);
        //确认按钮
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The download link is handed to the service under the "url" extra; the dialog is
                // dismissed first.
                Intent intent = new Intent(getBaseContext(), ApkDownloadService.class);
                intent.putExtra("url", url);
                startService(intent);
                ToastUtil.showToast("已在后台下载");
            }
        });

        //忽略
        view.findViewById(R.id.btn_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView content = view.findViewById(R.id.content);
        // The update text is rendered as HTML, so markup from the server shows as formatting.
        content.setText(Html.fromHtml(updateContent));
        dialog.setView(view);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes all checks still running so their callbacks no longer touch this activity.
        checks.dispose();
    }
}
