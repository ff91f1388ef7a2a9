/*
 * Binds a fixed JSONArray of product objects to item_tk_list rows in a ListView-style adapter. The
 * array is passed in once and only read. getView fills the title, platform icon, original and
 * discounted prices, sales count, coupon and rebate texts, and loads the main picture with Glide.
 * Rows are recycled through ViewHodler. A JSONException in one row is printed, and the rest of
 * that row is left unbound.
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

import com.bumptech.glide.Glide;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderLikeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read by getCount and getView. The adapter holds the caller's array reference, so the
     * caller's later changes to that array show after notifyDataSetChanged.
     */
    private JSONArray list;

    public OrderLikeAdapter(Context context, JSONArray list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length();
    }
    @Override
    public Object getItem(int i) {
        // Returns the position, not the product object.
        return i;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler holder = null;
        if (view == null){
            holder = new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.item_tk_list,viewGroup,false);
            holder.tmall = view.findViewById(R.id.tmall);
            holder.itempic = view.findViewById(R.id.itempic);
            holder.itemshorttitle = view.findViewById(R.id.itemshorttitle);
            holder.itemprice = view.findViewById(R.id.itemprice);
            holder.itemsale = view.findViewById(R.id.itemsale);
            holder.itemendprice = view.findViewById(R.id.itemendprice);
            holder.couponmoney = view.findViewById(R.id.couponmoney);
            holder.icon1 = view.findViewById(R.id.icon1);
            holder.coupon_money = view.findViewById(R.id.coupon_money);
            holder.fanli = view.findViewById(R.id.fanli);
            holder.coupon_container = view.findViewById(R.id.coupon_container);
            view.setTag(holder);
        }else {
            holder = (ViewHodler) view.getTag();
        }
        try {
            JSONObject data = list.getJSONObject(i);
            // The title text starts with five spaces, then the product title.
            holder.itemshorttitle.setText("     "+data.getString("title"));
            // optInt gives 0 when user_type is missing, so only an explicit 1 picks the tmall icon
            // and every other value gets the taobao one.
            if(data.optInt("user_type") == 1){
                holder.icon1.setBackgroundResource(R.drawable.icon_tmall); //天猫
            }else{
                holder.icon1.setBackgroundResource(R.drawable.icon_taobao); //淘宝
            }
            holder.itemprice.setText(" ¥"+data.getString("reserve_price")); //原价
            // Adds strike-through to the paint's existing flags.
            holder.itemprice.getPaint().setStrikeThruText(true);
            String volume = data.getString("volume");
            // volume is read as a string and parsed as an int before Utils.toNumber formats it.
            holder.itemsale.setText("销量"+Utils.toNumber(Integer.valueOf(volume))); //销量
            holder.itemendprice.setText("¥"+data.getString("zk_final_price")); //折后价
            if(TextUtils.isEmpty(data.optString("coupon_money"))){
                // INVISIBLE hides the coupon block but keeps its space, so rows with and without a
                // coupon keep the same layout.
                holder.coupon_container.setVisibility(View.INVISIBLE);
            }else{
                holder.coupon_container.setVisibility(View.VISIBLE);
            }
            // optString gives an empty string when coupon_money is missing. The rest of the row,
            // including the image, is still bound.
            holder.couponmoney.setText("领"+data.optString("coupon_money")+"元券"); //优惠券
            // With no coupon amount this shows "0" without the 元 suffix. Otherwise it shows the
            // amount plus 元, e.g. "5" gives "5元".
            holder.coupon_money.setText(TextUtils.isEmpty(data.optString("coupon_money"))?"0":data.optString("coupon_money")+"元"); //优惠券
            holder.fanli.setText("返"+data.optString("fanli")+"元"); //返利
            // The picture URL is pict_url with the optional wh string appended. A missing wh adds
            // nothing.
            Glide.with(context).load(data.getString("pict_url")+data.optString("wh")).into(holder.itempic); //商品主图
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
    class ViewHodler{
        TextView itemshorttitle,itemprice,itemsale,itemendprice,couponmoney,coupon_money,fanli;
        ImageView itempic,tmall,icon1;
        View coupon_container;
    }
}
