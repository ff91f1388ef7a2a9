/*
 * Shows video covers with like counts from a List of VideoModel in a RecyclerView. When the item
 * six from the end is bound, onBindViewHolder asks the registered PersonData listener for more
 * items. A tap opens HomeActivity6 with the whole list serialized to JSON plus the tapped
 * position. setPersonData must be called before binding for load-more to fire.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.HomeActivity6;
import com.brireren.lotuspond.model.VideoModel;
import com.brireren.lotuspond.utils.Utils;

import java.util.List;

public class PersonAdater extends RecyclerView.Adapter<PersonAdater.PersonHolder> {

    private Context mContext;
    private List<VideoModel> list;
    private String uid;


    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Optional load-more callback. While it is null, binding never requests more items.
     */
    private PersonData personData;

    public void setPersonData(PersonData personData) {
        this.personData = personData;
    }

    public PersonAdater(Context mContext, List<VideoModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public PersonHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View rootview = LayoutInflater.from(mContext).inflate(R.layout.person_item_layout,null);
        PersonHolder personHolder = new PersonHolder(rootview);
        return personHolder;
    }

    @Override
    public void onBindViewHolder(PersonHolder holder, final int position) {
        final VideoModel videoModel = list.get(position);
        Glide.with(mContext).load(videoModel.getVideo_origin_cover()).into(holder.video_origin_cover);
        // A count of zero is shown as "0" directly. Other counts go through Utils.toNumber.
        holder.digg_count.setText(videoModel.getDigg_count() == 0 ? "0" : Utils.toNumber(videoModel.getDigg_count())+"" );
        // Fires only when position equals size - 6, e.g. with 20 items at position 14. Lists with
        // fewer than six items never reach it, and it fires again each time that position is
        // rebound.
        if (personData != null && position + 6 == list.size()){
            personData.onLoadMore();
        }
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomeActivity6.class);
                // The whole list is serialized with fastjson, not just the tapped item, so this
                // extra grows with the list.
                intent.putExtra("data",JSON.toJSONString(list));
                // position is the final parameter captured at bind time.
                intent.putExtra("position",position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class PersonHolder extends RecyclerView.ViewHolder {

        private ImageView video_origin_cover;
        private TextView digg_count;
        private View root_view;
        private TextView zd;

        public PersonHolder(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            video_origin_cover = itemView.findViewById(R.id.video_origin_cover);
            digg_count = itemView.findViewById(R.id.digg_count);
            zd = itemView.findViewById(R.id.zd);

        }
    }

    /**
     * Callback through which the adapter asks its owner to load more items.
     */
    public interface PersonData{
        void onLoadMore();
    }

}
