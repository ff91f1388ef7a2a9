/*
 * Shows a paged balance log in a list. The constructor fetches the first page from
 * MainHttp.UserBalanceLog, and upData fetches each later page by sending the id cursor that the
 * previous response returned, then appends the new entries to the JSON list. Both callbacks
 * overwrite id from the response, so calling upData again before a reply arrives sends the same
 * cursor twice. getView turns one JSON object into one row. An empty first page, a parse error or
 * a network failure makes the supplied empty view visible instead.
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

public class BalanceLogAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows as JSON objects, read by getCount and getView. The first page replaces it outright, and
     * each later page replaces it with a merged array.
     */
    public JSONArray list = new JSONArray();
    /**
     * Cursor sent with every request. It starts at "1" and is replaced by the "id" field of each
     * reply that parses.
     */
    public String id="1";
    /**
     * Set to false once upData receives an empty page; nothing in this class sets it back to true.
     */
    public Boolean loading=true;


    public BalanceLogAdapter(Context context, final View emptyView) {
        this.context = context;

        // The reply must be a JSON object holding a "list" array and an "id" string. If either is
        // missing, the JSONException branch shows the empty view and the list stays empty.
        MainHttp.UserBalanceLog(id, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    list=new JSONObject(result).getJSONArray("list");
                    id=new JSONObject(result).getString("id");
                    if(list.length()>0){
                        notifyDataSetChanged();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String error_msg) {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Requests the page after the current cursor. A failed request is ignored, so list, id and
     * loading all stay unchanged.
     */
    public void upData(){
        MainHttp.UserBalanceLog(id, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray arr=new JSONObject(result).getJSONArray("list");
                    id=new JSONObject(result).getString("id");
                    if(arr.length()>0){
                        // Append the new page by joining the two JSON array texts
                        StringBuilder sb=new StringBuilder();
                        sb.append(list.toString().trim());
                        // Replaces the closing bracket with a comma so the new page's text, minus
                        // its opening bracket, continues the array. For example, "[a,b]" and
                        // "[c,d]" become "[a,b,c,d]".
                        sb.setCharAt(sb.length()-1,',');
                        sb.append(arr.toString().substring(1));
                        // When the current list is empty, the merged text would read "[,c,d]", so
                        // the new page is used as it is. The ternary parses the merged text only
                        // when the list already has entries.
                        list=list.length()==0?arr:new JSONArray(sb.toString());
                        notifyDataSetChanged();
                    } else {
                        loading=false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error_msg) {
            }
        });
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row's JSON object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_balance, parent, false);

            viewHodler.title = convertView.findViewById(R.id.title);
            viewHodler.chapte = convertView.findViewById(R.id.chapte);
            viewHodler.paytime = convertView.findViewById(R.id.paytime);
            viewHodler.balance = convertView.findViewById(R.id.balance);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        try {
            final JSONObject data = list.getJSONObject(position);
            viewHodler.title.setText(data.getString("gold"));
            viewHodler.balance.setText(data.getString("balance"));
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Appending "000" to the seconds value turns it into milliseconds for Date, so "12"
            // becomes 12000.
            viewHodler.paytime.setText(format.format(new Date(Long.valueOf(data.getString("addtime")+"000"))));
            // Balance rows leave the chapte view hidden; only title, balance and paytime are
            // filled.
            viewHodler.chapte.setVisibility(View.GONE);
        } catch (JSONException e) {
            // A missing key blanks every filled field, so a recycled view keeps no text from an
            // earlier row.
            viewHodler.title.setText("");
            viewHodler.balance.setText("");
            viewHodler.paytime.setText("");
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the four TextViews on the view's tag so recycled rows skip findViewById.
     */
    class ViewHodler {
        TextView title, chapte, paytime, balance;

    }
}
