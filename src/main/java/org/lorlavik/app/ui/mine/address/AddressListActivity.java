/*
 * Lists the user's addresses and has two modes. When the IS_SELECT extra is true, tapping a row
 * returns its id and a summary with result code 33. Otherwise tapping opens AddAddressActivity to
 * edit that row. The toolbar's right button switches the adapter into check mode, where check-all
 * and delete act on the adapter's check map and a successful batch delete reloads the list. The
 * list also reloads when the add or edit screen reports update=true.
 */
package org.lorlavik.app.ui.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.AddressInfo;
import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.adapter.AddressListAdapter;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.ui.widget.RecycleViewDivider;
import org.lorlavik.app.util.ToastUtil;

public class AddressListActivity extends BaseActivity implements AddressListContract.View {
    private NavToolBar navToolBar;
    private RecyclerView recyclerView;
    private LinearLayout addView;
    private LinearLayout editView;
    private TextView checkAll, delete;
    private AddressListAdapter adapter;
    private AddressListPresenter presenter;

    /**
     * This is replaced by each loaded result. Click positions index into it, so it must be the
     * same list the adapter was given.
     */
    private List<AddressInfo.Address> list = new ArrayList<>();
    private boolean isEdit;
    private boolean isCheckAll;
    /**
     * Used as the request code for AddAddressActivity, and AddAddressActivity also sets it as its
     * result code.
     */
    public static int RESULT_CODE = 1;

    private boolean isSelect;
    public static final String IS_SELECT = "isSelect";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        initView();
    }

    private void initView(){
        isSelect = getIntent().getBooleanExtra(IS_SELECT, false);

        presenter = new AddressListPresenter(this);

        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        addView = (LinearLayout) findViewById(R.id.add);
        editView = (LinearLayout) findViewById(R.id.edit);
        checkAll = (TextView) findViewById(R.id.checkAll);
        delete = (TextView) findViewById(R.id.delete);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressListAdapter(this);
        recyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, 20, 0));
        recyclerView.setAdapter(adapter);


        navToolBar = (NavToolBar) findViewById(R.id.nav);
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightTextClick(View v) {
                // Toggles edit mode. The button text, the adapter's checkboxes and the add/edit
                // bars all follow isEdit.
                if(!isEdit) {
                    isEdit = true;
                    navToolBar.setRightTitle("取消");
                } else {
                    isEdit = false;
                    navToolBar.setRightTitle("编辑");

                }
                adapter.edit(isEdit);
                addView.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                editView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            }
        });

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(AddressListActivity.this, AddAddressActivity.class), RESULT_CODE);
            }
        });

        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The local check-all flag drives the button text and is passed to the adapter. It
                // does not reread the adapter's check map.
                if(!isCheckAll) {
                    isCheckAll = true;
                    checkAll.setText("取消全选");
                } else {
                    isCheckAll = false;
                    checkAll.setText("全选");
                }
                adapter.checkAll(isCheckAll);
            }
        });

        adapter.setCheckBoxCheckedListener(new AddressListAdapter.CheckBoxCheckedListener() {
            @Override
            public void onResult(Map<Integer, Integer> map) {
                // Shows the number of checked rows, so three checked rows give "删除(3)" and none
                // gives "删除".
                String title = map.size() > 0 ? "删除("+map.size()+")" : "删除";
                delete.setText(title);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map map = adapter.getCheckMap();
                if(map.size() == 0)  {
                    ToastUtil.showToast("至少选中一行");
                    return;
                }
                 // Joins the check map's values, each followed by a comma. Values 4 and 9 give
                 // "4,9,", trailing comma included, in the map's iteration order.
                 Iterator iterator = map.values().iterator();
                StringBuilder stringBuilder = new StringBuilder();
                while (iterator.hasNext()){
                    stringBuilder.append(iterator.next().toString());
                    stringBuilder.append(",");
                }
                presenter.batchDeleteUserAddress(stringBuilder.toString());
            }
        });

        adapter.setOnItemClickListener(new AddressListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                AddressInfo.Address addr = list.get(pos);
                if(isSelect){
                    Intent intent = new Intent();
                    intent.putExtra("id", addr.Id);
                    // The summary is name and phone separated by commas, then province, city,
                    // county and detail joined with no separator.
                    intent.putExtra("address", addr.Name+","+addr.Phone+","+addr.Province+addr.City+
                            addr.County+addr.Detail);
                    // Result code 33 marks a chosen address for the caller and is unrelated to
                    // RESULT_CODE.
                    setResult(33,intent);
                    finish();
                }  else {
                    Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                    // Passes the row as a Serializable extra, which AddAddressActivity reads as
                    // its edit target.
                    intent.putExtra("address", addr);
                    startActivityForResult(intent, RESULT_CODE);
                }
            }
        });

        presenter.getUserAddressList();
    }


    @Override
    public void setUserAddressList(AddressInfo info) {
        // Keeps the adapter and the list that click lookups use pointing at the same data.
        list = info.data;
        adapter.update(list);
    }

    @Override
    public void batchDeleteResult(BaseInfo baseInfo) {
        ToastUtil.showToast("删除成功");
        // A successful delete leaves edit mode the same way the toolbar toggle does, and then
        // reloads the list from the server.
        isEdit = false;
        adapter.edit(false);
        navToolBar.setRightTitle("编辑");
        editView.setVisibility(View.GONE);
        addView.setVisibility(View.VISIBLE);

        presenter.getUserAddressList();
    }

    @Override
    public void error(String errorInfo) {
        ToastUtil.showToast(errorInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Reloads only for this request code and only when the returned Intent carries
        // update=true. Cancelled or unchanged edits skip the network call.
        if(requestCode == RESULT_CODE && data != null) {
            boolean isUpdate = data.getBooleanExtra("update", false);
            if(isUpdate) {
                presenter.getUserAddressList();
            }
        }
    }
}
