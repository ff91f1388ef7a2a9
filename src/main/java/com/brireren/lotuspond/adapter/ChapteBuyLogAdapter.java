/*
 * Shows a paged log of chapter purchases. The constructor loads the first page through
 * MainHttp.UserChapteBuyLog, and each upData call requests the next page with the id cursor from
 * the last reply, appending the new entries to the JSON list. Every reply that parses replaces id,
 * so requests must be issued one after another for the cursor to advance. getView fills a row from
 * a book name, a chapter name, a price and a purchase time. When the first page is empty, fails to
 * parse or fails on the network, the empty view is shown.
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

public class ChapteBuyLogAdapter extends BaseAdapter {

    private Context context;
    /**
     * Current rows as JSON objects. They are replaced by the first page and by each merged page.
     */
    public JSONArray list = new JSONArray();
    /**
     * Cursor for the next request. It starts at "1" and takes the "id" of each reply that parses.
     */
    public String id="1";
    /**
     * Set to false when upData gets back an empty page; no code here resets it.
     */
    public Boolean loading=true;

    public ChapteBuyLogAdapter(Context context,final View emptyView) {
        this.context = context;

        MainHttp.UserChapteBuyLog(id, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply must be an object with a "list" array and an "id". Without them,
                    // the catch shows the empty view and list stays the empty array it started as.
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
     * Fetches the page after id. onFailure does nothing, so a failed call leaves every field as it
     * was.
     */
    public void upData(){
        MainHttp.UserChapteBuyLog(id, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray arr=new JSONObject(result).getJSONArray("list");
                    id=new JSONObject(result).getString("id");
                    if(arr.length()>0){
                        // Append the new page by joining the two JSON array texts
                        StringBuilder sb=new StringBuilder();
                        sb.append(list.toString().trim());
                        // Swaps the last "]" for a comma so the new array's text, without its
                        // leading "[", is joined on. For example, "[a]" plus "[b,c]" gives
                        // "[a,b,c]".
                        sb.setCharAt(sb.length()-1,',');
                        sb.append(arr.toString().substring(1));
                        // When nothing is loaded yet, the joined text would begin "[,", so the new
                        // page is taken directly. The ternary parses the joined text only in the
                        // other case.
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
            viewHodler.chapte.setText(data.getString("chapte_name"));
            viewHodler.balance.setText(data.getString("price"));
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The seconds value gains "000" to become milliseconds for Date; "7" becomes 7000.
            viewHodler.paytime.setText(format.format(new Date(Long.valueOf(data.getString("paytime")+"000"))));
        } catch (JSONException e) {
            // When a key is missing, all four fields are blanked so the recycled view shows
            // nothing stale.
            viewHodler.title.setText("");
            viewHodler.chapte.setText("");
            viewHodler.balance.setText("");
            viewHodler.paytime.setText("");
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the row's TextViews on its tag so rebinding skips the lookups.
     */
    class ViewHodler {
        TextView title, chapte, paytime, balance;

    }
}
