/*
 * Shows the user's saved addresses and serves both as a manager and as a picker. Each onResume
 * builds a new AddressAdapter, so the list is rebuilt whenever the screen returns to the front. A
 * row tap returns that row's JSON to the caller unless the intent's "user" extra is true. The
 * adapter calls click for each row button: edit opens UserAddrEditActivity, while delete and
 * set-default call the server and reload when it succeeds. A result of 1 from the editor also
 * triggers a reload.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.AddressAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;

import org.json.JSONException;

public class UserAddrListActivity extends BaseActivity implements AddressAdapter.Callback {

    /**
     * Replaced on every initData; click and the row listener read row data from its list by
     * position.
     */
    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_addr_list);
    }

    private void initData() {
        ListView listview = findViewById(R.id.listview);
        adapter = new AddressAdapter(this, this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Intent intent = getIntent();
                    // The "user" extra defaults to false, so a tap returns the row unless the
                    // caller opts into manage mode by passing true.
                    Boolean user = intent.getBooleanExtra("user", false);
                    if (!user) {
                        // The selected row is attached to the launching intent itself, which is
                        // then returned with result 1 under the "list" key.
                        intent.putExtra("list", adapter.list.getJSONObject(i).toString());
                        setResult(1, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void click(View v) {
        try {
            // The button's tag is read as the row position, and that position indexes
            // adapter.list.
            int position = (Integer) v.getTag();
            if (v.getId() == R.id.edit) { //编辑
                Intent intent = new Intent(this, UserAddrEditActivity.class);
                intent.putExtra("adrid", adapter.list.getJSONObject(position).getString("adrid"));
                intent.putExtra("data", adapter.list.getJSONObject(position).toString());
                // The editor gets the row's id and its full JSON so it can prefill the form.
                startActivityForResult(intent,0);
            } else {
                String adrid = adapter.list.getJSONObject(position).getString("adrid");
                if (v.getId() == R.id.delete) { //删除
                    MainHttp.UserAdrDel(adrid, new ResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            initData();
                        }

                        @Override
                        public void onFailure(String message) {
                            showText(message);
                        }
                    });
                } else { //设为默认
                    MainHttp.UserSetDefault(adrid, new ResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            initData();
                        }

                        @Override
                        public void onFailure(String message) {
                            showText(message);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void newAddr(View view) {
        Intent intent = new Intent(this, UserAddrEditActivity.class);
        // An empty id puts UserAddrEditActivity into create mode.
        intent.putExtra("adrid", "");
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1, a successful save in the editor, triggers a reload.
        if (resultCode == 1) initData();
    }
}
