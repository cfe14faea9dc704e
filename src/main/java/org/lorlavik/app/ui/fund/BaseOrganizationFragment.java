/*
 * Shows the fund's organization text as HTML in a WebView. onViewCreated creates a FundPresenter
 * bound to this fragment and requests the data, and setBaseOrganization receives it on the main
 * thread and loads it.
 */
package org.lorlavik.app.ui.fund;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.BaseOrganizationInfo;
import org.lorlavik.app.ui.BaseFragment;

public class BaseOrganizationFragment extends BaseFragment implements IFundContract.IBaseOrganization {

    /**
     * Single shared instance; every getInstance call returns it.
     */
    private static final BaseOrganizationFragment mBaseOrganizationFragment = new BaseOrganizationFragment();

    public static BaseOrganizationFragment getInstance(){
        return mBaseOrganizationFragment;
    }

    private FundPresenter mFundPresenter;
    private WebView webView;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webview);

        mFundPresenter = new FundPresenter(this);
        mFundPresenter.getBaseOrganization();
    }

    @Override
    public void setBaseOrganization(BaseOrganizationInfo.BaseOrganization baseOrganization) {
        webView.loadDataWithBaseURL("", baseOrganization.Organization, "text/html", "utf8", null);
    }

    @Override
    protected int getLayoutId() {
        // Same layout as the introduction page, which supplies the webview child looked up above.
        return R.layout.fragment_fund_layout;
    }
}
