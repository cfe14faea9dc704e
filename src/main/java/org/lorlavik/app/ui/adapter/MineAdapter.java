/*
 * Builds a fixed nine-row list in which rows 1 to 4 are the user, state, record and helper views
 * and every other row is an empty placeholder view. getItemViewType turns a position into a
 * MineItemViewType code, and onCreateViewHolder turns that code back into an enum and creates the
 * matching custom view. onBindViewHolder records the position and passes data only to the user
 * row. setUserData replaces that data and redraws row 1 alone.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.lorlavik.app.bean.PersonCenterInfo;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mine.MineHelperViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mine.MineRecordViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mine.MineStateViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mine.MineUserViewHolder;
import org.lorlavik.app.ui.widget.EmptyView;
import org.lorlavik.app.ui.widget.MineHelperView;
import org.lorlavik.app.ui.widget.MineRecordView;
import org.lorlavik.app.ui.widget.MineStateView;
import org.lorlavik.app.ui.widget.MineUserView;
import org.lorlavik.app.util.LogUtil;

public class MineAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MineAdapter";
    /**
     * Row count returned by getItemCount whatever data is held, so rows 5 to 8 always fall to the
     * EMPTY type.
     */
    private final int FIX_SIZE = 9;

    private final Context mContext;
    /**
     * Null until setUserData is first called; the user row is bound with whatever value is held at
     * bind time.
     */
    private PersonCenterInfo.Data mUserInfo;


    public MineAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LogUtil.d(TAG, "onCreateViewHolder " + viewType);
        // Uses the int overload in MineItemViewType, which maps any unknown code to EMPTY, so
        // every code ends in one of the listed cases.
        MineItemViewType t = MineItemViewType.valueOf(viewType);
        switch (t) {
            case EMPTY:
                return new BaseViewHolder(new EmptyView(mContext));
            case User:
                MineUserView mineUserView = new MineUserView(mContext);
                return new MineUserViewHolder(mineUserView);
            case State:
                return new MineStateViewHolder(new MineStateView(mContext));
            case Record:
                return new MineRecordViewHolder(new MineRecordView(mContext));
            case Helper:
                return new MineHelperViewHolder(new MineHelperView(mContext));
            default:
                return new BaseViewHolder(new EmptyView(mContext));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        LogUtil.d(TAG, "onBindViewHolder " + position);
        if (viewHolder instanceof BaseViewHolder) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            // Recorded on every holder of the BaseViewHolder type before any row-specific binding.
            baseViewHolder.setPosition(position);
        }
        if (viewHolder instanceof MineUserViewHolder) {
            MineUserView view = (MineUserView) viewHolder.itemView;
            // The field is re-read on each bind, which is how the notifyItemChanged(1) in
            // setUserData makes new data appear.
            view.setUserInfo(mUserInfo);
        } else if (viewHolder instanceof MineStateViewHolder) {
            MineStateView stateView = (MineStateView) viewHolder.itemView;
        } else if (viewHolder instanceof MineRecordViewHolder) {
            MineRecordView recordView = (MineRecordView) viewHolder.itemView;
        } else if (viewHolder instanceof MineHelperViewHolder) {
            MineHelperView helperView = (MineHelperView) viewHolder.itemView;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        LogUtil.d(TAG, "onAttachedToRecyclerView" + recyclerView);
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager ll = recyclerView.getLayoutManager();
        // The cast requires the RecyclerView to use a GridLayoutManager or none at all; any other
        // manager throws ClassCastException here.
        GridLayoutManager glm = (GridLayoutManager) ll;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 1 to 4 map straight onto codes 1 to 4; position 0 and every position from 5 up
        // get EMPTY, e.g. position 6 gives code 0.
        if (position == 0) {
            return MineItemViewType.EMPTY.getValue();
        } else if (position == 1) {
            return MineItemViewType.User.getValue();
        } else if (position == 2) {
            return MineItemViewType.State.getValue();
        } else if (position == 3) {
            return MineItemViewType.Record.getValue();
        } else if (position == 4) {
            return MineItemViewType.Helper.getValue();
        } else {
            return MineItemViewType.EMPTY.getValue();
        }
    }

    @Override
    public int getItemCount() {
        return FIX_SIZE;
    }

    public void setUserData(PersonCenterInfo.Data user) {
        this.mUserInfo = user;
        // Index 1 must stay in step with the User position in getItemViewType; only that row is
        // rebound.
        notifyItemChanged(1);
    }
}
