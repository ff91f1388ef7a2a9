/*
 * Backs a product ListView for one category, keeping the rows in a JSONArray filled by paged
 * MainHttp.TkLists requests. The constructor loads page 1 straight away, refresh reloads page 1
 * with the current sort, and upData appends the next page while a footer is shown. getView binds
 * each JSON object to a recycled row showing title, platform icon, prices, sales, coupon and
 * rebate. loading turns false after an empty page, and the caller reads it to stop further
 * load-more calls.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.AppLoading;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TkListsAdapter extends BaseAdapter {

    private String TAG = this.getClass().getSimpleName();
    /**
     * Rows read by getView and by callers that map a click to an item. Within this class the array
     * is replaced or rebuilt, never edited in place.
     */
    public JSONArray list = new JSONArray();
    /**
     * Sort key sent on every request; callers set it before calling refresh.
     */
    public String sort = "";
    public String min_id = "1";
    /**
     * Cleared once a next-page request returns no rows, and set again by refresh.
     */
    public Boolean loading = true;
    private String cid;
    /**
     * Last page requested. refresh resets it to 1, and a failed upData rolls it back.
     */
    private int page = 1;
    private Context context;
    private View mFootView;
    private ListView listview;

    public TkListsAdapter(Context context, final String cid, String sort, final SwipeRefreshLayout mSwipeLayout, final ListView listview) {
        this.context = context;
        this.listview = listview;
        this.cid = cid;
        this.sort = sort;
        mFootView = LayoutInflater.from(context).inflate(R.layout.view_load_more, null);
        MainHttp.TkLists(cid, min_id, sort, "1", new ResponseHandler() {
            @Override
            public void onSuccess(String data) {
                Log.w(TAG, data);
                try {
                    JSONObject jsonArray = new JSONObject(data);
                    // Unlike refresh, the first load takes the list even when it is empty, and
                    // notifies only when there are rows.
                    list = jsonArray.getJSONArray("list");
                    if (list.length() > 0) {
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });

    }

    public void setList(JSONArray list) {
        this.list = list;
    }

    /**
     * Reloads from page 1, re-enables load-more and shows a loading dialog until the reply
     * arrives. Rows are replaced only when the new list is not empty, so an empty result leaves
     * the old rows on screen. The adapter passed in is the one notified.
     */
    public void refresh(final TkListsAdapter adapter) {
        Log.w(TAG, "sort:  " + sort);
        page = 1;
        loading = true;
        AppLoading.show(context);
        MainHttp.TkLists(cid, min_id, sort, "1", new ResponseHandler() {
            @Override
            public void onSuccess(String data) {
                AppLoading.close();
                try {
                    JSONObject jsonArray = new JSONObject(data);
                    JSONArray nList = jsonArray.getJSONArray("list");
                    if (nList.length() > 0) {
                        setList(nList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                AppLoading.close();
            }
        });
    }

    //加载更多数据
    public void upData() {
        // The footer shows while the next page loads and is removed on either reply.
        listview.addFooterView(mFootView);
        page += 1;
        MainHttp.TkLists(cid, min_id, sort, page + "", new ResponseHandler() {
            @Override
            public void onSuccess(String data) {
                listview.removeFooterView(mFootView);
                try {
                    JSONObject jsonData = new JSONObject(data);
                    JSONArray nList = jsonData.getJSONArray("list");
                    if (nList.length() > 0) {
                        // Joins the two arrays as text. The old array's closing bracket becomes a
                        // comma, and the new array follows without its opening bracket. For
                        // example, [{"a":1}] and [{"b":2}] give [{"a":1},{"b":2}].
                        StringBuilder strB = new StringBuilder();
                        strB.append(list.toString().trim());
                        char lastOne = ',';
                        strB.setCharAt(strB.length() - 1, lastOne);
                        strB.append(nList.toString().substring(1));
                        // When the old list is empty its text is [], and the join would start with
                        // [, so the new array is taken as is. The joined text is parsed only in
                        // the other branch.
                        list = list.length() == 0 ? nList : new JSONArray(strB.toString());
                        notifyDataSetChanged();
                    } else {
                        // An empty page ends paging until the next refresh.
                        loading = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                listview.removeFooterView(mFootView);//移除底部布局
                // Rolls page back so the next scroll retries the same page.
                page -= 1;
            }
        });
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the row; callers read rows from list directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // When the ListView passes a recycled row, the holder stored in its tag is reused, so
        // findViewById runs once per inflated row.
        ViewHodler holder;
        if (view == null) {
            holder = new ViewHodler();
            View viewInner = LayoutInflater.from(context).inflate(R.layout.item_tk_list, viewGroup, false);

            holder.tmall = viewInner.findViewById(R.id.tmall);
            holder.itempic = viewInner.findViewById(R.id.itempic);
            holder.itemshorttitle = viewInner.findViewById(R.id.itemshorttitle);
            holder.itemprice = viewInner.findViewById(R.id.itemprice);
            holder.itemsale = viewInner.findViewById(R.id.itemsale);
            holder.itemendprice = viewInner.findViewById(R.id.itemendprice);
            holder.couponmoney = viewInner.findViewById(R.id.couponmoney);
            holder.icon1 = viewInner.findViewById(R.id.icon1);
            holder.coupon_money = viewInner.findViewById(R.id.coupon_money);
            holder.fanli = viewInner.findViewById(R.id.fanli);
            holder.coupon_container = viewInner.findViewById(R.id.coupon_container);
            viewInner.setTag(holder);
            view = viewInner;
        } else {
            holder = (ViewHodler) view.getTag();
        }
        try {
            JSONObject data = list.getJSONObject(i);
            holder.itemshorttitle.setText("     " + data.getString("title"));//商品标题
            // user_type 1 picks the tmall icon; any other value, or a missing key, picks the
            // taobao one.
            if (data.optInt("user_type") == 1) {
                holder.icon1.setBackgroundResource(R.drawable.icon_tmall);
            } else {
                holder.icon1.setBackgroundResource(R.drawable.icon_taobao);
            }
            holder.itemprice.setText(" ¥" + data.getString("reserve_price"));
            // Adds strike-through to the list price while keeping the paint's other flags.
            holder.itemprice.getPaint().setFlags(holder.itemprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            String volume = data.getString("volume");
            holder.itemsale.setText("销量" + Utils.toNumber(Integer.valueOf(volume)));
            holder.itemendprice.setText("¥" + data.getString("zk_final_price"));//商品折后价格

            // 是否有优惠券
            if (TextUtils.isEmpty(data.optString("coupon_money"))) {
                // INVISIBLE keeps the coupon area's space, so rows line up with or without a
                // coupon.
                holder.coupon_container.setVisibility(View.INVISIBLE);
            } else {
                holder.coupon_container.setVisibility(View.VISIBLE);
            }

            // optString gives "" when coupon_money is absent, so the fields after this line are
            // still set for that row.
            holder.couponmoney.setText("领" + data.optString("coupon_money") + "元券"); //优惠券面额
            // Shows 0 when there is no coupon, otherwise the amount followed by 元.
            holder.coupon_money.setText(TextUtils.isEmpty(data.optString("coupon_money")) ? "0" : data.optString("coupon_money") + "元");
            holder.fanli.setText("返" + data.optString("fanli") + "元");


            // wh is appended to the picture URL; optString adds nothing when it is absent.
            Glide.with(context).load(data.getString("pict_url") + data.optString("wh")).into(holder.itempic);

        } catch (JSONException e) {
            // A missing required key such as title or pict_url stops binding at that field, and a
            // recycled row keeps its old values for the fields after it.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Caches a row's child views so getView can rebind without looking them up again.
     */
    class ViewHodler {
        ImageView tmall;
        ImageView icon1;
        ImageView itempic;
        TextView itemshorttitle;
        TextView itemprice;
        TextView itemsale;//销量
        TextView itemendprice;
        TextView couponmoney;
        TextView coupon_money;
        TextView fanli;
        View coupon_container;
    }

}
