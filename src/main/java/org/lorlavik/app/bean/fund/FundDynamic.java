/*
 * Response body of FundApi.getFundDynamic; data is a bare list of titled, dated entries, not a
 * paged wrapper.
 */
package org.lorlavik.app.bean.fund;

import java.util.List;

import org.lorlavik.app.bean.BaseInfo;

/**
 * 基金动态Info
 */
public class FundDynamic extends BaseInfo {

    public List<FundActivity> data;

    public static class FundActivity {
        public String Title;
        public String CreateTimeDate;
    }
}
