/*
 * Shows a paged log of gifts. The constructor loads the first page from MainHttp.UserGiftLog, and
 * upData asks for the next page with the id cursor from the previous reply and appends the entries
 * to the JSON list. Each reply that parses replaces id, so overlapping upData calls send the same
 * cursor. getView fills a row from a book name, a gift name, its price and the gift time. An empty
 * or unparseable first page, or a failed request, reveals the empty view.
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

public class GiftLogAdapter extends BaseAdapter {

    private Context context;
    /**
     * Loaded rows. They are replaced by the first page and by each merged page, and read by
     * getCount and getView.
     */
    public JSONArray list = new JSONArray();
    /**
     * Cursor for the next request. It starts at "1" and is taken from the "id" of each reply that
     * parses.
     */
    public String id="1";
    /**
     * Becomes false once a page arrives empty; this class never sets it back to true.
     */
    public Boolean loading=true;


    public GiftLogAdapter(Context context, final View emptyView) {
        this.context = context;

        MainHttp.UserGiftLog(id, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply must be an object with a "list" array and an "id". If not, the
                    // catch shows the empty view.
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
     * Loads the page after id. A failed request is ignored and leaves the state untouched.
     */
    public void upData(){
        MainHttp.UserGiftLog(id, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray arr=new JSONObject(result).getJSONArray("list");
                    id=new JSONObject(result).getString("id");
                    if(arr.length()>0){
                        // Append the new page by joining the two JSON array texts
                        StringBuilder sb=new StringBuilder();
                        sb.append(list.toString().trim());
                        // Turns the trailing "]" into "" (or drops it when the list is empty) and
                        // appends the new page without its
                        // leading "[". For example, "[a,b]" and "[c,d]" become "[a,b,c,d]".
                        if(list.length()>0){
                            sb.setCharAt(sb.length()-1,',');
                        } else {
                            // With no rows, "[]" loses its "]" and leaves "[", so appending "c,d]"
                            // gives "[c,d]".
                            sb.setLength(sb.length()-1);
                        }
                        sb.append(arr.toString().substring(1));
                        // The merged text is parsed in both branches, so it becomes the new list
                        // whether or not rows existed before.
                        list=new JSONArray(sb.toString());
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
        // Returns the position, not the JSON row.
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
            viewHodler.title.setText(data.getString("book_name"));
            viewHodler.chapte.setText(data.getString("gift_name"));
            viewHodler.balance.setText(data.getString("gift_price"));
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // "000" is appended to the seconds value to make milliseconds for Date, so "9" becomes
            // 9000.
            viewHodler.paytime.setText(format.format(new Date(Long.valueOf(data.getString("gift_time")+"000"))));
        } catch (JSONException e) {
            // When a key is missing, all four fields are cleared so a recycled view shows no text
            // from an earlier row.
            viewHodler.title.setText("");
            viewHodler.chapte.setText("");
            viewHodler.balance.setText("");
            viewHodler.paytime.setText("");
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Keeps the row's TextViews on its tag so a rebind needs no lookups.
     */
    class ViewHodler {
        TextView title, chapte, paytime, balance;

    }
}
