/*
 * Shows base qualification entries in a RecyclerView. setBaseQualificationList keeps the given
 * list and redraws it, and each row binds the entry's Title and loads its PictureUrl image. It
 * uses the same row layout and FundBaseQualifyViewHolder as BasePartnerAdapter and differs only in
 * which fields it reads.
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
import org.lorlavik.app.bean.BaseQualificationInfo;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.fund.FundBaseQualifyViewHolder;
import org.lorlavik.app.util.ImageUtil;

public class FundBaseQualifyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context mContext;
    private List<BaseQualificationInfo.BaseQualification> baseQualificationList;


    public FundBaseQualifyAdapter(Context context) {
        this.mContext = context;
    }

    public void setBaseQualificationList(List<BaseQualificationInfo.BaseQualification> baseQualificationList) {
        this.baseQualificationList = baseQualificationList;
        // The whole list is swapped, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list is set, or while it is set to null.
        return baseQualificationList == null ? 0 : baseQualificationList.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every holder made here is a FundBaseQualifyViewHolder, which lets the bind step cast
        // without a type check.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_basequalify_item_layout, null, false);
        return new FundBaseQualifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        FundBaseQualifyViewHolder fundBaseQualifyViewHolder = (FundBaseQualifyViewHolder) baseViewHolder;
        // Title fills the holder's text and PictureUrl is loaded into its image view for the entry
        // at this position.
        fundBaseQualifyViewHolder.setData(baseQualificationList.get(i).Title);
        ImageUtil.loadImg(this.mContext,baseQualificationList.get(i).PictureUrl,fundBaseQualifyViewHolder.imageView);
    }
}
