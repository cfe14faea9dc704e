/*
 * Builds the volunteer home screen as a fixed sequence of three rows: a search box, a my-team card
 * and a list of teams. Position decides the view type in getItemViewType, and onCreateViewHolder
 * turns that type into a custom view wrapped in its holder. setMyTeamInfo and setTeamListModel
 * store their data and refresh only their own row, and onBindViewHolder then pushes that data into
 * the matching view. The search row gets no data at bind time.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import org.lorlavik.app.bean.VolunteerIndexInfo;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.SearchViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.volunteer.MyTeamViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.volunteer.TeamListViewHolder;
import org.lorlavik.app.ui.widget.EmptyView;
import org.lorlavik.app.ui.widget.SearchView;
import org.lorlavik.app.ui.widget.VolunteerMyTeamView;
import org.lorlavik.app.ui.widget.VolunteerTeamView;

public class VolunteerIndexAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private VolunteerIndexInfo.MyTeamInfo myTeamInfo;
    private List<VolunteerIndexInfo.TDTeamListModelinfo> teamListModel;
    /**
     * Read in two places: it is passed into VolunteerMyTeamView when that holder is created, and
     * it is checked on each bind before team info is pushed.
     */
    private boolean ishasteam = false;

    public VolunteerIndexAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is one of the codes from getItemViewType; for example, position 1 yields 2,
        // which maps back to MYTEAM here.
        VolunteerItemType type = VolunteerItemType.valueOf(viewType);
        switch (type) {
            case SEARCH:
                SearchView searchView = new SearchView(mContext);
                return new SearchViewHolder(searchView);
            case MYTEAM:
                VolunteerMyTeamView myTeamView = new VolunteerMyTeamView(mContext, ishasteam);
                return new MyTeamViewHolder(myTeamView);
            case TEAMLIST:
                VolunteerTeamView teamView = new VolunteerTeamView(mContext);
                return new TeamListViewHolder(teamView);
        }
        // Reached for EMPTY or an unknown code, since the switch has no EMPTY case.
        return new BaseViewHolder(new EmptyView(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyTeamViewHolder) {
            VolunteerMyTeamView view = (VolunteerMyTeamView) ((MyTeamViewHolder) holder).itemView;
            // When there is no team, the view is bound without any team info and keeps whatever
            // its constructor flag set up.
            if (ishasteam) {
                view.setMyTeamInfo(myTeamInfo);
            }
        } else if (holder instanceof TeamListViewHolder) {
            VolunteerTeamView view = (VolunteerTeamView) ((TeamListViewHolder) holder).itemView;
            // Passes the list reference as it is; it is non-null whenever this row exists, because
            // getItemCount returns 0 until it is set.
            view.setTeamList(teamListModel);
        }
    }

    public void setMyTeamInfo(VolunteerIndexInfo.MyTeamInfo model,boolean isHasteam) {
        myTeamInfo = model;
        ishasteam = isHasteam;
        // the "my team" item sits at position 1
        notifyItemChanged(1);
    }

    public void setTeamListModel(List<VolunteerIndexInfo.TDTeamListModelinfo> model) {
        teamListModel = model;
        // the team list item sits at position 2
        notifyItemChanged(2);
    }



    @Override
    public int getItemViewType(int position) {
        if (position == 0) return VolunteerItemType.SEARCH.getValue();
        if (position == 1) return VolunteerItemType.MYTEAM.getValue();
        if (position == 2) return VolunteerItemType.TEAMLIST.getValue();
        // Positions past 2 fall back to EMPTY, though getItemCount never exposes more than three
        // rows.
        return VolunteerItemType.EMPTY.getValue();
    }

    @Override
    public int getItemCount() {
        // Nothing shows until the team list is set, even if team info is known. After that, the
        // 3 fixed rows.
        return teamListModel == null ? 0 : 3;
    }

    public enum VolunteerItemType {
        EMPTY(0),
        SEARCH(1),
        MYTEAM(2),
        TEAMLIST(3);

        public final int mValue;

        VolunteerItemType(int mValue) {
            this.mValue = mValue;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * A static int overload alongside the enum's built-in valueOf(String); unknown ints map to
         * EMPTY, the same as 0.
         */
        public static VolunteerItemType valueOf(int value) {
            switch (value) {
                case 0:
                    return EMPTY;
                case 1:
                    return SEARCH;
                case 2:
                    return MYTEAM;
                case 3:
                    return TEAMLIST;
            }
            return VolunteerItemType.EMPTY;
        }

    }
}
