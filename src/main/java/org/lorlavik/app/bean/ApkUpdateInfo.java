/*
 * App update response: an integer version number, the download link and the update text.
 */
package org.lorlavik.app.bean;

/**
 * apk更新信息数据模型
 */
public class ApkUpdateInfo extends BaseInfo {
    public Data data;

    public static class Data {
        public int    AppVersion;     //更新大于当前版本的升级版本号
        public String AppUpdateLink;  //升级链接
        public String UpdateContent;
    }
}
