/*
 * Shows one news item: it reads the item id from the launching Intent, fetches the detail, fills
 * the title, author, time and view count fields and renders the HTML body in a WebView. The
 * loading view opens in init and closes when the page finishes, when the page reports an error, or
 * when the request fails. The toolbar's right button shares the loaded item once write-storage
 * permission is held; otherwise it requests the permission, and onAuth resumes sharing for the
 * matching request code. ShareUtil also receives activity results and the destroy call.
 */
package org.lorlavik.app.ui.msg.news;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.NewDetailInfo;
import org.lorlavik.app.net.NewsApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.ui.PermissionActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.LogUtil;
import org.lorlavik.app.util.PermissionManager;
import org.lorlavik.app.util.ShareUtil;
import org.lorlavik.app.util.ToastUtil;

public class NewsDetailActivity extends PermissionActivity {
    private NavToolBar navToolBar;
    private static final String TAG = NewsDetailActivity.class.getSimpleName();
    public static String KEY_NEWS_ID = "newid";
    private WebView tv_content;
    private NewsApi mNewsApi;
    private NewDetailInfo mNewDetailInfo;
    private TextView newsdetail_views;
    private TextView tv_title,tv_auth,tv_createtime;
    /**
     * Request code sent with the permission request and compared in onAuth to resume sharing.
     */
    private final int SDCARD_CODE = 8;
    private int newid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // A missing extra yields 0, which is then sent as the id.
        newid = getIntent().getIntExtra(KEY_NEWS_ID,0);
        init();
    }

    public static void startNewsDetail(Context context,int id){
        Intent intent = new Intent(context,NewsDetailActivity.class);
        intent.putExtra(KEY_NEWS_ID,id);
        context.startActivity(intent);
    }

    private void init(){
        showLoading();
        navToolBar = findViewById(R.id.nav);
        navToolBar.showBottomLine(true);
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // Without write-storage permission the share waits: the request is sent with
                // SDCARD_CODE, and onAuth calls share when it receives that code.
                if (!PermissionManager.hasPermissions(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionManager.requestPermissions(NewsDetailActivity.this, SDCARD_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                share();
            }
        });
        mNewsApi = RetrofitManager.create(NewsApi.class);
        // The request starts before the views below are looked up. This works because delivery is
        // posted to the main thread and cannot run until init has returned, by which time every
        // field is assigned and blanked.
        mNewsApi.getNewsDetaiInfo(newid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NewDetailInfo>() {
            @Override
            public void accept(NewDetailInfo info) {
                mNewDetailInfo = info;
                tv_auth.setText(mNewDetailInfo.data.Author);
                tv_createtime.setText(mNewDetailInfo.data.CreateTimeDate);
                tv_title.setText(mNewDetailInfo.data.Title);
                // The count line joins the localized label, a colon and the Views value, e.g. a
                // label "Views" and a value of 120 give "Views:120".
                newsdetail_views.setText(getResources().getString(R.string.newsdetail_views) + ":" + mNewDetailInfo.data.Views);
                // Base URL and history URL are null, so the HTML is rendered from the string
                // alone; the loading view stays up until the WebViewClient below reports the page
                // finished.
                tv_content.loadDataWithBaseURL(null, mNewDetailInfo.data.Detail, "text/html", "utf8", null);
            }
                },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are logged and end the loading. The text fields keep the blanks set
                // below, and mNewDetailInfo stays null.
                LogUtil.e(TAG,"getHotNews",throwable);
                hideLoading();
            }
        });
        tv_content = findViewById(R.id.tv_content);
        WebSettings webSettings = tv_content.getSettings();
        // Every load skips the cache and goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);//support zoom
        newsdetail_views = findViewById(R.id.tv_newsdetail_views);
        tv_title = findViewById(R.id.tv_title);
        tv_auth = findViewById(R.id.tv_auth);
        tv_createtime = findViewById(R.id.tv_createtime);
        newsdetail_views.setText("");
        tv_title.setText("");
        tv_auth.setText("");
        tv_createtime.setText("");
        tv_content.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                hideLoading();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult(this,requestCode,resultCode,data);
    }

    private void share(){
        // Null when the detail request failed or has not answered yet, in which case a toast
        // replaces the share.
        if(mNewDetailInfo == null){
            ToastUtil.showToast("内容无法分享");
            return;
        }
        ShareUtil.share(this, ShareUtil.createShareWeb(mNewDetailInfo.data.ShareUrl, mNewDetailInfo.data.Title, "示例公益组织"));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is torn down when the activity ends.
        tv_content.destroy();
        ShareUtil.onDestroy(this);
    }

    @Override
    public void onAuth(int code) {
        if(code == SDCARD_CODE){
            share();
        }
    }
}
