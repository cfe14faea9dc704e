/*
 * Shows the user's volunteer team card, or a create-team prompt when the user has no team; the
 * choice is made once, at construction, from ishasteam. setMyTeamInfo fills in the team name,
 * captain, slogan, avatar and member list, and stores the team id in a shared VolunteerEvent. The
 * create button and the two detail controls post VolunteerEvent objects to RxBus instead of acting
 * themselves.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.VolunteerIndexInfo;
import org.lorlavik.app.ui.adapter.MyTeammemberAdapter;
import org.lorlavik.app.ui.msg.volunteer.CircleImageView;
import org.lorlavik.app.ui.msg.volunteer.VolunteerEvent;
import org.lorlavik.app.util.ImageUtil;
import org.lorlavik.app.util.RxBus;

public class VolunteerMyTeamView extends RelativeLayout {

    private RecyclerView recyclerView;
    private  MyTeammemberAdapter myTeammemberAdapter;
    private Context mContext;

    private   TextView myteamname;
    private  TextView myteamcapname;
    private TextView myteamsign;
    private CircleImageView circleImageView;
    private ImageView img_detail;
    private TextView  tv_detailinfo;

    private Button btn_create_team;
    private RelativeLayout relativeLayout_create;

    /**
     * Both detail controls post this one shared event. setMyTeamInfo writes the team id into it,
     * so a click before that call posts an event without that id.
     */
    private VolunteerEvent volunteerEvent = new VolunteerEvent();
    private RelativeLayout firstlayout,secondlayout;
    private boolean ishasteam = false;

    /**
     * Every constructor requires ishasteam, so this view cannot be inflated from an XML tag and
     * its team state is fixed for its lifetime.
     */
    public VolunteerMyTeamView(Context context,  boolean  ishasteam) {
        this(context,null,ishasteam);
    }

    public VolunteerMyTeamView(Context context, AttributeSet attrs,  boolean  ishasteam) {
        this(context, attrs, 0,ishasteam);
    }

    public VolunteerMyTeamView(Context context, AttributeSet attrs, int defStyleAttr,  boolean  ishasteam) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.ishasteam = ishasteam;
        initView();
    }




    private void initView() {

        View rootview = LayoutInflater.from(mContext).inflate(R.layout.view_volunteermyteam_layout, this);

        myteamname = (TextView) findViewById(R.id.myteamname); //队伍名称
        myteamcapname = (TextView) findViewById(R.id.myteamcapname); //  队长名称
        myteamsign = (TextView) findViewById(R.id.myteamsign);  //队伍标签
        circleImageView = (CircleImageView) findViewById(R.id.iv_img);  //头像
        tv_detailinfo = (TextView)findViewById(R.id.tv_detailinfo); //进入详情
        img_detail = (ImageView)findViewById(R.id.img_detail);
        relativeLayout_create = (RelativeLayout) rootview.findViewById(R.id.relativeLayout_create);
        firstlayout = (RelativeLayout) rootview.findViewById(R.id.firstlayout);
        secondlayout =(RelativeLayout) findViewById(R.id.secondlayout);
        // With a team, both team sections show and the create prompt is gone; without a team, it
        // is the other way round.
        if(ishasteam) {
            firstlayout.setVisibility(VISIBLE);
            secondlayout.setVisibility(VISIBLE);
            relativeLayout_create.setVisibility(GONE);
        }
        else
        {
            firstlayout.setVisibility(GONE);
            secondlayout.setVisibility(GONE);
            relativeLayout_create.setVisibility(VISIBLE);
        }
        btn_create_team = (Button) findViewById(R.id.btn_create_team);
        btn_create_team.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new event with only the operation set, separate from the
                // shared detail event.
                VolunteerEvent event = new VolunteerEvent();
                event.setOperation(3); //创建队伍
                RxBus.getInstance().post(event);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerviewmemeber);
        // A one-span grid in horizontal orientation lays the members out as a single scrollable
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1, LinearLayoutManager.HORIZONTAL, false);
        myTeammemberAdapter = new MyTeammemberAdapter(mContext);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(myTeammemberAdapter);


        img_detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(volunteerEvent);
            }
        });

        tv_detailinfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(volunteerEvent);
            }
        });

    }

    public void setMyTeamInfo(VolunteerIndexInfo.MyTeamInfo myTeamInfo )
    {
        // The id is written into the shared event, so from now on both detail controls post this
        // team's id.
        volunteerEvent.setId(myTeamInfo.Id);
        myteamname.setText(myTeamInfo.Name);  //队伍名称
        myteamcapname.setText(myTeamInfo.TeamCaptainName); //队长名称
        myteamsign.setText(myTeamInfo.Slogan); // 队伍宣言
        // A null or empty avatar URL skips loading, so the image view keeps whatever it showed
        // before.
        if(myTeamInfo.HeadImageUrl !=null && myTeamInfo.HeadImageUrl.length() >0)
        ImageUtil.loadImg(mContext, myTeamInfo.HeadImageUrl, circleImageView);

        // The member list is handed to the adapter, which drives the horizontal row set up in
        // initView.
        myTeammemberAdapter.setVolunteerDetailInfoList(myTeamInfo.VolunteerList);
    }
}
