/*
 * Shows a RecyclerView of reward entries, each a JSONObject whose "tags", "title" and "icon" fill
 * the row and whose "type" chooses what a tap does. Most types post a VideoHongBaoEvent carrying
 * the type string on the default EventBus for a subscriber elsewhere to handle. "readtk" also sets
 * MyApplication.isShouldTkStart and posts a SwithTabEvent. "choujing" and "readxj" open activities
 * directly. The adapter holds the caller's list by reference, so changes to it show after a
 * notify.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.ui.activity.TrialReadingActivity;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.ZhuanPanActivity;
import com.brireren.lotuspond.evnet.SwithTabEvent;
import com.brireren.lotuspond.evnet.VideoHongBaoEvent;
import com.brireren.lotuspond.http.MyApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HongBaoAdapter extends RecyclerView.Adapter<HongBaoAdapter.HongBaoViewHolder> {
    private static final String TAG = "HongBaoAdapter";
    private Context mContext;
    /**
     * Row data from the caller; getItemCount treats null as empty.
     */
    private List<JSONObject> list;


    public HongBaoAdapter(Context mContext, List<JSONObject> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public HongBaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hong_bao_item_layout, null);
        HongBaoViewHolder holder = new HongBaoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HongBaoViewHolder holder, int position) {
        // optString returns "" for a missing key, so an absent field shows as blank text and does
        // not throw.
        final JSONObject jsonObject = list.get(position);
        holder.tags.setText(jsonObject.optString("tags"));
        holder.title.setText(jsonObject.optString("title"));
        jsonObject.optString("type");
        // Glide loads the icon asynchronously, and a new load into a recycled ImageView replaces
        // that view's earlier request.
        Glide.with(mContext).load(jsonObject.optString("icon")).into(holder.icon);
        // The listener is reattached on every bind so it captures this row's JSONObject, because a
        // holder can be reused for another row.
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jsonObject != null) {
                    String type = jsonObject.optString("type");
                    Log.w(TAG, "onClick: " + type);
                    // An empty or missing type makes the tap do nothing.
                    if (TextUtils.isEmpty(type)) {
                        return;
                    }

                    // Types not matched by any case do nothing when tapped.
                    switch (type) {
                        case "videojb":
                            EventBus.getDefault().post(new VideoHongBaoEvent("videojb"));
                            break;

                        case "sharexj":

                            //分享传阅
                            EventBus.getDefault().post(new VideoHongBaoEvent("sharexj"));
                            break;
                        case "readtk":

                            //阅读听书
                            MyApplication.isShouldTkStart=true;
                            EventBus.getDefault().post(new VideoHongBaoEvent("readtk"));
                            EventBus.getDefault().post(new SwithTabEvent(4));
                            break;

                        case "meirixj":

                            EventBus.getDefault().post(new VideoHongBaoEvent("meirixj"));
                            break;
                        case "choujing":

                            //抽奖
                            mContext.startActivity(new Intent(mContext, ZhuanPanActivity.class));
                            break;

                        case "readxj":

                            // Hands the adapter's context to TrialReadingActivity.start.
                            TrialReadingActivity.start(mContext);
                            break;

                        case "signhb":
                            //签到赠送
                            EventBus.getDefault().post(new VideoHongBaoEvent("signhb"));

                            break;

                        case "meirijb":

                            EventBus.getDefault().post(new VideoHongBaoEvent("meirijb"));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the four row views once per inflated item, so binding only sets their contents.
     */
    public class HongBaoViewHolder extends RecyclerView.ViewHolder {

        private View root_view;
        private TextView tags;
        private ImageView icon;
        private TextView title;


        public HongBaoViewHolder(View itemView) {
            super(itemView);


            root_view = itemView.findViewById(R.id.root_view);
            tags = itemView.findViewById(R.id.tags);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}
