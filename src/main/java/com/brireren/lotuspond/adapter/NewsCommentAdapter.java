/*
 * Backs a list of comments for one news item, keeping the rows in a JSONArray. The constructor
 * loads the first page, and upData appends later pages. Each row shows the nickname, a relative
 * time, like and reply counts, the text and a circular avatar. Taps on like and reply go to the
 * Callback with the row position in the view tag. The public id is sent with every request, and
 * loading is cleared once a request returns no rows, so the caller can advance the page and stop
 * paging.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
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
import com.brireren.lotuspond.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Starts empty so that getCount returns 0 before the first response arrives.
     */
    public JSONArray list = new JSONArray();
    private String info_id;
    /**
     * Sent as the second argument of every request. upData never changes it, so the caller has to
     * advance it, or upData fetches the same page again.
     */
    public String id = "1";
    public Boolean loading = true;
    private Callback callback;
    private View emptyView;

    public interface Callback {
        public void click(View v);
    }

    public NewsCommentAdapter(Context context, String info_id, View emptyView, Callback callback) {
        this.context = context;
        this.info_id = info_id;
        this.emptyView = emptyView;
        this.callback = callback;
        // The first page is requested as soon as the adapter is built, so emptyView must already
        // be a real view at this point.
        NewsInfoComments();
    }

    private void NewsInfoComments() {
        MainHttp.NewsInfoComments(info_id, id, new ResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                try {
                    // Replaces the whole list. An empty result shows emptyView and skips
                    // notifyDataSetChanged, since the list was already empty. A parse error leaves
                    // the list unchanged.
                    list = new JSONObject(responseString).getJSONArray("list");
                    if (list.length() > 0) notifyDataSetChanged();
                    else emptyView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    public void upData() {
        MainHttp.NewsInfoComments(info_id, id, new ResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONArray temp = new JSONObject(responseString).getJSONArray("list");
                    if (temp.length() > 0) {
                        // Append the new page by joining the two JSON array texts
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(list.toString().trim());
                        if (list.length() > 0) stringBuilder.setCharAt(stringBuilder.length() - 1, ',');
                        else stringBuilder.setLength(stringBuilder.length() - 1);
                        stringBuilder.append(temp.toString().substring(1));
                        list = new JSONArray(stringBuilder.toString());
                        notifyDataSetChanged();
                    } else loading = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the row data. Rows are read directly from list in
        // getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's view lookups in the convertView tag, so recycled rows skip findViewById.
     */
    class ViewHodler {
        ImageView avatar;
        TextView nickname;
        TextView addtime;
        TextView zan;
        TextView replay;
        TextView msg;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_comment, parent, false);
            hodler.avatar = convertView.findViewById(R.id.avatar);
            hodler.nickname = convertView.findViewById(R.id.nickname);
            hodler.addtime = convertView.findViewById(R.id.addtime);
            hodler.zan = convertView.findViewById(R.id.zan);
            hodler.replay = convertView.findViewById(R.id.replay);
            hodler.msg = convertView.findViewById(R.id.msg);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        try {
            // getString throws when a key is missing, which skips the remaining fields. A recycled
            // row then keeps the values of the row it showed before.
            JSONObject info = list.getJSONObject(position);
            hodler.nickname.setText(info.getString("nickname"));
            hodler.addtime.setText(Utils.getTimeStateNew(Utils.getStringToDate(info.getString("addtime"))));
            hodler.zan.setText(info.getString("zan"));
            hodler.replay.setText(info.getString("replay"));
            hodler.msg.setText(info.getString("msg"));
            ImageLoader.circle(context, info.getString("avatar"), new Utils.CircleTransform(context), hodler.avatar);
            hodler.zan.setOnClickListener(this);
            hodler.replay.setOnClickListener(this);
            // The position tag lets the callback find the tapped row with list.getJSONObject((int)
            // v.getTag()).
            hodler.zan.setTag(position);
            hodler.replay.setTag(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Every like and reply tap goes straight to the callback given in the constructor, with no
        // null check.
        callback.click(v);
    }
}
