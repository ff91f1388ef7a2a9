/*
 * Lists TaoBaoKeModel products in a RecyclerView. Each row shows a cover, title, shop badge,
 * rebate, optional coupon and final price. Tapping a row opens TkDetailActivity, which receives
 * the whole model as a fastjson string in the "list" extra.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.itheima.roundedimageview.RoundedImageView;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.TkDetailActivity;
import com.brireren.lotuspond.model.TaoBaoKeModel;

import java.util.List;

public class TaoBaoKeAdapter extends RecyclerView.Adapter<TaoBaoKeAdapter.VideoCommentHolder> {

    private Context mContext;
    private List<TaoBaoKeModel> mList;

    public TaoBaoKeAdapter(Context context, List<TaoBaoKeModel> list) {
        this.mContext = context;
        this.mList = list;
    }


    @Override
    public VideoCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_taobaoke_item, parent, false);
        VideoCommentHolder videoCommentHolder = new VideoCommentHolder(view);
        return videoCommentHolder;
    }

    @Override
    public void onBindViewHolder(VideoCommentHolder holder, int position) {
        final TaoBaoKeModel taoBaoKeModel = mList.get(position);
        // The image address is pict_url with the wh string appended directly, with no separator
        // between them.
        Glide.with(mContext).load(taoBaoKeModel.getPict_url() + taoBaoKeModel.getWh()).into(holder.icon);
        holder.title.setText("    " + taoBaoKeModel.getTitle());

        // Only user_type "0" in any case shows the Taobao badge; every other value, null included,
        // shows the Tmall badge.
        if ("0".equalsIgnoreCase(taoBaoKeModel.getUser_type())) {
            holder.ss.setBackgroundResource(R.drawable.icon_taobao);
        } else {
            holder.ss.setBackgroundResource(R.drawable.icon_tmall);
        }
        // For example, a fanli of 2.5 shows "返2.5元".
        holder.fanli.setText("返" + taoBaoKeModel.getFanli() + "元");
        // Without a coupon, the container is INVISIBLE rather than GONE, so it keeps its space in
        // the layout, and the price label reads "折后" instead of "券后".
        if (TextUtils.isEmpty(taoBaoKeModel.getCoupon_money())) {
            holder.coupon_money_contanier.setVisibility(View.INVISIBLE);
            holder.pre.setText("折后");
        } else {
            // Inside this branch coupon_money is non-empty, so the text is the amount plus "元",
            // for example "5元".
            holder.coupon_money.setText(
                    TextUtils.isEmpty(taoBaoKeModel.getCoupon_money()) ? "0" : taoBaoKeModel.getCoupon_money() + "元");
            holder.coupon_money_contanier.setVisibility(View.VISIBLE);
            holder.pre.setText("券后");
        }
        holder.zk_final_price.setText("￥" + taoBaoKeModel.getZk_final_price());
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taoBaoKeModel != null) {
                    Intent intent = new Intent(mContext, TkDetailActivity.class);
                    // The model travels as a fastjson string under the "list" key, and the detail
                    // screen receives it in that form.
                    intent.putExtra("list", JSON.toJSONString(taoBaoKeModel));
                    mContext.startActivity(intent);

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Row views are looked up once at creation and reused on every rebind.
     */
    class VideoCommentHolder extends RecyclerView.ViewHolder {
        private RoundedImageView icon;
        private TextView title;
        private ImageView ss;
        private TextView fanli;
        private TextView coupon_money;
        private TextView zk_final_price;
        private View root_view;
        private View coupon_money_contanier;
        private TextView pre;

        public VideoCommentHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            ss = itemView.findViewById(R.id.ss);
            fanli = itemView.findViewById(R.id.fanli);
            coupon_money = itemView.findViewById(R.id.coupon_money);
            zk_final_price = itemView.findViewById(R.id.zk_final_price);
            root_view = itemView.findViewById(R.id.root_view);
            coupon_money_contanier = itemView.findViewById(R.id.coupon_money_contanier);
            pre = itemView.findViewById(R.id.pre);
        }
    }
}
