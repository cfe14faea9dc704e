/*
 * Sends volunteer and team requests through a VolunteerApi made by RetrofitManager and hands each
 * answer to one of three view interfaces. Each constructor stores just one view, so which methods
 * a caller may use depends on the constructor chosen. CheckedVolunteer, getVolunteerTeamDetail,
 * getTeamCHeckList and getAgreeJoinTeam report to the view interface, and getVolunteerIndex
 * reports to viewVolunteerIndex. AddVolunteer, removeVolunteer, disbandTeam and applyVolunteerTeam
 * report to viewVolunteerRescult. Every request subscribes on the io scheduler and observes on the
 * Android main thread, so the network call runs off the UI thread while the view callbacks run on
 * it.
 */
package org.lorlavik.app.ui.msg.volunteer;

import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.CheckedVolunteerInfo;
import org.lorlavik.app.bean.TeamCHeckInfo;
import org.lorlavik.app.bean.VolunteerIndexInfo;
import org.lorlavik.app.bean.VolunteerTeamDetail;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.net.VolunteerApi;
import org.lorlavik.app.util.LogUtil;

public class VolunteerPresenter implements VolunteerContract.Presenter {
    private static final String TAG = VolunteerPresenter.class.getSimpleName();
    /**
     * Created by initnet, which every constructor calls, so it is set before any request method
     * can run.
     */
    private VolunteerApi volunteerApi;
    /**
     * Set only by the constructor that takes a VolunteerContract.view, and null after the other
     * two.
     */
    private VolunteerContract.view mview;
    /**
     * Set only by the constructor that takes a viewVolunteerIndex; the only method that reads it
     * is getVolunteerIndex.
     */
    private VolunteerContract.viewVolunteerIndex viewVolunteerIndex;
    /**
     * Set only by the constructor that takes a viewVolunteerRescult; it receives the success and
     * error outcomes of the add, remove, disband and apply requests.
     */
    private VolunteerContract.viewVolunteerRescult viewRescult;

    public VolunteerPresenter(VolunteerContract.view view) {
        mview = view;
        initnet();
    }

    public VolunteerPresenter(VolunteerContract.viewVolunteerIndex view) {
        viewVolunteerIndex = view;
        initnet();
    }

    public VolunteerPresenter(VolunteerContract.viewVolunteerRescult view) {
        viewRescult = view;
        initnet();
    }

    private void initnet() {
        volunteerApi = RetrofitManager.create(VolunteerApi.class);
    }

    @Override
    public void CheckedVolunteer(int customerId) {
        // The view gets only the data field of the response. A failure is logged and nothing else,
        // so the view is not told about it.
        volunteerApi.getCheckedVolunteer(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CheckedVolunteerInfo>() {
                    @Override
                    public void accept(CheckedVolunteerInfo checkedVolunteerInfo) throws Exception {
                        mview.CheckedVolunteerRescult(checkedVolunteerInfo.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "VolunteerPresenter", throwable);
                    }
                });
    }

    @Override
    public void AddVolunteer(int customerId, String name, int gender, String idCardNumber, String phoneNumber, String place, String emergencyName, String emergencyPhone, boolean isAgree) {
        // The nine arguments go to the API unchanged. A response whose state equals "success"
        // exactly, case included, calls success(). Any other state passes the server's Message to
        // error with code -1. A thrown error is logged first and then passes its own message the
        // same way.
        volunteerApi.addApplyVolunteer(customerId, name, gender, idCardNumber, phoneNumber, place,
                emergencyName, emergencyPhone, isAgree)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo AddVolunteerInfo) {
                        if (AddVolunteerInfo.state.equals("success")) {
                            viewRescult.success();
                        } else {
                            viewRescult.error(-1, AddVolunteerInfo.Message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "VolunteerPresenter", throwable);
                        viewRescult.error(-1, throwable.getMessage());
                    }
                });

    }

    @Override
    public void getVolunteerIndex(int customerId, int pageNum, int pageSize, String teamName) {
        // One response fills two parts of the index screen. setMyTeam gets the user's team
        // together with the IsHasTeam flag, and then setTeamList gets TDTeamListModel. A failure
        // is only logged.
        volunteerApi.getVolunteerIndex(customerId, pageSize, pageNum, teamName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VolunteerIndexInfo>() {
                    @Override
                    public void accept(VolunteerIndexInfo volunteerIndexInfo) throws Exception {
                        viewVolunteerIndex.setMyTeam(volunteerIndexInfo.data.MyTeam, volunteerIndexInfo.data.IsHasTeam);
                        viewVolunteerIndex.setTeamList(volunteerIndexInfo.data.TDTeamListModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "VolunteerPresenter", throwable);
                    }
                });
    }

    @Override
    public void getVolunteerTeamDetail(final int customerId, final int id) {
        // Hands the data field of the team detail to the view interface; a failure is only logged.
        volunteerApi.getVolunteerTeamDetail(customerId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VolunteerTeamDetail>() {
                    @Override
                    public void accept(VolunteerTeamDetail volunteerTeamDetail) throws Exception {
                        mview.setVolunteerTeamDetail(volunteerTeamDetail.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "VolunteerPresenter", throwable);
                    }
                });

    }

    @Override
    public void removeVolunteer(int customerId, int teamId, String volunteerList) {
        // volunteerList is passed on as given; the team detail screen builds it as comma-joined
        // member ids, such as "3,8". Unlike AddVolunteer, a failure here is not logged and goes
        // only to error(-1, message).
        volunteerApi.removeVolunteer(customerId, teamId, volunteerList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                               @Override
                               public void accept(BaseInfo baseInfo) throws Exception {
                                   if (baseInfo.state.equals("success")) {
                                       viewRescult.success();

                                   } else {
                                       viewRescult.error(-1, baseInfo.Message);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        viewRescult.error(-1, throwable.getMessage());

                    }
                });
    }

    @Override
    public void disbandTeam(int customerId, int teamId) {
        // Uses the same result mapping as removeVolunteer: a "success" state calls success(), and
        // otherwise error(-1, ...) gets either the server Message or the exception message.
        volunteerApi.disbandTeam(customerId, teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (baseInfo.state.equals("success")) {
                            viewRescult.success();
                        } else {
                            viewRescult.error(-1, baseInfo.Message);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        viewRescult.error(-1, throwable.getMessage());
                    }
                });

    }

    /**
     * The request is sent as a multipart form. customerId goes as decimal text, for example 7
     * becomes "7", and isAgree as "true" or "false". Needs the viewVolunteerRescult constructor: a
     * "success" state calls success(), any other state or a failure calls error(-1, message).
     */
    @Override
    public void applyVolunteerTeam(int customerId, String name, String slogan, RequestBody uploadedFile, boolean volunteerProtocol) {
        // The FORM type makes this a multipart/form-data body whose parts the API call will carry.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        builder.addFormDataPart("customerId", customerId + "");
        builder.addFormDataPart("name", name);
        builder.addFormDataPart("slogan", slogan);
        // Passing a filename as the second argument turns this part into a file upload that
        // carries the given RequestBody.
        builder.addFormDataPart("uploadedFile", "uploadedFile", uploadedFile);
        builder.addFormDataPart("isAgree", volunteerProtocol ? "true" : "false");

        // The body is built only to take out its list of parts, and that list is what goes to the
        // API.
        volunteerApi.applyVolunteerTeam(builder.build().parts())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (baseInfo.state.equals("success")) {
                            viewRescult.success();
                        } else {
                            viewRescult.error(-1, baseInfo.Message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        viewRescult.error(-1, throwable.getMessage());
                    }
                });

    }

    @Override
    public void getTeamCHeckList(int customerId, int teamId) {
        // Sends the check list to the view interface. A failure is written with android.util.Log
        // using its localized message rather than through LogUtil.
        volunteerApi.getTeamCHeckList(customerId, teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TeamCHeckInfo>() {
                    @Override
                    public void accept(TeamCHeckInfo teamCHeckInfo) throws Exception {
                        mview.setVolunteerTeamChecklst(teamCHeckInfo.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void getAgreeJoinTeam(int customerId, int teamId, int id) {
        // Unlike the other result calls, this outcome reaches the view as a number: 0 when the
        // state is "success" and -1 otherwise. A thrown error is only logged, so setAgreeJoinTeam
        // is not called in that case.
        volunteerApi.getAgreeJoinTeam(customerId, teamId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (baseInfo.state.equals("success")) {
                            mview.setAgreeJoinTeam(0);
                        } else {
                            mview.setAgreeJoinTeam(-1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, throwable.getLocalizedMessage());
                    }
                });

    }


}
