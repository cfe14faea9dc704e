/*
 * Declares the requests the volunteer screens make of VolunteerPresenter and the callbacks that
 * bring the results back. One Presenter interface lists the requests, and three view interfaces
 * split the results by screen: VolunteerActivity takes the status, team detail, checklist and
 * approval results, VolunteerIndexFragment takes the index lists, and the application and
 * team-creation fragments take a plain success or error.
 */
package org.lorlavik.app.ui.msg.volunteer;

import java.util.List;

import okhttp3.RequestBody;

import org.lorlavik.app.bean.CheckedVolunteerInfo;
import org.lorlavik.app.bean.VolunteerIndexInfo;
import org.lorlavik.app.bean.VolunteerTeamDetail;

/**
 * @description : 志愿者模块的 Presenter 与 View 接口
 */
public interface VolunteerContract {

    interface Presenter{
       void CheckedVolunteer(int userId);

        /**
         * VolunteerIndexFragment calls this with page 0, size 9 and an empty keyword.
         */
        void getVolunteerIndex(int userId, int pageIndex, int pageSize, String keyWord);

        void getVolunteerTeamDetail(int userId, int teamId);

        /**
         * ApplyVolunteerFragment passes the region and the detailed address joined into Address.
         */
        void AddVolunteer(int userId, String name,int sex,String cardId,String Phone,String Address,String EmergencyContact, String emergencyPhone, boolean isSubmit);

        /**
         * VolunteerCreateTeamFragment sends a bundled drawable's PNG bytes as ImacgeBody.
         */
        void applyVolunteerTeam(int userId, String name, String slogan, RequestBody ImacgeBody, boolean isSubmit);

        void disbandTeam(int userId,int teamId);

        void removeVolunteer(int userId, int teamId,String volunteerList);

        void getTeamCHeckList(int userId, int teamId);

        /**
         * The activity passes the event object, parsed as an int, as the team id (teamId) and the
         * event id as the member (volunteerId).
         */
        void getAgreeJoinTeam(int userId,int teamId, int volunteerId);
    }

    interface view{
        void CheckedVolunteerRescult(CheckedVolunteerInfo.VolunteerStatus volunteerStatus);

        void setVolunteerTeamDetail(VolunteerTeamDetail.Data data);

        void setVolunteerTeamChecklst(VolunteerIndexInfo.MyTeamInfo myTeamInfo);

        /**
         * VolunteerActivity treats 0 as success and anything else as failure.
         */
        void setAgreeJoinTeam(int result);
    }

    interface viewVolunteerIndex{
        void setMyTeam(VolunteerIndexInfo.MyTeamInfo myTeamInfo, boolean hasTeam);
        void setTeamList(List<VolunteerIndexInfo.TDTeamListModelinfo> list);
    }

    interface viewVolunteerRescult{
        void success();

        /**
         * Both implementing fragments ignore the code and toast the message.
         */
        void error(int Code,String messgae);
    }
}
