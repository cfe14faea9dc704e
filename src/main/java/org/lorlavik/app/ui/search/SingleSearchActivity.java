/*
 * Searches one content kind, given by the int "type" extra, one page at a time. search checks the
 * keyword and asks SingleSearchPresenter for page 1; the load-more listener asks for later pages,
 * and setResult and onFail adjust pageIndex, totalPage and the footer. Saved history keywords are
 * shown as tappable tags, and an optional "key" extra starts a search at once. onDestroy detaches
 * the presenter so late responses don't reach the closed screen.
 */
package org.lorlavik.app.ui.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.SingleSearchInfo;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.adapter.SingleSearchListAdapter;
import org.lorlavik.app.util.SPUtil;
import org.lorlavik.app.util.ToastUtil;

public class SingleSearchActivity extends BaseActivity implements SingleSearchContract.View {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int type;
    private EditText search_edit;
    private SingleSearchPresenter presenter;
    private SingleSearchListAdapter adapter;
    //分页相关
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Taken from each response; starting at 1 means a pull before any result only marks no more
     * data.
     */
    private int totalPage = 1;
    /**
     * Set to false by the first load-more, so paging requests skip the dialog that showLoading
     * would open.
     */
    private boolean showLoading = true;
    private LinearLayout historyView;
    private TextView historyClearView;
    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_search);
        initView();
    }


    private void initView() {
        // History is read once here, so keywords saved by searches on this screen show as tags
        // only when it is opened again.
        List<String> list = SPUtil.getHistoryList();
        historyView = findViewById(R.id.historyView);
        historyClearView = findViewById(R.id.tv_clear);
        final FlexboxLayout flexboxLayout = findViewById(R.id.flexBox);
        refreshLayout = findViewById(R.id.refresh);
        if (list == null || list.size() == 0) {
            historyView.setVisibility(View.GONE);
        } else {
            historyView.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                View view = View.inflate(getBaseContext(), R.layout.tag, null);
                final TextView tv = view.findViewById(R.id.tag);
                tv.setText(list.get(i));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tapped tag fills the box and runs the normal search, so the empty and
                        // repeat checks apply to it too.
                        search_edit.setText(tv.getText().toString());
                        search(type);
                    }
                });
                flexboxLayout.addView(view);
            }
        }

        search_edit = findViewById(R.id.search_edit);
        recyclerView = findViewById(R.id.recyclerView);

        presenter = new SingleSearchPresenter(SingleSearchActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // type is read before setHint and the adapter, which both turn it into a label through
        // SearchType; without the extra it is 0.
        type = getIntent().getIntExtra("type", 0);
        setHint(type);
        adapter = new SingleSearchListAdapter(this, SearchType.getMsg(type));
        recyclerView.setAdapter(adapter);
        final String key = getIntent().getStringExtra("key");
        // A caller may pass a keyword to search at once; this runs after the adapter exists
        // because search clears it.
        if (key != null) {
            search_edit.setText(key);
            search(type);
        }
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        historyClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored history is cleared and the panel hidden; the tags already added stay
                // inside the hidden box.
                SPUtil.clear();
                historyView.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(type);
            }
        });

        // Pull-to-refresh is off, so the load-more footer is the only paging trigger.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example with totalPages 3: after page 1 a pull asks for page 2, then page 3, and
                // the next pull only marks no more data.
                if (pageIndex < totalPage) {
                    pageIndex++;
                    showLoading = false;
                    presenter.onSearch(type, keyWord, pageIndex, pageSize);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    private void search(int type) {
        String key = search_edit.getText().toString().trim();
        if (key == null || key.length() == 0) {
            ToastUtil.showToast("请输入关键字");
            return;
        }
        if (keyWord != null && keyWord.equals(key)) {
            return;
        }
        keyWord = key;
        SPUtil.setHistoryString(key);
        // Old rows are dropped so page 1 of the new keyword doesn't follow the previous keyword's
        // results.
        adapter.clear();
        // a new keyword starts again from the first page
        pageIndex = 1;
        presenter.onSearch(type, key, pageIndex, pageSize);
    }

    private void setHint(int type) {
        search_edit.setHint("搜索" + SearchType.getMsg(type));
    }

    @Override
    public void showLoading() {
        if (showLoading) {
            super.showLoading("搜索中...");
        }
    }

    @Override
    public void setResult(SingleSearchInfo result) {
        // The footer's loading state ends first, and totalPage is refreshed before it is compared
        // with pageIndex.
        refreshLayout.finishLoadMore();
        totalPage = result.data.totalPages;
        historyView.setVisibility(View.GONE);
        adapter.update(result.data);
        // Example: pageIndex 2 with totalPages 2 marks no more data, so the footer shows the list
        // as complete.
        refreshLayout.setNoMoreData(pageIndex >= totalPage);
    }

    @Override
    public void onFail(String msg) {
        // finishLoadMore(false) ends the pull and marks it as failed.
        refreshLayout.finishLoadMore(false);
        // The next pull asks for a failed next page again, and a failed first page lets its
        // keyword be searched again.
        if (pageIndex > 1) {
            pageIndex--;
        } else {
            keyWord = null;
        }
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }
}
