/*
 * Base for the response models: each reply fills state and Message, and isSuccess reads state.
 */
package org.lorlavik.app.bean;

import java.io.Serializable;

/**
 * 网络数据模型基类
 */
public class BaseInfo implements Serializable {
    public String state; //基类公共字段
    public String Message; //基类公共字段

    public static final String RET_SUCCESS = "success";
    public static final String RET_FAIL = "fail";

    /**
     * Compares from the constant side, so a null state gives false instead of throwing; "fail",
     * any other text or a different letter case also give false.
     */
    public boolean isSuccess() {
        return RET_SUCCESS.equals(state);
    }
}
