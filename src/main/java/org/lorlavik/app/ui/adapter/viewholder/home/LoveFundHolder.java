/*
 * Binds one love fund into a row: a thumbnail through ImageUtil, the fund name, and two labelled
 * lines for start time and named person. Views are looked up once in initView, so bind can run
 * again each time the row is recycled.
 */
package org.lorlavik.app.ui.adapter.viewholder.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.LoveFundInfo;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.util.ImageUtil;

public class LoveFundHolder extends BaseViewHolder {
    private Context context;

    private ImageView loveFundImg;
    private TextView loveFundName;
    private TextView loveStartTime;
    private TextView loveNamePerson;

    public LoveFundHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        initView(itemView);
    }

    private void initView(View view) {
        loveFundImg = view.findViewById(R.id.love_fund_img);
        loveFundName = view.findViewById(R.id.love_fund_name);
        loveStartTime = view.findViewById(R.id.love_start_time);
        loveNamePerson = view.findViewById(R.id.love_name_person);
    }

    /**
     * loveFund must be non-null, since its fields are read without a check.
     */
    public void bind(LoveFundInfo.LoveFund loveFund) {
        ImageUtil.loadImg(context, loveFund.ThumbPictureUrl, loveFundImg);
        loveFundName.setText(loveFund.FundName);
        // The fixed label is prefixed to the date; StringBuffer appends a null field as the text
        // null.
        loveStartTime.setText(new StringBuffer("成立时间:").append(loveFund.StartTimeDate));
        loveNamePerson.setText(new StringBuffer("冠名人:").append(loveFund.NamedPerson));
    }
}
