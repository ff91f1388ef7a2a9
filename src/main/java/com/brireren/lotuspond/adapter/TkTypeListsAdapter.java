/*
 * Loads the items of one type page by page and shows them in a list view, using the same row
 * layout as the search list. The constructor fetches page 1 without the loading overlay. refresh
 * resets to page 1 behind the AppLoading overlay and replaces list, and upData advances min_id and
 * appends the next page. Each path installs a new JSONArray and calls notifyDataSetChanged, after
 * which getCount and getView read it. loading turns false when a later page comes back empty.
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

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.widget.AppLoading;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TkTypeListsAdapter extends BaseAdapter {
    /**
     * Items in display order, read by getCount and getView. Each response installs a new array
     * instead of editing this one.
     */
    public JSONArray list = new JSONArray();
    public int min_id = 1;
    public Boolean loading = true;
    /**
     * Public and read on every request, so a changed sort takes effect on the next refresh or
     * upData.
     */
    public String sort;
    private Context context;
    private String typeid;

    public TkTypeListsAdapter(Context context, String typeid, String sort) {
        this.context = context;
        this.typeid = typeid;
        this.sort = sort;
        // min_id is sent as a string. A failure here is ignored and list stays empty.
        MainHttp.TkTypeLists(typeid, min_id + "", sort, new ResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    list = jsonObject.getJSONArray("list");
                    if (list.length() > 0) {
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String content) {
            }
        });
    }

    public void refresh() {
        // Reset before the request, so a following upData asks for page 2 even if this refresh
        // fails.
        min_id = 1;
        AppLoading.show(context);
        MainHttp.TkTypeLists(typeid, min_id + "", sort, new ResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    list = jsonObject.getJSONArray("list");
                    // An empty result still replaces list and is passed on to the view.
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closed after the try block, so the overlay is dismissed whether parsing succeeds
                // or throws.
                AppLoading.close();
            }

            @Override
            public void onFailure(String content) {
                AppLoading.close();
            }
        });
    }

    public void upData() {
        // Advanced before the request and rolled back on failure or a bad response, so the next
        // upData requests the same page again.
        min_id++;
        MainHttp.TkTypeLists(typeid, min_id + "", sort, new ResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray nList = jsonObject.getJSONArray("list");
                    if (nList.length() > 0) {
                        // Merges the arrays as text. "[{a}]" becomes "[{a}," and the new array
                        // without its "[" is appended, giving "[{a},{b}]".
                        StringBuilder data = new StringBuilder();
                        data.append(list.toString().trim());
                        data.setCharAt(data.length() - 1, ',');
                        data.append(nList.toString().substring(1));
                        // An empty list would produce "[,{b}]", so in that case the new array is
                        // used as it is.
                        list = list.length() > 0 ? new JSONArray(data.toString()) : nList;
                        notifyDataSetChanged();
                    } else {
                        // An empty page marks the end without rolling min_id back, and refresh
                        // does not set loading back to true.
                        loading = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    min_id--;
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
        // Returns the position, not the JSON object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // Child views are looked up once per inflated row and reused through the tag.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tk_list, parent, false);
            hodler.itempic = convertView.findViewById(R.id.itempic);
            hodler.tmall = convertView.findViewById(R.id.tmall);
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
            JSONObject jsonObject = list.getJSONObject(position);
            // This list shows short_title. A missing key throws and leaves the remaining views of
            // this row unchanged.
            hodler.itemshorttitle.setText("     " + jsonObject.getString("short_title"));
            if (jsonObject.optInt("user_type") == 1) {
                hodler.icon1.setBackgroundResource(R.drawable.icon_tmall);
            } else {
                hodler.icon1.setBackgroundResource(R.drawable.icon_taobao);
            }
            hodler.itemprice.setText(" ¥" + jsonObject.getString("reserve_price"));
            // Adds strike-through to the paint's existing flags.
            hodler.itemprice.getPaint().setStrikeThruText(true);
            hodler.itemsale.setText("销量" + jsonObject.getString("volume"));
            hodler.itemendprice.setText("¥" + jsonObject.getString("zk_final_price"));
            hodler.couponmoney.setText("领" + jsonObject.optString("coupon_money") + "元券");

            // Only an empty value hides the coupon block here, so a value of "0" stays visible.
            if (TextUtils.isEmpty(jsonObject.optString("coupon_money"))) {
                hodler.coupon_container.setVisibility(View.INVISIBLE);
            } else {
                hodler.coupon_container.setVisibility(View.VISIBLE);
            }
            // Set regardless of visibility, so an empty value shows just "元".
            hodler.coupon_money.setText(jsonObject.optString("coupon_money") + "元");
            hodler.fanli.setText("返" + jsonObject.optString("fanli") + "元");

            ImageLoader.with(context, jsonObject.getString("pict_url"),
                    R.drawable.default_error, hodler.itempic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * The same view cache as the search adapter's holder, used with the shared row layout.
     */
    class ViewHodler {
        ImageView itempic;
        ImageView tmall;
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
