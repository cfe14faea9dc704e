/*
 * Pairs an update-check presenter, which takes a style string, with a view that receives either
 * the result or an error message.
 */
package org.lorlavik.app.update;

import org.lorlavik.app.bean.ApkUpdateInfo;

public interface ApkUpdateContract {
    interface View{
        void checkUpdate(ApkUpdateInfo updateInfo);
        void  error(String msg);
    }
    interface Presenter{
        void checkUpdate(String style);
    }
}
