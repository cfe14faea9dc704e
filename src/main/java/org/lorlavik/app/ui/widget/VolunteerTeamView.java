/*
 * Shows volunteer team entries as a single-column list inside a relative layout. All three
 * constructors funnel into the three-argument one, which creates the adapter before inflating the
 * layout, so the adapter exists when the recycler view is wired up. Callers then push data through
 * setTeamList, which hands it straight to that adapter.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.VolunteerIndexInfo;
import org.lorlavik.app.ui.adapter.VolunteerIndexTeamAdapter;

public class VolunteerTeamView extends RelativeLayout {
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * Created once per view and kept for the view's life, so each setTeamList call feeds the same
     * adapter.
     */
    private VolunteerIndexTeamAdapter volunteerIndexTeamAdapter;
    public VolunteerTeamView(Context context) {
        this(context,null,0);
    }

    public VolunteerTeamView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VolunteerTeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        // Must run before initView, because initView attaches this adapter to the recycler view.
        volunteerIndexTeamAdapter=new VolunteerIndexTeamAdapter(mContext);
        initView();
    }

    /**
     * 设置志愿者组织列表
     * @param infolist
     */
    public void setTeamList(List<VolunteerIndexInfo.TDTeamListModelinfo> infolist){
        volunteerIndexTeamAdapter.setData(infolist);
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.volunteer_index_team_layout,this );
        recyclerView=findViewById(R.id.recyclerview);
        // A grid with a span count of 1 lays the items out as one column.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(volunteerIndexTeamAdapter);
    }

}
