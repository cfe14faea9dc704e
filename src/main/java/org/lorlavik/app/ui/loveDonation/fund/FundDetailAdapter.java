/*
 * Adapts a fund's project list to the horizontal strip of cards on the fund detail screen.
 * setProjectList swaps in a new list and redraws every card. Each holder fills its card from the
 * project at the bound position: name, picture, amount raised, donor count and a progress bar with
 * a percentage. Tapping a card opens that project's donation detail screen using the project's Id.
 */
package org.lorlavik.app.ui.loveDonation.fund;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.fund.FundProject;
import org.lorlavik.app.ui.loveDonation.detail.DonateDetailActivity;
import org.lorlavik.app.util.ImageUtil;

/**
 * 慈善基金会详情适配器
 */

public class FundDetailAdapter extends RecyclerView.Adapter{

    private final Context mContext;

    /**
     * Held by reference as given; null until the first setProjectList, and while null the adapter
     * shows no cards.
     */
    private List<FundProject.Project> mProjectList;

    public FundDetailAdapter(Context context){
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds and lays out the card itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_fund_project, parent, false);

        return new ProjectViewHolder(view);
    }

    /**
     * All binding work lives in the holder's setPos.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ProjectViewHolder)holder).setPos(position);
    }

    @Override
    public int getItemCount() {
        if (mProjectList != null){
            return mProjectList.size();
        }
        return 0;
    }



    /**
     * Replaces the whole list and redraws every card; no per-item change events are sent.
     */
    public void setProjectList(List<FundProject.Project> projectList){
        this.mProjectList = projectList;
        notifyDataSetChanged();
    }


    class ProjectViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvProject;

        private final TextView mTvProjectName, mTvMoney, mTvPeople, mTvProgress;

        private final ProgressBar mProgressBar;

        /**
         * Records the last bound position; the click handler reads the live adapter position
         * instead.
         */
        private int mPos;

        public ProjectViewHolder(@NonNull View itemView) {
            super(itemView);

            mIvProject = (ImageView)itemView.findViewById(R.id.iv_project);
            mTvProjectName = (TextView)itemView.findViewById(R.id.tv_project_name);
            mTvMoney = (TextView)itemView.findViewById(R.id.tv_money);
            mTvPeople = (TextView)itemView.findViewById(R.id.tv_people);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress_horizontal);
            mTvProgress = (TextView) itemView.findViewById(R.id.tv_progress);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position at click time, not the bound mPos, so the click follows
                    // the item's current position. A row whose position is not known yet (the
                    // list was just replaced) takes no click.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FundProject.Project project = mProjectList.get(getAdapterPosition());
                    DonateDetailActivity.startDetailActivity(mContext, project.Id);
                }
            });
        }


        public void setPos(int pos){
            this.mPos = pos;

            // Skips filling the card when the list is null, shorter than the position, or holds a
            // null project at that spot. The views then keep whatever they showed before.
            if (mProjectList != null && mProjectList.size() > pos){
                FundProject.Project project = mProjectList.get(pos);
                if(project != null){
                    mTvProjectName.setText(project.Name);
                    ImageUtil.loadImg(mContext, project.PictureUrl, mIvProject);
                    // Amount and donor count are shown with a currency or people suffix appended
                    // to the raw number.
                    mTvMoney.setText(project.AlreadyAmount + "元");
                    mTvPeople.setText(project.DonationNumber + "人");
                    // Scale is a fraction, taken to hundredths of a percent: 0.07 gives the text
                    // "7.0%", 0.5 gives progress 50 and "50.0%". The int cast truncates, so
                    // 0.257 gives progress 25.
                    mProgressBar.setProgress((int)(Math.round(project.Scale * 10000) / 100.0));
                    mTvProgress.setText(Math.round(project.Scale * 10000) / 100.0 + "%");
                }
            }
        }
    }
}
