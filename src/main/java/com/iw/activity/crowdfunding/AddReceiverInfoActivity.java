/*
 * Lets the user enter or change a delivery contact (name, phone and address) and send it to the
 * server. onCreate picks the mode from the "receiverInfo" intent extra. Without the extra, the
 * province and city pickers and the add button are shown. With it, those are hidden and the fields
 * are prefilled for editing. provinceClick and cityClick fill ChooseUniversityDialog lists from
 * Province and City rows stored through LitePal, keeping the choice in provinceName, provinceCode
 * and cityName. The confirm handlers check the fields and call createReceiverInfo or
 * editReceiverInfo, which return RESULT_OK and finish on code 200 and show a toast otherwise.
 */
package com.iw.activity.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.adapter.CityAdapter;
import com.iw.adapter.ProvinceAdapter;
import com.iw.app.R;
import com.iw.bean.City;
import com.iw.bean.Province;
import com.iw.bean.ReceiverInfo;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.widget.ChooseUniversityDialog;

import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit.RetrofitError;

public class AddReceiverInfoActivity extends ToolBarActivity {

    /**
     * Assigned by AddReceiverInfoActivity$$ViewInjector.inject and set back to null by its reset.
     */
    @InjectView(R.id.name)
    EditText name;
    @InjectView(R.id.phone)
    EditText phone;
    @InjectView(R.id.privonce)
    TextView privonce;
    @InjectView(R.id.city)
    TextView city;
    @InjectView(R.id.address)
    EditText address;
    @InjectView(R.id.confrim_btn_add)
    TextView confrimBtnAdd;
    @InjectView(R.id.confrim_btn_edit)
    TextView confrimBtnEdit;

    @InjectView(R.id.province_item)
    RelativeLayout provinceItem;
    @InjectView(R.id.city_item)
    RelativeLayout cityItem;
    @InjectView(R.id.province_bottom_line)
    View provinceBottomLine;
    @InjectView(R.id.city_bottom_line)
    View cityBottomLine;

    @OnClick(R.id.privonce)
    public void provinceClick() {
        // Loads every province row; if the query gives null or an empty list, the tap does nothing
        // and no dialog appears.
        List<Province> provinceList = DataSupport.findAll(Province.class);
        if (null != provinceList && provinceList.size() > 0) {
            final ProvinceAdapter provinceAdapter = new ProvinceAdapter(this, provinceList);
            //得到弹出框
          final  ChooseUniversityDialog dialog = new ChooseUniversityDialog(this, provinceAdapter);
            dialog.title("选择省份");
            dialog.setiChooseItemDialogOnItemClick(new ChooseUniversityDialog.IChooseItemDialogOnItemClick() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the adapter built from provinceList, so the item is the row
                    // the user tapped.
                    Province p = provinceAdapter.getItem(position);
                    provinceName = p.getProvinceName();
                    provinceCode = p.getProvinceCode();
                    // Clearing cityName and resetting the city label to the prompt stops a city
                    // picked under an earlier province from being joined to the new one, so the
                    // user must pick a city again.
                    cityName = "";
                    privonce.setText(provinceName);
                    city.setText("请选择");
                    dialog.dismiss();
                }
            });
            //显示弹出框
            dialog.show();
        }
    }

    /**
     * Selection state shared by the pickers and confirmAddClick: provinceCode filters the city
     * query, and the names are joined into addressWhole; an empty string means nothing has been
     * chosen yet.
     */
    private String provinceName = "";
    private String provinceCode = "";
    private String cityName = "";
    private String addressWhole = "";

    @OnClick(R.id.city)
    public void cityClick() {
        // Until a province has been picked, provinceCode is empty and tapping city does nothing;
        // the same happens if no City row carries that province code.
        if (!TextUtils.isEmpty(provinceCode)) {
            List<City> cityList = DataSupport.where("provincecode=?", provinceCode).find(City.class);
            if (null != cityList && cityList.size() > 0) {
                final CityAdapter cityAdapter = new CityAdapter(this, cityList);
                //得到弹出框
                final ChooseUniversityDialog dialog =
                        new ChooseUniversityDialog(this, cityAdapter);
                dialog.title("选择城市");
                dialog.setiChooseItemDialogOnItemClick(new ChooseUniversityDialog.IChooseItemDialogOnItemClick() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        City c = cityAdapter.getItem(position);
                        cityName = c.getCityName();
                        city.setText(cityName);
                        dialog.dismiss();
                    }
                });
                //显示弹出框
                dialog.show();
            }
        }

    }

    @OnClick(R.id.confrim_btn_add)
    public void confirmAddClick() {
        String nameStr = name.getText().toString().trim();
        String phoneStr = phone.getText().toString().trim();
        String addressStr = address.getText().toString().trim();
        // Name, phone and address (after trimming) and a chosen province are all required, but
        // cityName may be empty, so a province without a city passes; if any check fails, nothing
        // happens and no message is shown.
        if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(addressStr)
                && !TextUtils.isEmpty(provinceName)) {
            // Example: province "A", city "B" and street "C 1" give addressWhole "ABC 1"; with no
            // city chosen the result is "AC 1".
            addressWhole = provinceName + cityName + addressStr;
            createReceiverInfo(nameStr, phoneStr, addressWhole);
        }
    }

    /**
     * Non-null only when the activity was opened with a "receiverInfo" extra; it then supplies the
     * consignee id used by editReceiverInfo.
     */
    private ReceiverInfo receiverInfo = null;

    @OnClick(R.id.confrim_btn_edit)
    public void confirmEditClick() {
        String nameStr = name.getText().toString().trim();
        String phoneStr = phone.getText().toString().trim();
        String addressStr = address.getText().toString().trim();
        // Edit mode hides the province and city rows, so only the three text fields are checked,
        // and addressStr is sent as typed, with no province or city in front of it.
        if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(addressStr)) {
            editReceiverInfo(nameStr, phoneStr, addressStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_receiverinfo);
        // This extra decides the mode, and editReceiverInfo later reads
        // receiverInfo.getConsigneeId(), so the value set here must be non-null whenever the edit
        // button is visible.
        receiverInfo = (ReceiverInfo) getIntent().getSerializableExtra("receiverInfo");
        if (null != receiverInfo) {
            provinceItem.setVisibility(View.GONE);
            cityItem.setVisibility(View.GONE);
            name.setText(receiverInfo.getConsigneeName());
            phone.setText(receiverInfo.getMobile());
            address.setText(receiverInfo.getAddress());
            confrimBtnAdd.setVisibility(View.GONE);
            provinceBottomLine.setVisibility(View.GONE);
            cityBottomLine.setVisibility(View.GONE);
        } else {
            // In add mode only the edit button is hidden, leaving the pickers and the add button
            // visible.
            confrimBtnEdit.setVisibility(View.GONE);
        }
    }

    private void createReceiverInfo(String name, String phone, String address) {
        // Sends the logged-in user's id with the three values; the reply comes back through
        // RestCallBack, which wraps the IOnResponse below.
        RestService.getService().createConsignee(App.getInstance().getLoginUserId(), name, phone, address, new RestCallBack<>(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // A code other than 200 counts as failure even though the call completed, so that
                // case and onFailure show the same toast.
                if (baseData.getCode() == 200) {
                    Intent intent = new Intent(AddReceiverInfoActivity.this, ReceiverInfoListActivity.class);
                    // The intent names ReceiverInfoListActivity but serves only as result data;
                    // the caller receives RESULT_OK and can reload its list.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    App.getInstance().toast("创建收货人信息失败");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                App.getInstance().toast("创建收货人信息失败");
            }
        }));
    }

    private void editReceiverInfo(String name, String phone, String address) {
        // Uses the consignee id from the extra rather than the user id, so it is reached only in
        // edit mode, where receiverInfo is non-null.
        RestService.getService().resetConsignee(receiverInfo.getConsigneeId(), name, phone, address, new RestCallBack<>(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    Intent intent = new Intent(AddReceiverInfoActivity.this, ReceiverInfoListActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    App.getInstance().toast("编辑收货人信息失败");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                App.getInstance().toast("编辑收货人信息失败");
            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen without sending anything; the method returns
        // true for every item, so no item is passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
