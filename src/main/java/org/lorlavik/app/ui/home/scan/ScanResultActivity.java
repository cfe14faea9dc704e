package org.lorlavik.app.ui.home.scan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.ToastUtil;

/**
 * 扫码结果展示页
 */
public class ScanResultActivity extends BaseActivity {

    private NavToolBar navToolBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);

        initView();
    }

    private void initView() {
        navToolBar = findViewById(R.id.nav_code);
        navToolBar.showBottomLine(true);
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.mWebView);

        //设置WebView属性，能够执行Javascript脚本
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        setting.setDisplayZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        // The custom client is what ends the loading indicator started below.
        webView.setWebViewClient(new MyWebViewClient());

        String result = getIntent().getStringExtra("result");
        if ((result !=null && result.startsWith("http://")) || (result !=null && result.startsWith("https://"))) {
            showLoading();
            webView.loadUrl(result);
        } else {
            // htmlEncode makes markup such as "<b>" display literally instead of rendering.
            // String.valueOf makes a missing extra display as "null".
            String htmlRes = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "\t<meta charset=\"utf-8\">\n" +
                    "\t<title></title>\n" +
                    "</head>\n" +
                    "<body>\n\n" + TextUtils.htmlEncode(String.valueOf(result)) + "</body>\n" +
                    "</html>";
            webView.loadDataWithBaseURL(htmlRes, htmlRes, "text/html", "utf-8", null);
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures show a toast and also hide the indicator, since onPageFinished is not
            // relied on to clear it.
            ToastUtil.showToast("页面加载失败!");
            hideLoading();
        }
    }
}
