/*
 * Loads the hot search words as soon as the adapter is constructed and shows each entry's
 * "keywords" text as a row. On a parsed answer, list is replaced, the view is refreshed and the
 * optional listener receives the same array. A listener registered after the answer has arrived is
 * not called for it, so setOnSuccee should come right after construction.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hot search words of the product search (App.Tk.HotSearch). The adapter loads them itself and
 * tells the screen once they have arrived.
 */
public class TkHotKeyAdapter extends BaseAdapter {
    private static final String TAG = "TkHotKeyAdapter";
    /**
     * Starts empty so getCount is 0 until the answer has been parsed.
     */
    public JSONArray list = new JSONArray();
    private Context context;
    private onSuccee listener;

    public interface onSuccee {
        void onDataGet(JSONArray array);
    }

    public TkHotKeyAdapter(Context context) {
        this.context = context;
        MainHttp.TkHotKey(new ResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    // Throws if the body is not JSON or lacks "list"; list is then left as it was
                    // and neither the view nor the listener hears of it.
                    list = new JSONObject(content).getJSONArray("list");
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onDataGet(list);
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "TkHotKey: " + e.getMessage());
                }
            }

            // A failed request changes nothing, so the list stays empty.
            @Override
            public void onFailure(String content) {
            }
        });
    }

    public void setOnSuccee(onSuccee listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        // Gives the position, not the JSON entry; callers read list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below requires the root of this layout to be a TextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_tk_tui_jian_item, parent, false);
        }
        ((TextView) convertView).setText(list.optJSONObject(position).optString("keywords"));
        return convertView;
    }
}
