/*
 * Shows base partner entries as a plain RecyclerView list. setBasePartnerList keeps the given list
 * and redraws it. Each row binds the partner's Name and loads its logo into a
 * FundBaseQualifyViewHolder inflated from the shared qualification item layout.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.BasePartnerInfo;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.fund.FundBaseQualifyViewHolder;
import org.lorlavik.app.util.ImageUtil;

public class BasePartnerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context mContext;
    private List<BasePartnerInfo.BasePartner> basePartnerList;


    public BasePartnerAdapter(Context context) {
        this.mContext = context;
    }

    public void setBasePartnerList(List<BasePartnerInfo.BasePartner> basePartnerList) {
        this.basePartnerList = basePartnerList;
        // The whole list is swapped, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first set, shows no rows.
        return basePartnerList == null ? 0 : basePartnerList.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // There is a single view type, and every holder made here is a FundBaseQualifyViewHolder,
        // which is why the bind step can cast without a check.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_basequalify_item_layout, null, false);
        return new FundBaseQualifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        // Name goes to the holder's text and LogoPictureUrl is loaded into its image view, both
        // read from the entry at this position.
        FundBaseQualifyViewHolder fundBaseQualifyViewHolder = (FundBaseQualifyViewHolder) baseViewHolder;
        fundBaseQualifyViewHolder.setData(basePartnerList.get(i).Name);
        ImageUtil.loadImg(this.mContext,basePartnerList.get(i).LogoPictureUrl,fundBaseQualifyViewHolder.imageView);
    }
}
