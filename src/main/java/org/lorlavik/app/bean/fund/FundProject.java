/*
 * Response body of FundApi.getFundProject; data adds paging fields to a list of projects.
 */
package org.lorlavik.app.bean.fund;

import java.util.List;

import org.lorlavik.app.bean.BaseInfo;

/**
 * 基金项目Info
 */
public class FundProject extends BaseInfo {

    public Data data;

    public static class Data {
        public int pageIndex;
        public int totalPages;
        public List<Project> TDProjectListModel;
    }

    public static class Project {
        public int Id;
        public int DonationNumber;
        public String Name;
        public String PictureUrl;
        /**
         * Scale and AlreadyAmount are taken as received; nothing here computes either one.
         */
        public double Scale;
        public double AlreadyAmount;
    }
}
