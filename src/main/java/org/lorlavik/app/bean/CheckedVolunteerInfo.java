package org.lorlavik.app.bean;

/** 查询志愿者审核状态
 */
public class CheckedVolunteerInfo extends BaseInfo {

    public VolunteerStatus data;

    /**
     * These codes differ from PersonCenterInfo.Data.CertificationState, where 1 means under
     * review.
     */
    public static class VolunteerStatus{
        public int CheckedState; //志愿者签核状态（1已经志愿者 0还不是志愿者 -1审核中 2审核失败）
    }
}
