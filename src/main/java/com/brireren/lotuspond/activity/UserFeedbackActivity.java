/*
 * Collects user feedback: the user picks one category from a six-item grid, then writes a
 * description and contact details. A grid tap stores the chosen label in category and marks only
 * that cell selected in the adapter. feedback checks the description first, then the category,
 * then the contact, and posts all three through MainHttp.UserFeedBack. On success it shows the
 * server message and closes.
 */
package com.brireren.lotuspond.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.FeedbackAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.BaseData;

import java.util.ArrayList;
import java.util.List;

public class UserFeedbackActivity extends BaseActivity {
    private FeedbackAdapter adapter;
    /**
     * Stays empty until a grid cell is tapped, which keeps feedback from submitting without a
     * category.
     */
    private String category = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        initData();
    }

    private void initData() {
        GridView gridview = findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        list.add("产品建议");
        list.add("充值消费");
        list.add("账号问题");
        list.add("内容有误");
        list.add("求书");
        list.add("其他问题");
        adapter = new FeedbackAdapter(this, list);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every index is written on each tap, so exactly one cell ends up selected;
                // tapping another cell moves the selection.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i == position) {
                        category = adapter.list.get(i);
                        adapter.isSelected.put(i, true);
                    } else {
                        adapter.isSelected.put(i, false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void feedback(View view) {
        EditText content = findViewById(R.id.content);
        String c = content.getText().toString();
        EditText contact = findViewById(R.id.contact);
        String t = contact.getText().toString();
        if (c.isEmpty()) {
            showText("请描述具体问题");
        } else if (category.isEmpty()) {
            showText("请选择问题类别");
        } else if (t.isEmpty()) {
            showText("请留下手机或QQ");
        } else {
            MainHttp.UserFeedBack(c, category, t, new ResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Gson gson = new Gson();
                    // The response is parsed as BaseData only to read its message, and the screen
                    // closes whatever that message says.
                    BaseData model = gson.fromJson(response, new TypeToken<BaseData>(){}.getType());
                    showText(model.getMsg());
                    finish();
                }

                @Override
                public void onFailure(String message) {
                    showText(message);
                }
            });
        }
    }
}
