/*
 * Displays a news detail's pictures, one image row per PicUrl, loading each through
 * ImageUtil.loadImg into a NewsInfoPicViewHolder.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.NewDetailInfo;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.news.NewsInfoPicViewHolder;
import org.lorlavik.app.util.ImageUtil;

public class NewDetalAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before any list is set.
     */
    private List<NewDetailInfo.PicUrl> picUrllst = new ArrayList<>();

    /**
     * Swaps the list without notifying, so the caller must set it before attaching the adapter or
     * call notifyDataSetChanged itself.
     */
    public void setPicUrllst(List<NewDetailInfo.PicUrl> picUrllst) {
        this.picUrllst = picUrllst;
    }

    private Context mContext;

    public NewDetalAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        NewsInfoPicViewHolder newsInfoPicViewHolder = (NewsInfoPicViewHolder) baseViewHolder;

        // The address handed to the loader is the PicUrl's toString result.
        ImageUtil.loadImg(mContext, picUrllst.get(i).toString(), newsInfoPicViewHolder.mImageView);
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row is the same picture holder; the view type argument is ignored.
        return new NewsInfoPicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.newdetail_img_item, null));
    }

    @Override
    public int getItemCount() {
        return picUrllst.size();
    }
}
