/*
 * Response whose data reuses VolunteerIndexInfo.MyTeamInfo, so edits to that class change this
 * payload too.
 */
package org.lorlavik.app.bean;

public class TeamCHeckInfo extends BaseInfo {
    public VolunteerIndexInfo.MyTeamInfo data;
}
