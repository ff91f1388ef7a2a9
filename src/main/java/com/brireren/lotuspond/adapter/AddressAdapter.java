/*
 * Lists the user's shipping addresses: the constructor requests page 0 of the address list,
 * replaces list with the answer and redraws, and a failed or malformed answer leaves the list as
 * it was. getView writes the row position into the tags of the default, edit and delete controls
 * and sets this adapter as their listener. onClick then passes the tapped view on, so the callback
 * reads the tag to find its row in the public list. getItem returns the position, not the address.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's shipping addresses, loaded when the adapter is made. The edit, delete and default
 * controls of a row carry the row position as their tag and are handed to the callback.
 */
public class AddressAdapter extends BaseAdapter implements View.OnClickListener {

    public interface Callback {
        void click(View v);
    }

    private Context context;
    private Callback callback;
    /**
     * Starts empty, so getCount is 0 until the answer arrives; callers read rows from here by
     * position.
     */
    public JSONArray list = new JSONArray();

    public AddressAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        MainHttp.UserAdrList(0, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // getJSONArray throws when "list" is missing, which is caught below, so the
                    // old array stays.
                    list = new JSONObject(response).getJSONArray("list");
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

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        // The position itself, boxed; the address data is only in list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        callback.click(v);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates its views once and keeps them in the tag; recycled rows reuse them.
        ViewHodler holder;
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
            holder.name = convertView.findViewById(R.id.name);
            holder.tel = convertView.findViewById(R.id.tel);
            holder.address = convertView.findViewById(R.id.address);
            holder.isdefault = convertView.findViewById(R.id.isdefault);
            holder.edit = convertView.findViewById(R.id.edit);
            holder.delete = convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        try {
            JSONObject data = list.getJSONObject(position);
            holder.name.setText(data.getString("name"));
            holder.tel.setText(data.getString("tel"));
            // The four parts are joined with no separator, so province A, city B, area C and
            // address D show as "ABCD".
            holder.address.setText(data.getString("province") + data.getString("city")
                    + data.getString("area") + data.getString("address"));
            // Only an isdefault of 1 checks the box and shows "默认地址"; any other number shows
            // "设为默认".
            boolean isDefault = data.getInt("isdefault") == 1;
            holder.isdefault.setChecked(isDefault);
            holder.isdefault.setText(isDefault ? "默认地址" : "设为默认");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tags are set on every call, outside the try, because a recycled row now shows a
        // different position than the one it was made for.
        holder.isdefault.setTag(position);
        holder.edit.setTag(position);
        holder.delete.setTag(position);
        holder.isdefault.setOnClickListener(this);
        holder.edit.setOnClickListener(this);
        holder.delete.setOnClickListener(this);
        return convertView;
    }

    class ViewHodler {
        TextView name, tel, address, edit, delete;
        CheckBox isdefault;
    }
}
