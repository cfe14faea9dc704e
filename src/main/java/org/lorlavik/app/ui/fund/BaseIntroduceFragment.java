/*
 * Shows the fund introduction as HTML in a WebView. Once its view exists, it builds a
 * FundPresenter for itself and asks for the introduction. The presenter later calls
 * setBaseIntroduce on the main thread with the fetched data.
 */
package org.lorlavik.app.ui.fund;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.BaseIntroduce;
import org.lorlavik.app.ui.BaseFragment;

public class BaseIntroduceFragment extends BaseFragment implements IFundContract.IBaseIntroduce {

    /**
     * Created once with the class, so getInstance always hands out this same fragment object.
     */
    private static final BaseIntroduceFragment mBaseIntroduceFragment = new BaseIntroduceFragment();

    public static BaseIntroduceFragment getInstance(){
        return mBaseIntroduceFragment;
    }

    private FundPresenter mFundPresenter;
    private WebView webview;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webview = view.findViewById(R.id.webview);
        mFundPresenter = new FundPresenter(this);
        mFundPresenter.getBaseIntroduce();
    }

    @Override
    public void setBaseIntroduce(BaseIntroduce.BaseIntroduceinfo baseIntroduceinfo) {
        // The introduction text is rendered as HTML with an empty base URL and no history URL.
        webview.loadDataWithBaseURL("", baseIntroduceinfo.Introduce, "text/html", "utf8", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fund_layout;
    }
}
