/*
 * Switcher among four donation categories. Each of the four clickable layouts stores its category
 * in status and passes it to the OnSwitchClick callback, if one is set. Because status is static,
 * every instance shares it, and a newly created holder's getStatus reports the last choice made
 * through any instance, starting at LOVE_PROJECTS.
 */
package org.lorlavik.app.ui.adapter.viewholder.home;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

/**
 * 选择 爱心项目、爱心基金、爱心物品、爱心站点
 */
public class LoveDonationViewHolder extends BaseViewHolder {


    private LinearLayout donationProjectType;
    private LinearLayout loveProjectLinear;
    private ImageView loveProjectImg;
    private TextView loveProjectText;
    private LinearLayout loveFundLinear;
    private ImageView loveFundImg;
    private TextView loveFundText;
    private LinearLayout loveGoodsLinear;
    private LinearLayout loveSiteLinear;


    /**
     * Static, so it holds one value across all instances for as long as the class stays loaded.
     */
    private static CURRENT_STATUS status = CURRENT_STATUS.LOVE_PROJECTS;// 当前状态

    public enum CURRENT_STATUS {
        LOVE_PROJECTS,  // 爱心项目
        LOVE_FUND,       // 爱心基金
        LOVE_GOODS,      // 爱心物品
        LOVE_SITE        // 爱心站点
    }

    private OnSwitchClick onSwitchClick;

    public LoveDonationViewHolder(@NonNull View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View view) {
        donationProjectType = view.findViewById(R.id.donation_project_type);
        loveProjectLinear = view.findViewById(R.id.love_project_linear);
        loveProjectImg = view.findViewById(R.id.love_project_img);
        loveProjectText = view.findViewById(R.id.love_project_text);
        loveProjectLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the callback runs, so getStatus called inside the callback already
                // returns the new category.
                status = CURRENT_STATUS.LOVE_PROJECTS;
                switchStatus(status);
            }
        });
        loveFundLinear = view.findViewById(R.id.love_fund_linear);
        loveFundImg = view.findViewById(R.id.love_fund_img);
        loveFundText = view.findViewById(R.id.love_fund_text);
        loveFundLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = CURRENT_STATUS.LOVE_FUND;
                switchStatus(status);
            }
        });
        loveGoodsLinear = view.findViewById(R.id.love_goods_linear);
        loveGoodsLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = CURRENT_STATUS.LOVE_GOODS;
                switchStatus(status);
            }
        });
        loveSiteLinear = view.findViewById(R.id.love_site_linear);
        loveSiteLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = CURRENT_STATUS.LOVE_SITE;
                switchStatus(status);
            }
        });
    }

    /**
     * The parameter shadows the static field; at every call site both hold the same value. With no
     * callback set, the click still changes status.
     */
    private void switchStatus(CURRENT_STATUS status) {
        if (onSwitchClick != null) {
            onSwitchClick.click(status);
        }
    }

    public CURRENT_STATUS getStatus() {
        return status;
    }


    /**
     * Only one callback is kept; a later call replaces it, and null stops notifications.
     */
    public void setOnSwitchClick(OnSwitchClick switchClick) {
        this.onSwitchClick = switchClick;
    }

    public interface OnSwitchClick {
        void click(CURRENT_STATUS status);
    }
}
