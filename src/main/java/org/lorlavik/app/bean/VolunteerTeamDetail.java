/*
 * Models a team detail response: data carries one team's profile, its captain's name and head
 * image, and its member list as VolunteerMemberInfo entries.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 团队详情信息
 */
public class VolunteerTeamDetail  extends BaseInfo {

    public Data data;

    /**
     * Matches VolunteerIndexInfo.MyTeamInfo field for field but is a separate class, so a change
     * to one is not reflected in the other.
     */
    public static class Data {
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

        public List<VolunteerMemberInfo> VolunteerList;
    }

    /**
     * Mirrors VolunteerIndexInfo.VolunteerDetailInfo; IDNumber, Phone and EmergencyPhone are
     * strings, so leading zeros and letters are kept as received.
     */
    public static class VolunteerMemberInfo {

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
