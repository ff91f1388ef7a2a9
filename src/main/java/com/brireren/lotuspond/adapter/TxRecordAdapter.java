/*
 * Fetches records of the given type and lists each one with its time and amount. The constructor
 * sends the request at once. It shows the supplied empty view when the reply has no items, cannot
 * be parsed or fails. Otherwise it installs the new list and redraws.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TxRecordAdapter extends BaseAdapter {
    /**
     * Replaced once by the constructor's response. It starts empty, so getCount returns 0 until
     * then.
     */
    public JSONArray list = new JSONArray();
    private Context context;

    public TxRecordAdapter(Context context, int type, View empty) {
        this.context = context;
        MainHttp.UserTixianRecord(type, new ResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    list = jsonObject.getJSONArray("list");
                    if (list.length() > 0) {
                        notifyDataSetChanged();
                    } else {
                        // The empty view is only ever made visible here and is never hidden again.
                        empty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String content) {
                empty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tx_record, parent, false);
            hodler.addtime = convertView.findViewById(R.id.addtime);
            hodler.money = convertView.findViewById(R.id.money);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        try {
            JSONObject jsonObject = list.getJSONObject(position);
            // Built for each row, using the device's default locale and time zone.
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // addtime is read as seconds. Appending "000" turns "12" into 12000 milliseconds
            // before the Date is built.
            hodler.addtime.setText(date.format(new Date(Long.valueOf(jsonObject.getString("addtime") + "000"))));
            hodler.money.setText("¥" + jsonObject.getString("money"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the two text views of a record row.
     */
    class ViewHodler {
        TextView addtime;
        TextView money;
    }
}
