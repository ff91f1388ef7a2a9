/*
 * Runs a product keyword search screen that switches between two panels by visibility: keysLayout
 * holds the hot-keyword grid, the tag cloud and saved history, and listLayout holds the results
 * list. A search can start from the intent's "lname" extra, a tag tap, a history tap or the public
 * TkSearch(View) handler. Each search builds a new TkSearchAdapter from the shared fields
 * keywords, sort, coupon_min, is_coupon, orderin, istmall and hascoupon, which onClick changes
 * before it searches again. History is one comma-joined string in default SharedPreferences under
 * "history_tk", newest first. Emptying the text box returns to the keyword panel, and a result
 * code of 1 from the detail screen closes this activity.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.HistoryAdapter;
import com.brireren.lotuspond.adapter.TkHotKeyAdapter;
import com.brireren.lotuspond.adapter.TkSearchAdapter;
import com.brireren.lotuspond.widget.AppLoading;
import com.brireren.lotuspond.widget.MyTagFlowLayout;
import com.brireren.lotuspond.widget.ViewPagerLayoutManager;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

//TB/TM商品搜索
public class TkSearchActivity extends BaseActivity implements View.OnClickListener{

    private ListView historyList;
    private ListView listview;
    private GridView gridview;
    /**
     * Last raw history string read from preferences; showHistory and saveHistory both overwrite it
     * before use.
     */
    private String oldText;
    private EditText keyword;
    /**
     * Hot keywords now shown in the tag cloud; onTagClick indexes it by tag position, so it must
     * stay in step with the adapter given to id_flowlayout.
     */
    private String[] keys;
    /**
     * Search term passed to every new TkSearchAdapter; each path sets it before calling
     * TkSearch().
     */
    private String keywords;
    private LinearLayout keysLayout;
    private LinearLayout listLayout;
    private TextView choice1, choice2, choice3, choice4, choice5, choice6;
    private LinearLayout choiceLayout3, choiceLayout4;
    private ImageView img3,img4;
    /**
     * Sort mode: 0 is the default and 1 is set by choice2; 2 and 3 alternate for the sales order,
     * and 4 and 5 for the price order. It starts at 0, and choice5 and choice6 never change it.
     */
    private int sort;
    /**
     * 0/1 toggle driven by choice6, kept in step with the hascoupon string.
     */
    private int is_coupon;
    /**
     * 0/1 toggle driven by choice5, kept in step with the istmall string.
     */
    private int coupon_min;
    private TkSearchAdapter adapter;
    private MyTagFlowLayout id_flowlayout;
    /**
     * Order string handed to the adapter; empty means no explicit order. Only choice1 clears it,
     * so choice2, choice5 and choice6 keep the last sales or price order.
     */
    private String orderin = "";
    private String istmall = "false";
    private String hascoupon = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tk_search);
        // Must run before showHistory() below reads mPerferences.
        mPerferences = PreferenceManager.getDefaultSharedPreferences(this);


        historyList = findViewById(R.id.historyList);
        choice1 = findViewById(R.id.choice1);
        choice2 = findViewById(R.id.choice2);
        choice3 = findViewById(R.id.choice3);
        choice4 = findViewById(R.id.choice4);
        choice5 = findViewById(R.id.choice5);
        choice6 = findViewById(R.id.choice6);
        choiceLayout3 = findViewById(R.id.choiceLayout3);
        choiceLayout4 = findViewById(R.id.choiceLayout4);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        choice1.setOnClickListener(this);
        choice2.setOnClickListener(this);
        choiceLayout3.setOnClickListener(this);
        choiceLayout4.setOnClickListener(this);
        choice5.setOnClickListener(this);
        choice6.setOnClickListener(this);
        keyword = findViewById(R.id.keyword);
        listview = findViewById(R.id.listview);
        gridview = findViewById(R.id.gridview);
        keysLayout = findViewById(R.id.keysLayout);
        listLayout = findViewById(R.id.listLayout);

        // First of two watchers on the box (TkHotKey adds the other), and both run on every edit.
        // When the text becomes empty, this one reloads history, shows the keyword panel and
        // detaches the results.
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(keyword.getText().toString().isEmpty()){
                    showHistory();
                    keysLayout.setVisibility(View.VISIBLE);
                    // The list goes blank, but the adapter field still points at the last search
                    // adapter.
                    listview.setAdapter(null);
                }
            }
        });


        // Hot keywords arrive later through the adapter callback, while history is read and shown
        // at once.
        TkHotKey();
        showHistory();
        // A non-empty "lname" extra fills the box and searches straight away.
        if(getIntent()!=null && !TextUtils.isEmpty(getIntent().getStringExtra("lname"))){
            keywords = getIntent().getStringExtra("lname");
            keyword.setText(keywords);
            // Only searches; the term from the extra is not written to history.
            TkSearch();
        }

    }

    private List<String> keysNew = new ArrayList<>();
    /**
     * Fills the tag cloud from the hot-keyword array. A null or empty array returns early and
     * leaves the previous tags. Otherwise at most the first eight "keywords" values are shown.
     */
    private void initRv(JSONArray array) {
        Log.w(TAG, "initRv:     55555 ");
        if (array == null || array.length() == 0) {
            return;
        }

        // The tag count is capped at eight: 12 entries give 8 tags, and 5 entries give 5.
        keys = new String[Math.min(8, array.length())];
        for (int i = 0; i < keys.length; i++) {
            // optString returns "" when an entry has no "keywords" field, so that tag shows empty.
            keys[i] = array.optJSONObject(i).optString("keywords");
        }
        Log.w(TAG, "initRv: "+keys.length );
        id_flowlayout = findViewById(R.id.id_flowlayout);
        id_flowlayout.removeAllViews();
        id_flowlayout.setAdapter(new ViewPagerLayoutManager.MyTagAdapter<String>(keys) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated without a parent, and the root of this layout must be a TextView
                // because the next line casts it.
                View view = LayoutInflater.from(TkSearchActivity.this).inflate(R.layout.layout_tk_tui_jian_item, null);
                ((TextView)view).setText(s);
                return view;
            }
        });

        id_flowlayout.setOnTagClickListener(new MyTagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                keysLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                keywords = keys[position];
                keyword.setText(keywords);
                // Puts the caret after the inserted term.
                keyword.setSelection(keywords.length());
                keyword.clearFocus();
                TkSearch();
                // Runs after the search, with the term this tap has just set.
                saveHistory();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // choice1 resets every filter to its default, while choice2 changes only sort. choice5 and
        // choice6 are toggles that clear each other, and the two sort layouts alternate direction
        // and clear both toggles. Every branch that changes state ends with TkSearch().
        switch (v.getId()){
            case R.id.choice1:
                // Re-tapping the default tab does nothing. Because choice5 and choice6 leave sort
                // at its value, this guard also skips the reset when only those toggles are on.
                if(sort != 0) {
                    sort = 0;
                    orderin = "";
                    istmall = "false";
                    hascoupon = "false";
                    coupon_min = 0;
                    is_coupon = 0;
                    TkSearch();
                    choice1.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.tab_select_color));
                    choice2.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                    choice3.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                    choice4.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                    img3.setBackgroundResource(R.drawable.bar_filter_price);
                    img4.setBackgroundResource(R.drawable.bar_filter_price);
                    ((ImageView)(findViewById(R.id.yq_tag_iv))).setBackgroundResource(R.mipmap.hei_wei_icon);
                    ((ImageView)(findViewById(R.id.tm_tag_iv))).setBackgroundResource(R.mipmap.hei_wei_icon);

                    choice6.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                    choice5.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                }
                break;
            case R.id.choice2:
                // Only sort changes here; orderin and both toggles keep their current values.
                if(sort != 1) {
                    sort = 1;
                    TkSearch();
                    choice1.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                    choice2.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.tab_select_color));
                    choice3.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                    choice4.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                    img3.setBackgroundResource(R.drawable.bar_filter_price);
                    img4.setBackgroundResource(R.drawable.bar_filter_price);
                }
                break;
            case R.id.choice5:
                // Flips the choice5 state: 0/"false" becomes 1/"true", and a second tap goes back
                // to 0/"false".
                if(coupon_min == 0) {
                    coupon_min = 1;
                    istmall = "true";
                    choice5.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.tab_select_color));
                    ((ImageView)(findViewById(R.id.tm_tag_iv))).setBackgroundResource(R.mipmap.hong_yes_icon);
                } else {
                    coupon_min = 0;
                    istmall = "false";
                    choice5.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                    ((ImageView)(findViewById(R.id.tm_tag_iv))).setBackgroundResource(R.mipmap.hei_wei_icon);
                }

                ((ImageView)(findViewById(R.id.yq_tag_iv))).setBackgroundResource(R.mipmap.hei_wei_icon);
                // Choosing choice5 either way resets the sort-layout visuals and choice6's text
                // colour.
                choice4.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                img4.setBackgroundResource(R.drawable.bar_filter_price);
                img3.setBackgroundResource(R.drawable.bar_filter_price);
                ((ImageView)(findViewById(R.id.yq_tag_iv))).setBackgroundResource(R.mipmap.hei_wei_icon);
                ((ImageView)(findViewById(R.id.yq_tag_iv))).setBackgroundResource(R.mipmap.hei_wei_icon);

                choice6.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));

                // choice6's coupon filter is always cleared, so both toggles are never on
                // together.
                is_coupon = 0;
                hascoupon = "false";
                TkSearch();
                break;

            case R.id.choice6:
                // Flips the choice6 state: 0/"false" becomes 1/"true", and the next tap goes back.
                if(is_coupon == 0) {
                    is_coupon = 1;
                    hascoupon = "true";
                    choice6.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.tab_select_color));
                    ((ImageView)(findViewById(R.id.yq_tag_iv))).setBackgroundResource(R.mipmap.hong_yes_icon);
                } else {
                    is_coupon = 0;
                    hascoupon = "false";
                    choice6.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                    ((ImageView)(findViewById(R.id.yq_tag_iv))).setBackgroundResource(R.mipmap.hei_wei_icon);
                }

                ((ImageView)(findViewById(R.id.tm_tag_iv))).setBackgroundResource(R.mipmap.hei_wei_icon);
                choice5.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                img4.setBackgroundResource(R.drawable.bar_filter_price);
                img3.setBackgroundResource(R.drawable.bar_filter_price);

                // Mirror of the choice5 branch: this toggle always clears choice5's state.
                coupon_min = 0;
                istmall = "false";
                TkSearch();
                break;
            case R.id.choiceLayout3:
                // From any other mode the first tap gives sort 2 with "total_sales_asc", the next
                // gives 3 with "total_sales_desc", and after that it keeps alternating.
                if(sort == 2) {
                    orderin = "total_sales_desc";
                    sort = 3;
                    img3.setBackgroundResource(R.drawable.bar_filter_price_asc);
                    img4.setBackgroundResource(R.drawable.bar_filter_price);
                } else {
                    orderin = "total_sales_asc";
                    sort = 2;
                    img3.setBackgroundResource(R.drawable.bar_filter_price_desc);
                    img4.setBackgroundResource(R.drawable.bar_filter_price);
                }

                // Any sort-layout tap turns both toggles off before searching.
                istmall = "false";
                hascoupon = "false";
                coupon_min = 0;
                is_coupon = 0;
                TkSearch();

                choice1.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                choice2.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                choice3.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.tab_select_color));
                choice4.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                ((ImageView)(findViewById(R.id.yq_tag_iv))).setBackgroundResource(R.mipmap.hei_wei_icon);
                ((ImageView)(findViewById(R.id.tm_tag_iv))).setBackgroundResource(R.mipmap.hei_wei_icon);
                choice5.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                choice6.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                break;
            case R.id.choiceLayout4:
                // From any other mode the first tap gives sort 4 with "price_desc", the next gives
                // 5 with "price_asc", and after that it keeps alternating.
                if(sort == 4) {
                    orderin = "price_asc";
                    sort = 5;
                    img3.setBackgroundResource(R.drawable.bar_filter_price);
                    img4.setBackgroundResource(R.drawable.bar_filter_price_desc);
                } else {
                    orderin = "price_desc";
                    sort = 4;
                    img3.setBackgroundResource(R.drawable.bar_filter_price);
                    img4.setBackgroundResource(R.drawable.bar_filter_price_asc);
                }

                istmall = "false";
                hascoupon = "false";
                coupon_min = 0;
                is_coupon = 0;
                TkSearch();

                choice1.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                choice2.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                choice3.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                choice4.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.tab_select_color));
                ((ImageView)(findViewById(R.id.yq_tag_iv))).setBackgroundResource(R.mipmap.hei_wei_icon);
                ((ImageView)(findViewById(R.id.tm_tag_iv))).setBackgroundResource(R.mipmap.hei_wei_icon);
                choice5.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                choice6.setTextColor(ContextCompat.getColor(TkSearchActivity.this, R.color.title_common));
                break;
        }
    }


    private static final String TAG = "TkSearchActivity";
    /**
     * Attaches the hot-keyword grid adapter. When that adapter reports its data, the callback
     * passes the adapter's own list field, not the callback argument, to initRv.
     */
    private void TkHotKey() {
        TkHotKeyAdapter hotKeyAdapter = new TkHotKeyAdapter(this);
        gridview.setAdapter(hotKeyAdapter);
        hotKeyAdapter.setOnSuccee(new TkHotKeyAdapter.onSuccee() {
            @Override
            public void onDataGet(JSONArray array) {
                initRv(hotKeyAdapter.list);
            }
        });



        // Second watcher: on empty text it hides the results panel as well as showing the keyword
        // panel, so clearing the box fully restores the keyword state.
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(keyword.getText().toString().isEmpty()){
                    keysLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Shows the loading overlay, switches to the results panel and replaces the adapter, so every
     * call starts again from the adapter's first load with the current term and filters.
     */
    private void TkSearch(){
        AppLoading.show(this);

        keysLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);


        // Argument order: term, sort, coupon_min, is_coupon, orderin, istmall, hascoupon.
        adapter = new TkSearchAdapter(this, keywords, sort, coupon_min, is_coupon,orderin,istmall,hascoupon);
        listview.setAdapter(adapter);

        // The listeners are set again on each search, and they read the adapter field, so they
        // always act on the newest adapter.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops with the last row visible; for example, with 20 rows
                // the last visible position is 19, which equals 20 - 1.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 ) {
                    // min_id goes up on every such stop, whether or not upData() then runs.
                    adapter.min_id += 1;
                    if(adapter.loading){
                        adapter.upData();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(TkSearchActivity.this,TkDetailActivity.class);
                    // The tapped row's JSON goes to the detail screen as a string. A JSONException
                    // is printed, and nothing opens.
                    intent.putExtra("list",adapter.list.getJSONObject(position).toString());
                    // Request code 1; onActivityResult checks only the result code.
                    startActivityForResult(intent,1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Public handler whose View argument is unused. Empty text does nothing, but whitespace is not
     * empty and is searched and saved.
     */
    public void TkSearch(View v){
        keywords = keyword.getText().toString();
        if(!keywords.isEmpty()){
            TkSearch();
            saveHistory();
        }
    }

    private SharedPreferences mPerferences;
    /**
     * Reads the stored history and splits it on commas; for example, "b,a" gives the rows "b" and
     * "a". An empty string detaches the list.
     */
    private void showHistory(){

        oldText = mPerferences.getString("history_tk", "");
        if(!oldText.isEmpty()){
            String[] list = oldText.split(",");
            HistoryAdapter hAdapter = new HistoryAdapter(this, list);
            historyList.setAdapter(hAdapter);
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A history tap searches but does not save again, so the stored order stays
                    // the same.
                    keywords = list[position];
                    keyword.setText(keywords);
                    keyword.setSelection(keywords.length());
                    keyword.clearFocus();
                    TkSearch();
                }
            });
        } else {
            historyList.setAdapter(null);
        }
    }
    /**
     * Stores an empty string rather than removing the key, then refreshes so the list detaches.
     */
    public void clearHistory(View v){
        SharedPreferences.Editor editor = mPerferences.edit();
        editor.putString("history_tk","");
        editor.apply();
        showHistory();
    }

    /**
     * Puts the new term first and then adds up to ten older entries. Storing "c" over "a,b" gives
     * "c,a,b", so the list holds at most eleven terms.
     */
    private void saveHistory(){
        StringBuilder newText = new StringBuilder(keywords);
        oldText = mPerferences.getString("history_tk", "");
        // With no history, split yields one empty entry, so the first save of "c" stores "c,".
        // Reading it back drops the trailing empty piece.
        String[] oldTexts = oldText.split(",");
        for (int i = 0; i < (oldTexts.length > 10? 10: oldTexts.length); i++) {
            // An old entry is dropped when it contains the new term as a substring, so saving
            // "tea" also removes "green tea".
            if(!oldTexts[i].contains(keywords)){
                newText.append("," + oldTexts[i]);
            }
        }
        SharedPreferences.Editor editor = mPerferences.edit();
        editor.putString("history_tk", newText.toString());
        editor.apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 closes this screen whatever the request code was.
        if(resultCode ==1){
            finish();
        }
    }
}
