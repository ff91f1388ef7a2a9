/*
 * Fetches search results as pages of JSON items and shows them in a list view, one row per item.
 * The constructor stores the filters and requests the first page at once. upData requests the page
 * numbered by min_id with the same filters and appends its items to list. Both callbacks replace
 * or extend the shared list and then call notifyDataSetChanged, so getCount and getView read the
 * new array. getView binds each JSON object to a recycled row through the ViewHodler tag.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.itheima.roundedimageview.RoundedImageView;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.AppLoading;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TkSearchAdapter extends BaseAdapter {
    /**
     * Holds the raw item objects in display order. Each arriving page installs a new array rather
     * than editing this one, so getCount always matches the array that getView reads.
     */
    public JSONArray list = new JSONArray();
    /**
     * Page number sent with each request. It starts at 1, and within this class it only changes
     * through the decrement in upData's failure callback.
     */
    public int min_id = 1;
    /**
     * Becomes false once upData gets an empty page, and nothing in this class sets it back to
     * true.
     */
    public Boolean loading = true;
    private Context context;
    private String keyword;
    private int sort;
    private int coupon_min;
    private int is_coupon;
    private String orderin;
    private String istmall;
    private String hascoupon;

    public TkSearchAdapter(Context context,
                           String keyword,
                           int sort,
                           int coupon_min,
                           int is_coupon,
                           String orderin,
                           String istmall,
                           String hascoupon) {
        this.context = context;
        this.keyword = keyword;
        this.sort = sort;
        this.coupon_min = coupon_min;
        this.is_coupon = is_coupon;
        this.orderin = orderin;
        this.istmall = istmall;
        this.hascoupon = hascoupon;
        // The first page is requested as soon as the adapter is built. AppLoading is closed once
        // that request completes.
        MainHttp.TkSearch(keyword, min_id, sort, coupon_min, is_coupon, orderin, istmall, hascoupon, new ResponseHandler() {
            @Override
            public void onSuccess(String content) {
                AppLoading.close();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A response without a data array throws here, so list stays empty and nothing
                    // is redrawn.
                    list = jsonObject.getJSONArray("data");
                    if (list.length() > 0) {
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String content) {
                AppLoading.close();
            }
        });
    }

    /**
     * Fetches another page with the stored filters and the current min_id, and appends any
     * non-empty result to list.
     */
    public void upData() {
        MainHttp.TkSearch(keyword, min_id, sort, coupon_min, is_coupon, orderin, istmall, hascoupon, new ResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray nList = jsonObject.getJSONArray("data");
                    if (nList.length() > 0) {
                        // Joins the two arrays as text. The closing bracket of "[{a},{b}]" becomes
                        // a comma, then "{c}]" (the new array minus its opening bracket) is
                        // appended, giving "[{a},{b},{c}]".
                        StringBuilder data = new StringBuilder();
                        data.append(list.toString().trim());
                        data.setCharAt(data.length() - 1, ',');
                        data.append(nList.toString().substring(1));
                        // With an empty list the joined text would start with "[,", so the new
                        // array is used directly. The ternary only parses the joined text when
                        // list already has items.
                        list = list.length() == 0 ? nList : new JSONArray(data.toString());
                        notifyDataSetChanged();
                    } else {
                        loading = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String content) {
                min_id--;
            }
        });
    }


    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the item, because rows read their data from list in
        // getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // A fresh row looks up its child views once and keeps them in the tag, while a recycled
        // row reuses them. Every field below must therefore be set on each call, or it keeps the
        // previous item's value.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tk_list, parent, false);
            hodler.tmall = convertView.findViewById(R.id.tmall);
            hodler.itempic = convertView.findViewById(R.id.itempic);
            hodler.itemshorttitle = convertView.findViewById(R.id.itemshorttitle);
            hodler.itemprice = convertView.findViewById(R.id.itemprice);
            hodler.itemsale = convertView.findViewById(R.id.itemsale);
            hodler.itemendprice = convertView.findViewById(R.id.itemendprice);
            hodler.couponmoney = convertView.findViewById(R.id.couponmoney);
            hodler.icon1 = convertView.findViewById(R.id.icon1);
            hodler.coupon_money = convertView.findViewById(R.id.coupon_money);
            hodler.fanli = convertView.findViewById(R.id.fanli);
            hodler.coupon_container = convertView.findViewById(R.id.coupon_container);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        try {
            // getString throws when a key is absent, which skips the rest of this block, so views
            // not yet set keep their earlier contents.
            JSONObject jsonObject = list.getJSONObject(position);
            hodler.itemshorttitle.setText("     " + jsonObject.getString("title"));
            // optInt gives 0 for a missing user_type, so only an explicit 1 shows the Tmall icon.
            if (jsonObject.optInt("user_type") == 1) {
                hodler.icon1.setBackgroundResource(R.drawable.icon_tmall);
            } else {
                hodler.icon1.setBackgroundResource(R.drawable.icon_taobao);
            }
            hodler.itemprice.setText(" ¥" + jsonObject.getString("reserve_price"));
            // Adds strike-through to the paint's existing flags.
            hodler.itemprice.setPaintFlags(hodler.itemprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            hodler.itemsale.setText("销量" + Utils.toNumber(Integer.valueOf(jsonObject.getString("volume"))));
            hodler.itemendprice.setText("¥" + jsonObject.getString("zk_final_price"));
            hodler.couponmoney.setText("领" + jsonObject.optString("coupon_money") + "元券");
            // The ternary covers only the text after the colon. "5" becomes "5元", while an empty
            // value shows "0" without the unit.
            hodler.coupon_money.setText(TextUtils.isEmpty(jsonObject.optString("coupon_money")) ? "0" : jsonObject.optString("coupon_money") + "元");
            hodler.fanli.setText("返" + jsonObject.optString("fanli") + "元");

            ImageLoader.with(context, jsonObject.getString("pict_url"),
                    R.drawable.default_error, hodler.itempic);

            String coupon_money = jsonObject.optString("coupon_money");
            // Both an empty value and "0" hide the coupon block. INVISIBLE still reserves the
            // block's space in the layout.
            if (TextUtils.isEmpty(coupon_money) || coupon_money.equalsIgnoreCase("0")) {
                hodler.coupon_container.setVisibility(View.INVISIBLE);
            } else {
                hodler.coupon_container.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches one row's child views so getView skips repeated findViewById calls on recycled rows.
     */
    class ViewHodler {
        ImageView tmall;
        RoundedImageView itempic;
        TextView itemshorttitle;
        TextView itemprice;
        TextView itemsale;
        TextView itemendprice;
        TextView couponmoney;
        ImageView icon1;
        TextView coupon_money;
        TextView fanli;
        View coupon_container;
    }

}
