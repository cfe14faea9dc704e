/*
 * Project list response: Info pairs a page count with the project items and a category list, and
 * each item's CategoryId names its category. Every type here overrides toString for logging. The
 * outer strings embed the inner ones, since the lists are concatenated into them.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 项目列表数据
 */
public class LoveProjectInfo extends BaseInfo {
    public Info data;

    /**
     * Prints only data, leaving out state and Message inherited from BaseInfo.
     */
    @Override
    public String toString() {
        return "LoveProjectInfo{" +
                "data=" + data +
                '}';
    }

    public static class Info {
        public int totalPages;
        public List<LoveProjectItem> TDProjectListModel;//项目主体
        public List<ProjectCategoryItem> TDProjectCategoryListModel;//项目的类型分类

        /**
         * Leaves out totalPages; a null list prints as null.
         */
        @Override
        public String toString() {
            return "Info{" +
                    "TDProjectListModel=" + TDProjectListModel +
                    ", TDProjectCategoryListModel=" + TDProjectCategoryListModel +
                    '}';
        }
    }

    public static class LoveProjectItem {
        public int Id; //项目id
        public String Name; //项目名称
        public String PictureUrl; //图片Url
        public int CategoryId; //项目的类型分类
        public double AlreadyAmount; //已经捐款总计
        public int DonationNumber; //捐款人数

        /**
         * Field order differs from the declaration order, and AlreadyAmount uses Java's default
         * double text, for example 1500.0.
         */
        @Override
        public String toString() {
            return "LoveProjectItem{" +
                    "Id=" + Id +
                    ", DonationNumber=" + DonationNumber +
                    ", AlreadyAmount=" + AlreadyAmount +
                    ", Name='" + Name + '\'' +
                    ", CategoryId=" + CategoryId +
                    ", PictureUrl='" + PictureUrl + '\'' +
                    '}';
        }
    }

    public static class ProjectCategoryItem {
        public int Id; //ID
        public String Name; //名称
        public int DsiplayOrder; //显示顺序

        /**
         * Quotes only Name; the numeric fields print bare.
         */
        @Override
        public String toString() {
            return "ProjectCategoryItem{" +
                    "Id=" + Id +
                    ", Name='" + Name + '\'' +
                    ", DsiplayOrder=" + DsiplayOrder +
                    '}';
        }
    }
}
