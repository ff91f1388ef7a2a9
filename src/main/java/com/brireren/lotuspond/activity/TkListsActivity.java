/*
 * Lists items of one type, given by the "typeid" and "title" intent extras, under a row of sort
 * buttons. onCreate first binds the views and the sort click handlers in TkHotKey, then creates
 * TkTypeListsAdapter in TkTypeLists. The handlers only run on clicks, which come after both calls,
 * so the adapter exists by then. Each sort button restyles all three buttons, writes an order key
 * into orderby, copies it to adapter.sort and asks the adapter to refresh. Scrolling to the last
 * row while idle asks the adapter for more items, tapping a row opens TkDetailActivity, and a
 * result code of 1 from that screen closes this one too.
 */
package com.brireren.lotuspond.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.TkTypeListsAdapter;

import org.json.JSONException;

public class TkListsActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView choice1, choice2, choice3, choice4;//排序切换
    private LinearLayout choiceLayout2,choiceLayout3,choiceLayout4;//排序布局
    private String typeid,sort;
    private ListView listview;
    private ImageView img2,img3,img4;
    private ImageView jiage_icon;//价格UP或DOWN
    private TkTypeListsAdapter adapter;
    int zongheSelected = 0,xiaoliangSelected = 0;
    /**
     * 0 means the next price click sorts by "price_desc"; 1 means it sorts by "price_asc".
     */
    int jiagePriceStep = 0;
    /**
     * Holds the order key last chosen; the empty string stands for the default order.
     */
    String orderby = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_tk_lists);
        TkHotKey();
        TkTypeLists();
    }

    private void TkHotKey() {
        listview = findViewById(R.id.listview);
        choice1= findViewById(R.id.choice1);
        choice2 = findViewById(R.id.choice2);
        choice3 = findViewById(R.id.choice3);
        choice4 = findViewById(R.id.choice4);
        choiceLayout2 = findViewById(R.id.choiceLayout2);
        choiceLayout3 = findViewById(R.id.choiceLayout3);
        choiceLayout4 = findViewById(R.id.choiceLayout4);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        choice1.setOnClickListener(this);
        choiceLayout2.setOnClickListener(this);
        choiceLayout3.setOnClickListener(this);
        choiceLayout4.setOnClickListener(this);
        // typeid must be read here, before TkTypeLists passes it to the adapter.
        typeid = getIntent().getStringExtra("typeid");
        String typename = getIntent().getStringExtra("title");//列表名字
        TextView title = findViewById(R.id.title);
        title.setText(typename);
        jiage_icon = findViewById(R.id.jiage_icon);
        View choiceView = findViewById(R.id.choiceView);
        // The sort buttons are looked up inside choiceView rather than across the whole activity.
        initChoiceView(choiceView);
    }
    //筛选View
    private void initChoiceView(View other_head) {
        final View zonghe = other_head.findViewById(R.id.zonghe);
        final TextView zonghe_tv = other_head.findViewById(R.id.zonghe_tv);
        final View xiaoliang = other_head.findViewById(R.id.xiaoliang);
        final TextView xiaoliang_tv = other_head.findViewById(R.id.xiaoliang_tv);
        final View jiage = other_head.findViewById(R.id.jiage);
        final TextView jiage_tv = other_head.findViewById(R.id.jiage_tv);
        other_head.findViewById(R.id.jiage_up);
        other_head.findViewById(R.id.jiage_down);
        // Selects the default order: the key is cleared to "" and the price icon goes back to
        // grey.
        zonghe.setOnClickListener(new View.OnClickListener() {//综合
            @Override
            public void onClick(View v) {
                zonghe.setBackgroundResource(R.drawable.zong_he_sel);
                zonghe_tv.setTextColor(Color.WHITE);
                zonghe_tv.setTextSize(15f);
                xiaoliang.setBackgroundResource(R.drawable.zong_he_nor);
                xiaoliang_tv.setTextColor(mContext.getResources().getColor(R.color.head_tv_color));
                jiage.setBackgroundResource(R.drawable.zong_he_nor);
                jiage_tv.setTextColor(mContext.getResources().getColor(R.color.head_tv_color));
                jiage_tv.setTextSize(13f);
                jiage_icon.setBackgroundResource(R.mipmap.jiage_hui_icon);
                orderby = "";
                adapter.sort = orderby;
                adapter.refresh();
            }
        });
        // Selects the "total_sales_desc" order and resets the other two buttons and the price
        // icon.
        xiaoliang.setOnClickListener(new View.OnClickListener() {//销量
            @Override
            public void onClick(View v) {
                xiaoliang.setBackgroundResource(R.drawable.zong_he_sel);
                xiaoliang_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                xiaoliang_tv.setTextSize(15f);
                orderby = "total_sales_desc";
                zonghe.setBackgroundResource(R.drawable.zong_he_nor);
                zonghe_tv.setTextColor(mContext.getResources().getColor(R.color.head_tv_color));
                zonghe_tv.setTextSize(13f);
                jiage.setBackgroundResource(R.drawable.zong_he_nor);
                jiage_tv.setTextColor(mContext.getResources().getColor(R.color.head_tv_color));
                jiage_tv.setTextSize(13f);
                jiage_icon.setBackgroundResource(R.mipmap.jiage_hui_icon);

                adapter.sort = orderby;
                adapter.refresh();
            }
        });
        jiage.setOnClickListener(new View.OnClickListener() {//价格
            @Override
            public void onClick(View v) {
                // Starting from 0, the first click gives "price_desc" with the up icon and sets
                // step to 1. The second gives "price_asc" with the down icon and sets step back to
                // 0, and the third gives "price_desc" again. The other buttons never reset the
                // step, so after price_desc, then the other sort, then price again, the result is
                // price_asc.
                if (jiagePriceStep == 0) {
                    jiage.setBackgroundResource(R.drawable.zong_he_sel);
                    jiage_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                    jiage_tv.setTextSize(15f);
                    jiage_icon.setBackgroundResource(R.mipmap.jiage_white_up);
                    jiagePriceStep++;
                    orderby = "price_desc";
                }

                else {
                    jiage.setBackgroundResource(R.drawable.zong_he_sel);
                    jiage_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                    jiage_tv.setTextSize(15f);
                    jiage_icon.setBackgroundResource(R.mipmap.jiage_white_down);
                    jiagePriceStep = 0;
                    orderby = "price_asc";
                }
                xiaoliang.setBackgroundResource(R.drawable.zong_he_nor);
                xiaoliang_tv.setTextColor(mContext.getResources().getColor(R.color.head_tv_color));
                xiaoliang_tv.setTextSize(13f);
                zonghe.setBackgroundResource(R.drawable.zong_he_nor);
                zonghe_tv.setTextColor(mContext.getResources().getColor(R.color.head_tv_color));
                zonghe_tv.setTextSize(13f);

                // Only this handler checks the adapter for null; the other two rely on TkTypeLists
                // having run in onCreate.
                if(adapter!=null) {
                    adapter.sort = orderby;
                    adapter.refresh();
                }
            }
        });
    }

    //子类型列表
    private void TkTypeLists() {
        // The adapter receives typeid and the current sort field; later order changes go through
        // adapter.sort instead.
        adapter = new TkTypeListsAdapter(this,typeid, sort);
        listview.setAdapter(adapter);//条目加载
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {//加载更多
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch(scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲状态
                        // getCount()-1 is the index of the last row. The check runs only when
                        // scrolling settles to IDLE and only while adapter.loading is true, so a
                        // fling that stops at the bottom triggers one upData call.
                        if(view.getLastVisiblePosition() == view.getCount()-1 && adapter.loading) {//滑到底部
                            adapter.upData();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Intent intent = new Intent(TkListsActivity.this,TkDetailActivity.class);
                    // Position i indexes adapter.list directly, and the item is passed as a JSON
                    // string under "list" with request code 1.
                    intent.putExtra("list",adapter.list.getJSONObject(i).toString());
                    startActivityForResult(intent,1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //返回Onresult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the detail screen finishes this list too; any other code, including a
        // cancel, keeps it open.
        if(resultCode == 1) {
            finish();
        }

    }
    @Override
    public void onClick(View v) {

        // Receives clicks from choice1 and choiceLayout2 to choiceLayout4, which TkHotKey
        // registers; the switch matches no id, so these clicks change nothing.
        switch (v.getId()) {


        }
    }
}
