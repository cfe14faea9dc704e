/*
 * Runs a combined search across content kinds. Tapping the search button sends the trimmed keyword
 * to MultiSearchPresenter, which calls back showLoading and setResult on this activity. setResult
 * refills the shared SearchDataManager with the non-empty result groups and asks the list adapter
 * to redraw. The radio group only changes the type label handed to the adapter and sends no new
 * request. navigator opens SingleSearchActivity for one kind, passing a numeric type that
 * SearchType turns back into a label.
 */
package org.lorlavik.app.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.MultiSearchInfo;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.adapter.MultiSearchListAdapter;
import org.lorlavik.app.util.SPUtil;
import org.lorlavik.app.util.ToastUtil;

public class MultiSearchActivity extends BaseActivity implements MultiSearchContract.View {
    private ImageView backView;
    private EditText searchEdit;
    private TextView searchBtn;
    private LinearLayout normalView;
    private LinearLayout searchView;
    private RadioGroup radioGroup;
    /**
     * Label of the checked tab; it starts at the label used for R.id.all, so the adapter has a
     * type before any button is checked.
     */
    private String currentTab = "全部";
    private RecyclerView recyclerView;
    private MultiSearchPresenter presenter;
    private MultiSearchListAdapter adapter;
    /**
     * Last keyword sent to the presenter; null until the first search, and compared against new
     * input to drop a repeated tap.
     */
    private String keyWord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        iniView();
    }

    private void iniView() {
        backView = findViewById(R.id.ic_back);
        searchEdit = findViewById(R.id.search_edit);
        searchBtn = findViewById(R.id.btn_search);
        normalView = findViewById(R.id.normal_view);
        searchView = findViewById(R.id.search_view);
        radioGroup = findViewById(R.id.mRadioGroup);
        recyclerView = findViewById(R.id.recyclerView);

        // Presenter, layout manager and adapter are all set up before the click listeners below
        // are attached, since a search uses both the adapter and the presenter.
        presenter = new MultiSearchPresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiSearchListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setType(currentTab);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String key = searchEdit.getText().toString().trim();
                if (key == null || key.length() == 0) {
                    ToastUtil.showToast("请输入关键字");
                    return;
                }
                // Tapping again with unchanged text sends no new request: after searching "ab",
                // another tap with "ab" returns here, while "abc" goes on.
                if (keyWord != null && keyWord.equals(key)) {
                    return;
                }
                keyWord = key;
                // The first accepted search swaps the start view for the result view, and later
                // searches leave that state in place.
                normalView.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                adapter.setKey(key);
                presenter.onSearch(key);
                // The keyword is written to history only after it passed both checks above and its
                // request was started.
                SPUtil.setHistoryString(key);
            }
        });

        // Switching tabs reuses the results already held and only changes the adapter's type; an
        // id not listed keeps the previous currentTab, which is still passed to the adapter.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.all: {
                        currentTab = "全部";
                        break;
                    }
                    case R.id.article: {
                        currentTab = "文章";
                        break;
                    }
                    case R.id.activity: {
                        currentTab = "活动";
                        break;
                    }
                    case R.id.project: {
                        currentTab = "项目";
                        break;
                    }
                    case R.id.product: {
                        currentTab = "商品";
                        break;
                    }
                }
                adapter.setType(currentTab);
            }
        });
    }


    @Override
    public void showLoading() {
        super.showLoading("搜索中...");
    }

    @Override
    public void setResult(MultiSearchInfo result) {
        // The singleton is cleared first so groups from the previous keyword don't linger. Groups
        // with an empty SearchContentList are skipped: with groups of 0, 3 and 2 items, two are
        // stored, each by its Title in the map and in arrival order in the list.
        SearchDataManager manager = SearchDataManager.getInstance();
        manager.clear();
        for (int i = 0; i < result.data.size(); i++) {
            MultiSearchInfo.Model data = result.data.get(i);
            if (data.SearchContentList.size() > 0) {
                manager.put(data.Title, data.SearchContentList);
                manager.add(data);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void navigator(View view) {
        Intent intent = new Intent(this, SingleSearchActivity.class);
        // A view id not matched below leaves type at 0; the matched ids send the numbers
        // SearchType maps, e.g. the article button sends 3.
        int type = 0;
        switch (view.getId()) {
            case R.id.search_article: {
                type = 3;
                break;
            }
            case R.id.search_act: {
                type = 4;
                break;
            }
            case R.id.search_project: {
                type = 1;
                break;
            }
            case R.id.search_product: {
                type = 2;
                break;
            }
        }
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
