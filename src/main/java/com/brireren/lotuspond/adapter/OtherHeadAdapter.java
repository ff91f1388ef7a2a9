/*
 * Feeds a RecyclerView with category tiles built from a list of OtherTkModel items. Each tile
 * shows the category image through Glide and the category name. Tapping a tile starts
 * TkListsActivity with the category id as typeid and the name as title. A null list gives zero
 * items.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.TkListsActivity;
import com.brireren.lotuspond.model.OtherTkModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class OtherHeadAdapter extends RecyclerView.Adapter<OtherHeadAdapter.OtherHeadHolder> {

    private Context mContext;
    private List<OtherTkModel> list;

    public OtherHeadAdapter(Context mContext, List<OtherTkModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public OtherHeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item's root are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.other_rv_itme,null);
        return new OtherHeadHolder(view);
    }

    @Override
    public void onBindViewHolder(OtherHeadHolder holder, int position) {
        final OtherTkModel otherTkModel = list.get(position);
        Glide.with(mContext).load(otherTkModel.getClassimg()).into(holder.bookImage);
        // Appending "" turns a null class name into the text "null" instead of passing null.
        holder.title.setText(otherTkModel.getClassname()+"");
        // The listener is set on every bind and captures this position's model, replacing the
        // listener left from the holder's previous item.
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TkListsActivity.class);
                intent.putExtra("typeid",otherTkModel.getClassid());
                intent.putExtra("title",otherTkModel.getClassname());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null? 0 : list.size();
    }

    /**
     * Holds the image, the title and the clickable root view, looked up once per inflated item.
     */
    public class OtherHeadHolder extends RecyclerView.ViewHolder {

        private RoundedImageView bookImage;
        private TextView title;
        private View root_view;

        public OtherHeadHolder(View itemView) {
            super(itemView);
            bookImage = itemView.findViewById(R.id.bookImage);
            title = itemView.findViewById(R.id.title);
            root_view = itemView.findViewById(R.id.root_view);
        }
    }


}
