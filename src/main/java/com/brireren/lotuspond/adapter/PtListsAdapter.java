/*
 * Backs a ListView of group-buy items loaded page by page as JSON. The constructor fetches with
 * the current id and replaces the list. upData fetches again with id and appends the returned
 * items, clearing loading once a page comes back empty. getView reuses row views through a holder,
 * fills each row from its JSON entry and routes taps to onNewIntent, which chooses the detail or
 * winners screen by status. id and loading are public, so the page that is sent and the
 * end-of-data flag can also be read and set from outside.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.PtDetailActivity;
import com.brireren.lotuspond.activity.PtWinListActivity;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼图首页列表适配器
 */
public class PtListsAdapter extends BaseAdapter {
    private Context mContext = null;

    public JSONArray list = new JSONArray();

    /**
     * Sent with every request; it starts as "1" and nothing here changes it, so upData asks for
     * whatever value was last assigned.
     */
    public String id = "1";

    /**
     * Set to false only when upData receives an empty page; nothing here sets it back to true.
     */
    public Boolean loading = true;

    public PtListsAdapter(Context context) {
        mContext = context;

        // The first load replaces the list; an empty result leaves getCount at 0 without a
        // refresh.
        MainHttp.PtLists(id, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    list = json.getJSONArray("list");
                    if (list.length() > 0)
                        notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Appends the next page for the current id; an empty page sets loading to false and leaves the
     * list unchanged.
     */
    public void upData() {
        MainHttp.PtLists(id, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray Array = json.getJSONArray("list");
                    if (Array.length() > 0) {
                        // 将新数据拼接到现有列表的 JSON 文本之后
                        StringBuilder data = new StringBuilder();
                        // With nothing loaded yet the new array is taken as is, avoiding a splice
                        // onto the text "[]".
                        if (list.length() == 0) {
                            list = Array;
                        } else {
                            // The old text's closing bracket is overwritten with a comma and the
                            // new text is appended without its opening bracket, so "[{a}]" and
                            // "[{b}]" become "[{a},{b}]", which is then re-parsed into one array.
                            data.append(list.toString().trim());
                            data.setCharAt(data.length() - 1, ',');
                            data.append(Array.toString().substring(1));

                            list = new JSONArray(data.toString());
                        }

                        notifyDataSetChanged();
                    } else {
                        loading = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the JSON entry; callers needing the data read list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;
        // A new row inflates the layout once and caches its views in a holder stored as the view's
        // tag; recycled rows just fetch the holder back.
        if (null == convertView) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_pt, parent, false);

            holder.titlepic = convertView.findViewById(R.id.titlepic);
            holder.title = convertView.findViewById(R.id.title);
            holder.time = convertView.findViewById(R.id.time);
            holder.ctime = convertView.findViewById(R.id.ctime);
            holder.num = convertView.findViewById(R.id.num);
            holder.price = convertView.findViewById(R.id.price);
            holder.yuanjia = convertView.findViewById(R.id.yuanjia);
            holder.tobuy = convertView.findViewById(R.id.tobuy);
            holder.last_tag = convertView.findViewById(R.id.last_tag);
            holder.linearLayout = convertView.findViewById(R.id.linearLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        try {
            JSONObject data = list.getJSONObject(position);
            final String id = data.getString("id");
            final int status = data.getInt("status");
            holder.title.setText(data.getString("title") + data.getString("ftitle"));
            holder.num.setText(data.getString("tnum") + "人团");
            holder.price.setText("¥" + data.getString("price"));
            holder.yuanjia.setText("单买价 ¥" + data.getString("yuanjia"));
            // Set on every bind, so recycled rows always keep the strike-through on the single-buy
            // price.
            holder.yuanjia.getPaint().setStrikeThruText(true);

            ImageLoader.with(mContext, data.getString("titlepic"), 0, holder.titlepic);

            // Every case sets time and last_tag, so a recycled row shows only its current item's text.
            switch (status) {
                case 0:
                    holder.tobuy.setText("去看看");
                    holder.tobuy.setBackgroundResource(R.drawable.selector_btn_light_red);
                    holder.time.setText("开始时间");
                    // Characters 5 to 15 of a "yyyy-MM-dd HH:mm:ss" string are its "MM-dd HH:mm"
                    // part.
                    holder.ctime.setText(data.getString("cstarttime").substring(5, 16));
                    holder.last_tag.setText("");
                    break;
                case 1:
                    holder.tobuy.setText("去拼团");
                    holder.tobuy.setBackgroundResource(R.drawable.selector_btn_light_red);
                    holder.time.setText("");
                    holder.ctime.setText(data.getString("cendtime").substring(5, 16));
                    holder.last_tag.setText("结束");
                    break;
                case 2:
                    holder.tobuy.setText("等待开奖");
                    holder.tobuy.setBackgroundResource(R.drawable.selector_btn_light_red);
                    holder.time.setText("");
                    holder.ctime.setText(data.getString("cendtime").substring(5, 16));
                    holder.last_tag.setText("开奖");
                    break;
                case 3:
                    holder.tobuy.setText("中奖名单");
                    holder.tobuy.setBackgroundResource(R.drawable.selector_btn_blue);
                    holder.time.setText("");
                    holder.ctime.setText(data.getString("cendtime").substring(5, 16));
                    holder.last_tag.setText("已开奖");
                    break;
            }

            // Listeners are replaced on each bind so a recycled row opens its current item, not
            // the one it was first built for.
            holder.tobuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNewIntent(status, id);
                }
            });

            holder.titlepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNewIntent(status, id);
                }
            });

        } catch (JSONException e) {
            // On a bad entry, fields not reached keep whatever the recycled view last showed.
            e.printStackTrace();
        }
        return convertView;
    }

    // 传值
    private void onNewIntent(int status, String id) {
        // Same routing as the pager adapter, but "Lists" is true so the receiving screen knows the
        // tap came from the list.
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("Lists", true);
        if (status < 3)
            intent.setClass(mContext, PtDetailActivity.class);
        else
            intent.setClass(mContext, PtWinListActivity.class);

        mContext.startActivity(intent);
    }

    /**
     * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    class ViewHodler {
        TextView title, time,ctime, num, price, yuanjia, tobuy, last_tag;

        LinearLayout linearLayout;

        ImageView titlepic;
    }

}
