/*
 * Shows a form that creates a new address or edits the one passed in the "address" intent extra.
 * When editing, the form fields and the region picker defaults are filled from that address. The
 * region is taken from the CityPickerView selection into provinceStr, cityStr and countyStr.
 * submit() checks the fields and sends them to the presenter, whose finished or error callback
 * re-enables the save button. On success the activity sets an "update" result of true before
 * finishing, so the list screen can reload.
 */
package org.lorlavik.app.ui.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.AddressInfo;
import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.ToastUtil;

public class AddAddressActivity extends BaseActivity implements AddAddressContract.View {
    private NavToolBar navToolBar;
    private TextView select;
    private EditText nameEditText, phoneEditText, areaEditText, detailEditText;
    private Switch switchBtn;
    private AddAddressPresenter presenter;
    private Button saveBtn;

    private boolean isDefault;

    /**
     * Null means create mode and non-null means edit mode, and the whole screen branches on this.
     */
    private AddressInfo.Address address;

    /**
     * Region parts as last chosen or preloaded. provinceStr stays null until then, and submit()
     * uses that to detect a missing region.
     */
    private String provinceStr, cityStr, countyStr;
    private CityPickerView mPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        initView();
    }

    private void initView(){
        address = (AddressInfo.Address) getIntent().getSerializableExtra("address");

        // A default result with update=false is set up front, so leaving by back or the toolbar
        // still hands the list screen an Intent it can read. It only reloads when the flag is
        // true.
        setResult(false);

        mPicker = new CityPickerView();
        mPicker.init(this);
        // The config is built first but applied to the picker only after the edited address's
        // defaults are added, so the wheel opens on the saved region.
        CityConfig cityConfig = new CityConfig.Builder().setShowGAT(true).build();

        presenter = new AddAddressPresenter(this);

        navToolBar = (NavToolBar) findViewById(R.id.nav);
        select = findViewById(R.id.select);
        nameEditText = (EditText) findViewById(R.id.edit_name);
        phoneEditText = (EditText) findViewById(R.id.edit_phone);
        areaEditText = (EditText) findViewById(R.id.edit_area);
        detailEditText = (EditText) findViewById(R.id.edit_detail);
        switchBtn = findViewById(R.id.s_btn);
        saveBtn = findViewById(R.id.save_btn);

        // The title depends only on whether an address was passed in.
        String title = address == null ? "新增地址":"编辑地址";
        navToolBar.setNavTitle(title);

        if(this.address != null){
            nameEditText.setText(address.Name);
            phoneEditText.setText(address.Phone);
            detailEditText.setText(address.Detail);
            // Joins the three parts with '-', so province A, city B and county C show as "A-B-C".
            areaEditText.setText(address.Province+'-'+address.City+'-'+address.County);
            switchBtn.setChecked(address.IsDefault);

            cityConfig.setDefaultProvinceName(address.Province);
            cityConfig.setDefaultCityName(address.City);
            cityConfig.setDefaultDistrict(address.County);
            // Preloading the region strings lets an edit be saved without reopening the picker,
            // and it gets past the region check.
            provinceStr = address.Province;
            cityStr = address.City;
            countyStr = address.County;
            isDefault = this.address.IsDefault;
        }
        //设置数据
        mPicker.setConfig(cityConfig);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPicker.showCityPicker();
            }
        });

        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                provinceStr = province.getName();
                cityStr = city.getName();

                // A selection may have no district. County then becomes "" and the trailing
                // segment is dropped, so A and B with no district show as "A-B".
                countyStr = district==null ? "": district.getName();
                areaEditText.setText(provinceStr+"-"+cityStr+(countyStr.isEmpty() ? "" : "-"+countyStr));
            }

            @Override
            public void onCancel() {
                mPicker.hide();
            }
        });


        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // The flag mirrors the switch. It starts false for a new address, or at the stored
                // value when editing.
                isDefault = isChecked;
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                submit();
            }
        });
    }

    @Override
    public void showLoading(){
        super.showLoading("提交中...");
    }

    /**
     * Checks run in the order name, phone, region, detail. The first one that fails shows a toast
     * and returns without calling the presenter. Name, phone and detail are trimmed, so input that
     * is all spaces counts as empty.
     */
    private void submit(){
        String name = nameEditText.getText().toString().trim();
        String phone = phoneEditText.getText().toString().trim();
        String detail = detailEditText.getText().toString().trim();

        if(name.length() == 0){
            ToastUtil.showToast("姓名不能为空");
            nameEditText.requestFocus();
            return;
        }

        if(phone.length() == 0){
            ToastUtil.showToast("手机号不能为空");
            phoneEditText.requestFocus();
            return;
        }

        if(provinceStr == null){
            ToastUtil.showToast("地区不能为空");
            nameEditText.requestFocus();
            return;
        }

        if(detail.length() == 0){
            ToastUtil.showToast("详细地址不能为空");
            detailEditText.requestFocus();
            return;
        }

        // Disabling save blocks repeat submits while the request runs. Only finished() or error()
        // turn it back on.
        saveBtn.setEnabled(false);
        if(address == null){
            presenter.addUserAddress(name, phone, detail, provinceStr, cityStr, countyStr, isDefault);
        }  else {
            // An update sends the original address Id together with the current form values.
            presenter.updateUserAddress(address.Id, name, phone, detail, provinceStr, cityStr, countyStr, isDefault);
        }
    }

    /**
     * Puts the flag under the "update" key and uses AddressListActivity.RESULT_CODE as the result
     * code, which the list screen checks in onActivityResult.
     */
    private void setResult(boolean update){
        Intent intent = new Intent();
        intent.putExtra("update", update);
        setResult(AddressListActivity.RESULT_CODE,intent);
    }

    @Override
    public void finished(BaseInfo baseInfo) {
        // Save is re-enabled before the success check, so a rejected save can be retried.
        saveBtn.setEnabled(true);
        if(baseInfo.isSuccess()) {
            ToastUtil.showToast("保存成功");
            // The result is set to true before finish() so the list screen reloads after a
            // successful save.
            setResult(true);
            finish();
        } else {
            ToastUtil.showToast(baseInfo.Message);
        }
    }

    @Override
    public void error(String message) {
        saveBtn.setEnabled(true);
        ToastUtil.showToast(message);
    }
}
