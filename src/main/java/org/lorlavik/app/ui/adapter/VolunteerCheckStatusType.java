/*
 * Maps the volunteer review status code, 0 to 3, onto enum constants and onto a fixed user-facing
 * message.
 */
package org.lorlavik.app.ui.adapter;

/**
 * 描述：志愿者审核状态
 */
public enum VolunteerCheckStatusType {

    NOVOLUNTEE(0), REVIEWING(1), APPROVER(2), APPROVERFAIL(3);

    private final int mValue;

    /**
     * Any code outside 0 to 3 maps to NOVOLUNTEE, the same as 0.
     */
    public static VolunteerCheckStatusType getType(int type) {
        switch (type) {
            case 0:
                return NOVOLUNTEE;
            case 1:
                return REVIEWING;
            case 2:
                return APPROVER;
            case 3:
                return APPROVERFAIL;
            default:
                return NOVOLUNTEE;
        }
    }

    VolunteerCheckStatusType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Takes the raw code, not the enum; codes outside 0 to 3 give an empty string, whereas getType
     * falls back to the first state.
     */
    public static String getTypeStr(int status) {
        switch (status) {
            case 0:
                return "现在还不是志愿者，申请成为志愿者";
            case 1:
                return "工作人员正在审核中，请耐心等待";
            case 2:
                return "你已经是志愿者了";
            case 3:
                return "审核失败，请重新提交";
        }
        return "";
    }
}
