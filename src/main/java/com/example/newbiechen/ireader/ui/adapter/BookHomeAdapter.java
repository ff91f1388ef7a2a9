/*
 * Home-page list adapter. getItemViewType maps each section's type string to a number, and
 * createViewHolder maps that number to a holder. The sex value given at construction is passed to
 * the banner, popular and fallback holders, and the activity set through setmActivity goes only to
 * the banner holder.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.ui.adapter.view.GuessLikeHolder;
import com.example.newbiechen.ireader.ui.adapter.view.GuessLike_Head_Holder;
import com.example.newbiechen.ireader.ui.adapter.view.HomeMoreHolder;
import com.example.newbiechen.ireader.ui.adapter.view.HomeNewBookHolder;
import com.example.newbiechen.ireader.ui.adapter.view.HomeTopHolder;
import com.example.newbiechen.ireader.ui.adapter.view.PopularHolder;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;

/**
 * Function: 首页适配器
 */
public class BookHomeAdapter extends BaseListAdapter<BookHomePackage.BookHomeType> {
    private String TAG = getClass().getSimpleName();
    /**
     * Read only when a banner holder is created, so it must be set before the first banner row is
     * laid out, or the holder receives null.
     */
    private FragmentActivity mActivity;


    /**
     * Fixed at construction and passed unchanged to the holders that take it.
     */
    private String sex;
    public BookHomeAdapter(String sex) {
        super();
        this.sex = sex;
    }

    public void setmActivity(FragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected IViewHolder<BookHomePackage.BookHomeType> createViewHolder(int viewType) {
        // Type 0 comes from "banner". Types 3 to 6 each have their own holder.
        if (viewType == 0) {
            Log.w(TAG, "createViewHolder: sex: "+sex);
            return new HomeTopHolder(sex,mActivity);
        }
        else if(viewType == 3){
            return new HomeNewBookHolder();
        }else if(viewType == 4){
            return new PopularHolder(sex);
        }else if(viewType == 5){
            return new GuessLikeHolder();
        }else if(viewType == 6){
            return new GuessLike_Head_Holder();
        }else {
            // Reached by type 1 ("Mainfight") and type 2 (any unknown string), so both render with
            // HomeMoreHolder.
            return new HomeMoreHolder(sex);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A switch on a null String throws NullPointerException, so every item needs a non-null
        // type.
        String type = getItem(position).getType();
        switch(type){
            case "banner":
                return 0;

            case "Mainfight":
                return 1;

            case "NewBook":
                return 3;

            case "Popular":
                return 4;

            case "guesslike":
                return 5;

            case "guesslike_tip":
                return 6;

            default:
                return 2;
        }
    }
}
