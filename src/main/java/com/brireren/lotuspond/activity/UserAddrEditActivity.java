/*
 * Lets the user create a new shipping address or edit an existing one, then saves it to the
 * server. The launching intent's "adrid" extra picks the mode: an empty id means create, and any
 * other id means edit, with the form prefilled from the "data" JSON. editCity opens a
 * province/city/district picker that writes into the area field. saveAddr checks the four text
 * fields, then calls MainHttp.UserAddAdr or MainHttp.UserEditAdr. When the server answers with
 * code 0, the activity returns result 1 and finishes, which tells UserAddrListActivity to reload.
 */
package com.brireren.lotuspond.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.newbiechen.ireader.utils.ToastUtils;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAddrEditActivity extends BaseActivity {

    /**
     * Address id read from the intent in onCreate; saveAddr later uses an empty value to choose
     * the add request over the edit request.
     */
    private String adrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_addr_edit);
        adrid = getIntent().getStringExtra("adrid");
        // The form is prefilled only in edit mode; UserAddrListActivity.newAddr passes an empty
        // id, so a new address starts with a blank form.
        if (!adrid.isEmpty()) initView();
    }

    private void initView() {
        try {
            // "data" is the row's JSON as UserAddrListActivity.click passes it. If any getString
            // key is missing, a JSONException stops the prefill at that point, and fields filled
            // before it keep their values.
            JSONObject data = new JSONObject(getIntent().getStringExtra("data"));
            EditText name = findViewById(R.id.name);
            name.setText(data.getString("name"));
            EditText tel = findViewById(R.id.tel);
            tel.setText(data.getString("tel"));
            TextView area = findViewById(R.id.area);
            // The area is shown as "province-city-area", the same hyphen-joined form the picker
            // writes, so saveAddr sends an unchanged area back in that shape.
            area.setText(data.getString("province") + "-" + data.getString("city") + "-" + data.getString("area"));
            EditText address = findViewById(R.id.address);
            address.setText(data.getString("address"));
            // The checkbox is only ever set to checked here; any value other than 1 leaves it in
            // its layout state.
            if (data.getInt("isdefault") == 1) {
                CheckBox isdefault = findViewById(R.id.isdefault);
                isdefault.setChecked(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //选择地址
    public void editCity(View view) {
        // A new picker is built on every tap and opens on the same fixed preselected province,
        // city and district each time.
        CityPickerView cityPicker = new CityPickerView.Builder(this)
                .textSize(20)
                .title("地址选择")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#5FB236")
                .titleTextColor("#FFFFFF")
                .backgroundPop(0xa0000000)
                .confirTextColor("#FFFFFF")
                .cancelTextColor("#FFFFFF")
                .province("湖北省")
                .city("武汉")
                .district("武昌区")
                .textColor(Color.parseColor("#000000"))//设置选项的字体颜色
                .provinceCyclic(true)//省份滚轮是否可以循环滚动
                .cityCyclic(false)//城市滚轮是否可以循环滚动
                .districtCyclic(false)//区县滚轮是否循环滚动
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();
        //监听选择点击事件及返回结果
        cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The three chosen beans are joined with "-" through their string forms, giving
                // the text that saveAddr later sends as the area.
                String addrStr = province + "-" + city + "-" + district;
                TextView area = findViewById(R.id.area);
                area.setText(addrStr);
            }

            @Override
            public void onCancel() {
                cityPicker.hide();
            }
        });
    }

    public void saveAddr(View view) {
        EditText name = findViewById(R.id.name);
        String n = name.getText().toString();
        EditText tel = findViewById(R.id.tel);
        String t = tel.getText().toString();
        TextView area = findViewById(R.id.area);
        String a = area.getText().toString();
        EditText address = findViewById(R.id.address);
        String ad = address.getText().toString();
        CheckBox isdefault = findViewById(R.id.isdefault);
        // The server takes the default flag as the string "1" or "0", not as a boolean.
        String isd = (isdefault.isChecked()) ? "1" : "0";

        // The checks run in order and only the first empty field is reported; if both the name and
        // the phone are blank, only the recipient prompt appears.
        if (n.isEmpty()) {
            showText("请填写收货人");
        } else if (t.isEmpty()) {
            showText("请填写手机号码");
        } else if (a.isEmpty()) {
            showText("请选择所在地区");
        } else if (ad.isEmpty()) {
            showText("请填写详细地址");
        } else {
            // An empty id sends an add request; otherwise the edit request carries the id so the
            // server updates that record.
            if (adrid.isEmpty()) {
                MainHttp.UserAddAdr(n, t, a, ad, isd, new ResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server's message is toasted whatever the code is.
                            ToastUtils.show(jsonObject.optString("msg"));
                            if (jsonObject.optInt("code") == 1 && !TextUtils.isEmpty(jsonObject.optString("msg"))) {
                            }
                            // Only code 0 counts as success. Result 1 makes
                            // UserAddrListActivity.onActivityResult reload the list; any other
                            // code leaves the form open so the user can correct it.
                            if (jsonObject.optInt("code") == 0) {
                                setResult(1, getIntent());
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        showText(message);
                    }
                });
            } else {
                // The edit branch handles the response exactly like the add branch, except that
                // the request also carries adrid.
                MainHttp.UserEditAdr(adrid, n, t, a, ad, isd, new ResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            ToastUtils.show(jsonObject.optString("msg"));
                            if (jsonObject.optInt("code") == 1 && !TextUtils.isEmpty(jsonObject.optString("msg"))) {
                            }
                            if (jsonObject.optInt("code") == 0) {
                                setResult(1, getIntent());
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        showText(message);
                    }
                });
            }
        }

    }
}
