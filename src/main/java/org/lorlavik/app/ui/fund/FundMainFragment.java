/*
 * Main fund page with four tappable sections. Each tap posts a new FundEvent on RxBus carrying
 * that section's id. FundActivity, which subscribes to the event, then replaces this page with the
 * matching detail page. The page itself holds no data and makes no requests.
 */
package org.lorlavik.app.ui.fund;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.util.RxBus;

/**
 * 基金首页
 */
public class FundMainFragment extends BaseFragment {

    /**
     * Created once with the class; getInstance returns it each time.
     */
    private static final FundMainFragment ourInstance = new FundMainFragment();

    public static FundMainFragment getInstance() {
        return ourInstance;
    }

    private LinearLayout foudinfo, foudorgper, foudorg, foudlove;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        foudinfo = view.findViewById(R.id.linearlayout_foudinfo);
        foudorgper = view.findViewById(R.id.linearlayout_orgper);
        foudorg = view.findViewById(R.id.linearlayout_org);
        foudlove = view.findViewById(R.id.linearlayout_love);
        // Id 0 opens the introduction page in FundActivity.
        foudinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new event per tap, so no event object is shared between posts.
                FundEvent fundEvent = new FundEvent();
                fundEvent.setId(0);
                RxBus.getInstance().post(fundEvent);
            }
        });
        // foudorg sends id 1, which FundActivity maps to the qualification page.
        foudorg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundEvent fundEvent = new FundEvent();
                fundEvent.setId(1);
                RxBus.getInstance().post(fundEvent);
            }
        });
        // foudorgper sends id 2, the organization page.
        foudorgper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundEvent fundEvent = new FundEvent();
                fundEvent.setId(2);
                RxBus.getInstance().post(fundEvent);
            }
        });
        // foudlove sends id 3, the partner page.
        foudlove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundEvent fundEvent = new FundEvent();
                fundEvent.setId(3);
                RxBus.getInstance().post(fundEvent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_foud_main_layout;
    }

}
