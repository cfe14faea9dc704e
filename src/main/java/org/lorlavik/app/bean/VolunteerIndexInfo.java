/*
 * Models the volunteer index response: one paged payload telling whether the user has a team, that
 * team's details with its member list, and a page of other teams. MyTeamInfo is also the payload
 * type of TeamCHeckInfo, so changing its fields affects both responses.
 */
package org.lorlavik.app.bean;

import java.util.List;

public class VolunteerIndexInfo extends BaseInfo {

    public volunteerinfo data;

    public static class volunteerinfo {
        public int pageIndex;
        public int totalPages;
        public int id;
        public boolean IsHasTeam;
        public MyTeamInfo MyTeam;
        /**
         * Paged by pageIndex and totalPages above; each entry has the same team fields as
         * MyTeamInfo but no member list.
         */
        public List<TDTeamListModelinfo> TDTeamListModel;
    }

    public static class MyTeamInfo {
        public int Id;
        public String Name;
        public int HeadImage;
        public String HeadImageUrl;
        public String Slogan;
        public int CheckedState;
        public String CreateTime;
        public int CustomerId;
        public int VolunteerNumber;
        public String Note;
        public boolean IsCaptain;
        public boolean IsCanJoinTeam;
        public String TeamCaptainName;
        public String TeamCaptainHeadUrl;
        public List<VolunteerDetailInfo> VolunteerList;
    }

    public static class TDTeamListModelinfo {
        public int Id;
        public String Name;
        public int  HeadImage;
        public String HeadImageUrl; public String  Slogan; public int CheckedState;
        public String CreateTime;
        public int CustomerId;
        public int  VolunteerNumber;
        public String Note;

        public boolean IsCaptain;
        public boolean IsCanJoinTeam;
        public String TeamCaptainName;
        public String TeamCaptainHeadUrl;

    }

    /**
     * Has the same fields as VolunteerTeamDetail.VolunteerMemberInfo, but the two are distinct
     * types and neither can be assigned to the other.
     */
    public static class VolunteerDetailInfo {
        public int Id;
        public int CustomerId;
        public int TeamId;
        public int TeamAndVolunteerId;
        public String Name;
        public int Sex;
        public String Place;
        public String IDNumber;
        public String CustomerLogo;
        public String EmergencyName;
        public String TeamName;
        public String EmergencyPhone;
        public String Phone;
        public String Note;
        public int CheckedState;
        public boolean IsTeamCaptain;
        public boolean IsJoinTeam;
        public String CreateTime;

    }

}
