/*
 * Shows one notice: its title, author, creation time and HTML body. It reads the notice id from
 * its arguments and asks a NoticePresenter, built with this detail view, to load that notice. It
 * fills the views when setNoticeDetailInfo is called.
 */
package org.lorlavik.app.ui.msg.notice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.NoticeDetailInfo;
import org.lorlavik.app.ui.BaseFragment;

public class NoticeDetailFragment extends BaseFragment implements NoticeContract.DetailView {
    private NoticePresenter noticePresenter;
    private TextView tv_title, tv_auth, tv_createtime;
    private WebView tv_content;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_noticedetail_layout;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noticePresenter = new NoticePresenter(this);
        // Without arguments the id is 0.
        int id = getArguments() != null ? getArguments().getInt("id") : 0;
        // The load starts before the views are looked up. Its reply is delivered on the main
        // thread after this method returns, by which time the fields are set.
        noticePresenter.loadDetailNotice(id);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("");
        tv_auth = view.findViewById(R.id.tv_auth);
        tv_createtime = view.findViewById(R.id.tv_createtime);
        tv_content = view.findViewById(R.id.tv_content);
    }

    @Override
    public void setNoticeDetailInfo(NoticeDetailInfo noticeDetailInfo) {
        tv_title.setText(noticeDetailInfo.data.Title);
        tv_auth.setText(noticeDetailInfo.data.Author);
        tv_createtime.setText(noticeDetailInfo.data.CreateTimeDate);
        // The body is rendered as HTML with no base URL.
        tv_content.loadDataWithBaseURL(null, noticeDetailInfo.data.Detail, "text/html", "utf8", null);
    }
}
