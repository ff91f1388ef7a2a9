/*
 * Shows wallet records that are fetched once, when the adapter is built. The constructor calls
 * MainHttp.UserWallet with the type, and the handler parses the JSON with Gson and keeps its
 * record list. Until that reply arrives, list is null and getCount reports 0 rows. A non-empty
 * result triggers a redraw, while an empty, unparsable or failed reply makes the passed emptyView
 * visible. getView then fills each row from the record at its position.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.UserWallet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 金币、余额
 */
public class UserWalletRecordAdapter extends BaseAdapter {
    /**
     * Sent as the request type, and also picks the unit shown after the amount: 2 appends 金币 and
     * any other value appends 元.
     */
    private int type;
    private Context context;
    private List<UserWallet.Lists.Record> list;

    public UserWalletRecordAdapter(Context context, int type, final View emptyView) {
        this.context = context;
        this.type = type;

        MainHttp.UserWallet(type, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                UserWallet model = new Gson().fromJson(response, new TypeToken<UserWallet>() {
                }.getType());
                // If the model or its list is missing, the record list stays null, and the size
                // check below treats that the same as an empty result.
                list = (model == null || model.list == null) ? null : model.list.record;

                if (list != null && list.size() > 0) {
                    notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String response) {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;

        if (convertView == null) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_wallet_record, parent, false);
            holder.title = convertView.findViewById(R.id.title);
            holder.money = convertView.findViewById(R.id.money);
            holder.description = convertView.findViewById(R.id.description);
            holder.addtime = convertView.findViewById(R.id.addtime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        try {
            holder.title.setText(list.get(position).title);
            // The text is cz, then money, then the unit, so with type 2 and money 5 the row ends
            // in 5金币.
            holder.money.setText(list.get(position).cz + list.get(position).money + (type == 2 ? "金币" : "元"));
            holder.description.setText(list.get(position).description);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // addtime is in seconds, and appending "000" as text turns 123 into 123000
            // milliseconds. A null or non-numeric value makes Long.valueOf throw; the catch below
            // takes that, and the row keeps whatever its recycled view last showed.
            holder.addtime.setText(sdf.format(new Date(Long.valueOf(list.get(position).addtime + "000"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHodler {
        TextView title;
        TextView money;
        TextView description;
        TextView addtime;
    }
}
