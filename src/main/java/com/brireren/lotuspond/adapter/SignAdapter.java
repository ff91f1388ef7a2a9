/*
 * Shows daily sign-in reward cards built from MeiRiXianJinDialog.SignModel entries, each with a
 * title and a money amount. A card is drawn as claimed when its status is "1" or its position
 * equals day minus one, where day is set through setDay. The card at position 6 uses a separate
 * layout. A tap on any card goes to the same HongBaoListner.onQianDaoClick, whichever card was
 * tapped.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.widget.MeiRiXianJinDialog;

import java.util.List;

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.HongBaoViewHolder> {
    private static final String TAG = "SignAdapter";
    private Context mContext;
    private MeiRiXianJinDialog.HongBaoListner hongBaoListner;
    private List<MeiRiXianJinDialog.SignModel> list;
    /**
     * Compared against position + 1; the default 0 matches no position, so only status decides the
     * claimed look.
     */
    private int day = 0;

    public SignAdapter(Context context, List<MeiRiXianJinDialog.SignModel> list) {
        this.mContext = context;
        this.list = list;

    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public MeiRiXianJinDialog.HongBaoListner getHongBaoListner() {
        return hongBaoListner;
    }

    public void setHongBaoListner(MeiRiXianJinDialog.HongBaoListner hongBaoListner) {
        this.hongBaoListner = hongBaoListner;
    }

    @Override
    public HongBaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType 2 comes from getItemViewType for position 6; every other position uses the
        // default layout.
        if (viewType == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.sign_item2_layout, null);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.sign_item_layout, null);
        }
        HongBaoViewHolder hongBaoViewHolder = new HongBaoViewHolder(view);
        return hongBaoViewHolder;
    }

    @Override
    public void onBindViewHolder(HongBaoViewHolder holder, int position) {
        MeiRiXianJinDialog.SignModel jsonObject = list.get(position);
        String status = jsonObject.getStatus();

        holder.title.setText(jsonObject.getTitle());
        holder.money.setText(jsonObject.getMoney());
        Log.w(TAG, "onBindViewHolder:  day   "+day);
        // A status of "1" in any case counts as claimed, and so does the card at position day - 1;
        // for example, day 3 marks position 2.
        if ("1".equalsIgnoreCase(status) || day - 1 == position) {
            //"已领取"
            holder.item_rv.setBackgroundResource(R.mipmap.yi_ling_qu_item_bg);
            holder.ylq_iv.setVisibility(View.VISIBLE);
        } else {
            //"未领取"
            holder.ylq_iv.setVisibility(View.GONE);
            holder.item_rv.setBackgroundResource(R.mipmap.wei_ling_qu_item_bg);
        }
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (hongBaoListner != null) {
                    hongBaoListner.onQianDaoClick();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Only the seventh entry gets viewType 2, so lists shorter than seven never use the second
        // layout.
        if (position == 6) {
            return 2;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    public class HongBaoViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private LinearLayout bottomContainer;
        private View root_view;
        private ImageView ylq_iv;
        private RelativeLayout item_rv;
        private TextView money;

        public HongBaoViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            bottomContainer = itemView.findViewById(R.id.bottomContainer);
            root_view = itemView.findViewById(R.id.root_view);
            ylq_iv = itemView.findViewById(R.id.ylq_iv);
            item_rv = itemView.findViewById(R.id.item_rv);
            money = itemView.findViewById(R.id.money);
        }
    }


}
