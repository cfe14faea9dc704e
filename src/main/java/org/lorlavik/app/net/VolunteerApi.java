/*
 * Retrofit declarations for volunteer and volunteer-team features: applying as a volunteer or to
 * join a team, listing and viewing teams, creating and disbanding a team, and reviewing members.
 * Submissions return BaseInfo and queries return their own reply beans, all as RxJava Observables.
 * Every call except applyVolunteerTeam names the acting user by customerId, while
 * applyVolunteerTeam carries everything in its parts.
 */
package org.lorlavik.app.net;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.CheckedVolunteerInfo;
import org.lorlavik.app.bean.TeamCHeckInfo;
import org.lorlavik.app.bean.VolunteerIndexInfo;
import org.lorlavik.app.bean.VolunteerTeamDetail;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * getVolunteerIndex pages with pageSize and pageIndex and narrows by the TeamName query, which
 * Retrofit drops when the name is null. applyVolunteerTeam sends a caller-built list of multipart
 * parts, so field names and file parts are set where that list is assembled. AgreeJoinTeam and
 * RemoveVolunteer address members by team-and-volunteer identifiers rather than customer ids.
 * Removal takes them as one String field that the caller must encode, and getAgreeJoinTeam,
 * despite its name, is a form POST. Boolean fields such as isAgree are sent as the text true or
 * false.
 */
public interface VolunteerApi {
    /**
     * 志愿者队伍--申请加入团队
     * @param customerId
     * @param teamId
     * @return
     */
    @FormUrlEncoded
    @POST("ApplyJoinTeam")
    Observable<BaseInfo> addApplyJoinTeam(@Field("customerId") int customerId,
                                          @Field("teamId") int teamId);

    /**
     * 志愿者队伍--申请加入志愿者
     * @param customerId
     * @param name
     * @param sex
     * @param iDNumber
     * @param phone
     * @param place
     * @param emergencyName
     * @param emergencyPhone
     * @param isAgree
     * @return
     */
    @FormUrlEncoded
    @POST("ApplyVolunteer")
    Observable<BaseInfo> addApplyVolunteer(@Field("customerId") int customerId,
                                           @Field("name") String name,
                                           @Field("sex") int sex,
                                           @Field("iDNumber") String iDNumber,
                                           @Field("phone") String phone,
                                           @Field("place") String place,
                                           @Field("emergencyName") String emergencyName,
                                           @Field("emergencyPhone") String emergencyPhone,
                                           @Field("isAgree") boolean isAgree);

    /**
     * 志愿者队伍列表
     * @param customerId
     * @param pageSize
     * @param pageIndex
     * @param TeamName
     * @return
     */
    @GET("VolunteerIndex")
    Observable<VolunteerIndexInfo> getVolunteerIndex(@Query("customerId") int customerId,
                                                     @Query("pageSize") int pageSize,
                                                     @Query("pageIndex") int pageIndex,
                                                     @Query("TeamName") String TeamName);

    /**
     * 志愿者队伍具体详情
     * @param teamId
     * @return
     */
    @GET("VolunteerTeamDetail")
    Observable<VolunteerTeamDetail> getVolunteerTeamDetail(@Query("customerId") int customerId,
                                                           @Query("teamId") int teamId);
    /**
     * 志愿者队伍--申请志愿者队伍
     * @return
     */
    @Multipart
    @POST("ApplyVolunteerTeam")
    Observable<BaseInfo> applyVolunteerTeam(@Part List<MultipartBody.Part> volunteerTeamAddList);

    /**
     * 解散队伍
     * @param customerId
     * @param teamId
     * @return
     */
    @FormUrlEncoded
    @POST("DisbandTeam")
    Observable<BaseInfo> disbandTeam(@Field("customerId") int customerId,
                                     @Field("teamId") int teamId);

    /**
     * 已审核志愿者
     * @param customerId
     * @return
     */
    @GET("CheckedVolunteer")
    Observable<CheckedVolunteerInfo> getCheckedVolunteer(@Query("customerId") int customerId);
    /**
     * 剔除志愿者
     * @param customerId
     * @param teamId
     * @param teamAndVolunteerList
     * @return
     */
    @FormUrlEncoded
    @POST("RemoveVolunteer")
    Observable<BaseInfo> removeVolunteer(@Field("customerId") int customerId,
                                         @Field("teamId") int teamId,
                                         @Field("teamAndVolunteerList") String teamAndVolunteerList);
    /**
     * 团队审核列表
     * @param customerId
     * @param teamId
     * @return
     */
    @GET("TeamCHeckList")
    Observable<TeamCHeckInfo> getTeamCHeckList(@Query("customerId") int customerId,
                                               @Query("teamId") int teamId);
    /**
     * 同意入队
     * @param customerId
     * @param teamId
     * @param teamAndVolunteerId
     * @return
     */
    @FormUrlEncoded
    @POST("AgreeJoinTeam")
    Observable<BaseInfo> getAgreeJoinTeam(@Field("customerId") int customerId,
                                          @Field("teamId") int teamId,
                                          @Field("teamAndVolunteerId") int teamAndVolunteerId);
}
