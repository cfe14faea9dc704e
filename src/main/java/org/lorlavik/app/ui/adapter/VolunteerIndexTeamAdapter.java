/*
 * Feeds a RecyclerView with volunteer team entries. setData swaps in the list and forces a full
 * rebind, onCreateViewHolder inflates one team row per holder, and onBindViewHolder hands the
 * entry at each position to that holder's setData. Until setData is called the list is null, so
 * the adapter reports zero rows and never binds.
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
import org.lorlavik.app.bean.VolunteerIndexInfo;
import org.lorlavik.app.ui.adapter.viewholder.volunteer.VolunteerIndexTeamViewHolder;

public class VolunteerIndexTeamAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<VolunteerIndexInfo.TDTeamListModelinfo> listModelinfos;

    public VolunteerIndexTeamAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the row layout's root are not
        // applied by the inflater.
        View view = LayoutInflater.from(mContext).inflate(R.layout.volunteer_index_team_item_layout, null);
        return new VolunteerIndexTeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        VolunteerIndexTeamViewHolder viewHolder1 = (VolunteerIndexTeamViewHolder) viewHolder;
        viewHolder1.setData(listModelinfos.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps onBindViewHolder from reading the list before
        // setData has run.
        return listModelinfos == null ? 0 : listModelinfos.size();
    }

    public void setData(List<VolunteerIndexInfo.TDTeamListModelinfo> listinfos) {
        // The list is kept by reference, not copied; notifyDataSetChanged rebinds every visible
        // row against it.
        this.listModelinfos = listinfos;
        notifyDataSetChanged();
    }
}
