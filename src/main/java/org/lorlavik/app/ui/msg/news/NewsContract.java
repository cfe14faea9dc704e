/*
 * Pairs a presenter that loads a news page by size, index and category with its view.
 */
package org.lorlavik.app.ui.msg.news;

import org.lorlavik.app.bean.NewsInfo;

public interface NewsContract {

    interface Presenter{
        void loadNews(int pageSize,int pageIndex,int categoryId);
    }

    interface View{
        void setNewsList(NewsInfo list);
        void onFail(String error);
    }
}
