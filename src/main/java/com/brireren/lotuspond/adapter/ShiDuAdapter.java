/*
 * Shows trial-reading books in a RecyclerView. Each SdBookBean supplies a cover, name, type,
 * author, description and type info, and tapping a row opens ReadActivity in trial-reading mode
 * with the value given to setSdmiao, converted to an integer.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.model.bean.SdBookBean;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MyApplication;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ShiDuAdapter extends RecyclerView.Adapter<ShiDuAdapter.ShiDuHolder> {

    private Context mContext;
    private List<SdBookBean> list;
    /**
     * Converted with Integer.valueOf on each click, so it must hold digits before a row is tapped,
     * or the click throws NumberFormatException.
     */
    private String sdmiao;


    public void setSdmiao(String sdmiao) {
        this.sdmiao = sdmiao;
    }

    public ShiDuAdapter(Context context, List<SdBookBean> list) {
        this.mContext = context;
        this.list = list;

    }


    @NonNull
    @Override
    public ShiDuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shi_du_item_layout, parent, false);
        ShiDuHolder shiDuHolder = new ShiDuHolder(view);
        return shiDuHolder;
    }

    @Override
    public void onBindViewHolder(ShiDuHolder holder, int position) {
        final SdBookBean sdBookBean = list.get(position);
        // Glide is bound to the application instance, so the cover load follows the application's
        // lifecycle rather than the screen's.
        Glide.with(MyApplication.sInstance).load(sdBookBean.getTitlepic()).into(holder.titlepic);
        holder.book_name.setText(sdBookBean.getBookName());
        holder.book_type.setText(sdBookBean.getBookType());
        holder.author.setText(sdBookBean.getAuthor());
        holder.description.setText(sdBookBean.getDescription());
        holder.typeinfo.setText(sdBookBean.getTypeinfo());
        // The bean is captured as final, so the listener launches the book bound to this holder at
        // bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadActivity.startActivityTrialReading(v.getContext(), sdBookBean.getBookId()
                        , sdBookBean.getSortId(), sdBookBean.getSdtoken(), Integer.valueOf(sdmiao));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Row views are looked up once at creation and reused on every rebind.
     */
    public static class ShiDuHolder extends RecyclerView.ViewHolder {

        private RoundedImageView titlepic;
        private TextView book_name;
        private TextView author;
        private TextView book_type;
        private TextView description;
        private TextView typeinfo;

        public ShiDuHolder(View itemView) {
            super(itemView);
            titlepic = itemView.findViewById(R.id.titlepic);
            book_name = itemView.findViewById(R.id.book_name);
            author = itemView.findViewById(R.id.author);
            book_type = itemView.findViewById(R.id.book_type);
            description = itemView.findViewById(R.id.description);
            typeinfo = itemView.findViewById(R.id.typeinfo);
        }
    }


}
