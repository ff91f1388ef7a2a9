/*
 * Lists a user's balance order log in item_balance rows. The constructor loads the first batch
 * with MainHttp.UserOrderLog using id and sets list from the response's list array. It shows
 * emptyView when that array is empty or unparsable, or when the request fails. upData repeats the
 * same request and appends any returned items to list by text concatenation, or sets loading to
 * false when none come back. getView shows the title, balance and a formatted pay time for each
 * entry and hides the chapte view.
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

public class OrderLogAdapter extends BaseAdapter {

    private Context context;
    public JSONArray list = new JSONArray();
    /**
     * Sent as the request argument on every call. Nothing in this class changes it from "1".
     */
    public String id = "1";
    /**
     * Turns false only when upData receives an empty array, and is never reset here.
     */
    public Boolean loading = true;

    public OrderLogAdapter(Context context,final View emptyView ){
        this.context = context;


        MainHttp.UserOrderLog(id, new ResponseHandler() {
            @Override
            public void onSuccess(String str) {
                try {
                    list = new JSONObject(str).getJSONArray("list");
                    if(list.length() > 0){
                        notifyDataSetChanged();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(String str) {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void upData(){
        MainHttp.UserOrderLog(id,new ResponseHandler() {
            @Override
            public void onSuccess(String str) {
                try {
                    final JSONArray nList = new JSONObject(str).getJSONArray("list");

                    if (nList.length() > 0) {
                        StringBuilder data = new StringBuilder();
                        data.append(list.toString().trim());
                        // Drops the old array's closing bracket to join the two arrays as text.
                        // "[a]" plus "[b]" gives "[a," + "b]" = "[a,b]". An empty list "[]" is cut
                        // to "[" so no leading comma appears.
                        if (list.length() > 0) data.setCharAt(data.length()-1, ',');
                        else data.setLength(data.length()-1);
                        data.append(nList.toString().substring(1));
                        list = new JSONArray(data.toString());

                        notifyDataSetChanged();
                    }else{
                        loading = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String str) {
            }
        });
    }

    @Override
    public int getCount() {
        return list.length();
    }
    @Override
    public Object getItem(int i) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_balance,viewGroup,false);
            holder.title = view.findViewById(R.id.title);
            holder.chapte = view.findViewById(R.id.chapte);
            holder.paytime = view.findViewById(R.id.paytime);
            holder.balance = view.findViewById(R.id.balance);

            view.setTag(holder);
        }else{
            holder = (ViewHodler)view.getTag();
        }
        try {
            JSONObject data = list.getJSONObject(i);
            holder.title.setText(data.getString("title"));
            holder.balance.setText(data.getString("balance"));
            // A new formatter is built for each row. It formats in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // paytime is treated as seconds and turned into milliseconds by appending "000" to its
            // text, e.g. "12" becomes 12000 ms.
            holder.paytime.setText(sdf.format(new Date(Long.valueOf(data.getString("paytime") + "000"))));
            // chapte is hidden on every row of this list.
            holder.chapte.setVisibility(View.GONE);
        } catch (JSONException e) {
            // On a parse error the texts are cleared, so a recycled row does not show a previous
            // entry's values.
            holder.title.setText("");
            holder.balance.setText("");
            holder.paytime.setText("");
            e.printStackTrace();
        }
        return view;
    }
    class ViewHodler{
        TextView title,chapte,paytime,balance;
    }
}
