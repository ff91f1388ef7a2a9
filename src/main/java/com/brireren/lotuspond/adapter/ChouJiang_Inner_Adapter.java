/*
 * Lists prize records (ZhongJiangModel) parsed with fastjson from MainHttp.zhongjiangjilu, and
 * loads more as the list scrolls. The constructor requests the first batch with type. getView
 * calls loadmore when the row three from the end is bound; loadmore raises type by one, requests
 * again and appends what comes back. loadedAtSize lets each list size start at most one load, and
 * a failed request clears it so that binding the same row can try again. A reply that is empty or
 * begins with "{" counts as no records.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.ZhongJiangModel;

import java.util.List;

public class ChouJiang_Inner_Adapter extends BaseAdapter {
    private static final String TAG="ChouJiang_Inner_Adapter";
    private Context context;
    private List<ZhongJiangModel> list;
    /**
     * Number sent to zhongjiangjilu. The constructor sends it as given, and each loadmore adds one
     * before sending.
     */
    private int type;
    /** List size at which the current or last loadmore was started; -1 when none is pending. */
    private int loadedAtSize=-1;

    public ChouJiang_Inner_Adapter(Context context,int type,final View emptyView) {
        this.context = context;
        this.type=type;

        MainHttp.zhongjiangjilu(type, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Log.w(TAG,"中奖记录: "+result);
                // A reply that is empty or is a JSON object rather than an array is dropped. list
                // stays null, getCount reports 0, and the empty view is not touched.
                if(TextUtils.isEmpty(result)||result.startsWith("{")){
                    return;
                }
                list= JSON.parseArray(result,ZhongJiangModel.class);
                if(list!=null&&list.size()>0){
                    notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String error_msg) {
                emptyView.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public int getCount() {
        // list is null until the first array reply arrives.
        return list==null?0:list.size();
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
        ViewHodler viewHodler = null;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.zhong_jiang_ji_lu_item_record, parent, false);
            viewHodler.gold=convertView.findViewById(R.id.gold);
            viewHodler.time=convertView.findViewById(R.id.time);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        try {
             ZhongJiangModel money=list.get(position);
            // A gold value of 5 is shown as "+5" followed by the gold suffix.
            viewHodler.gold.setText("+"+money.getGold()+"金币");
            viewHodler.time.setText(money.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Load the next page when nearing the end of the list
        if(position+3==list.size()&&list.size()!=loadedAtSize){
            loadedAtSize=list.size();
            loadmore();
        }
        return convertView;
    }
    private void loadmore() {
        type++;
        MainHttp.zhongjiangjilu(type, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Log.w(TAG,"more: "+result);
                // An object reply ends this load quietly. loadedAtSize keeps the current size, so
                // the trigger row does not fire again until the list grows; an empty array behaves
                // the same way.
                if(result.startsWith("{")){
                    return;
                }
                List<ZhongJiangModel> listtem= JSON.parseArray(result,ZhongJiangModel.class);
                if(listtem!=null&&listtem.size()>0){
                    list.addAll(listtem);
                    notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(String error_msg) {
                // Clearing the marker lets the next bind of the trigger row start another request.
                loadedAtSize=-1;
            }
        });
    }

    class ViewHodler {
        TextView gold,time;
    }
}
