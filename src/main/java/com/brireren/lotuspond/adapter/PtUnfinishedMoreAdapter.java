/*
 * Lists unfinished group entries from MainHttp.PtUnfinished for one ptid, showing each entry's
 * nickname, the head count still needed, an avatar and a live countdown to its end time. The
 * constructor requests the first page into the shared list JSONArray, and each upData call appends
 * the next page to it, setting loading to false once a page comes back empty. getView starts one
 * CountDownTimer per row view and keeps it in countDownCounters, so a recycled row cancels its old
 * timer; cancelAllTimers stops them all. Taps on a row's tobuy view go to the Callback, with the
 * row position in the view's tag.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.TimeTools;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.AppLoading;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PtUnfinishedMoreAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    /**
     * Group id sent with every page request.
     */
    private String ptid;
    /**
     * Page number sent to the server; it starts at "1" and is read by both the first load and
     * upData.
     */
    public String pid;

    private Callback callback;
    public JSONArray list=new JSONArray();
    /**
     * Stays true until upData receives an empty page, which marks that no more pages exist.
     */
    public Boolean loading;

    /**
     * Running timers keyed by the hash code of a row's endtime TextView, so each recycled row view
     * owns at most one timer.
     */
    private SparseArray<CountDownTimer> countDownCounters;//时间
    public PtUnfinishedMoreAdapter(Context context, String ptid, Callback callback) {
        this.pid = "1";
        this.loading = true;
        this.context = context;
        this.ptid = ptid;
        this.callback = callback;
        countDownCounters = new SparseArray<>();

//        全部加载
        MainHttp.PtUnfinished(this.ptid, this.pid, new ResponseHandler() {
            @Override
            public void onSuccess(String response){

                try {
                    JSONObject data = new JSONObject(response);
                    list=data.getJSONArray("list");
                    if(list.length()>0){
                        AppLoading.close();
                        notifyDataSetChanged();
                    }else{
                        AppLoading.close();
//                      为空时第一页显示空列表

                    }
                } catch (JSONException e) {
                    AppLoading.close();
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(String result) {
                AppLoading.close();
//              为空时第一页显示空列表

            }
        });

    }

//    上拉加载
    public void upData(){


        // Requests the page for the current pid and appends its entries to list; an empty page
        // sets loading to false instead.
        MainHttp.PtUnfinished(this.ptid, this.pid, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject data = new JSONObject(response);
                    JSONArray newArr=data.getJSONArray("list");
                    if(newArr.length()>0){
                        // Joins the two arrays as text: the trailing ']' of list becomes ',' and
                        // newArr loses its leading '['. For example, [a,b] and [c] give "[a,b," +
                        // "c]", which is [a,b,c].
                        StringBuilder merged=new StringBuilder();
                        merged.append(list.toString().trim());
                        merged.setCharAt(merged.length()-1,',');
                        merged.append(newArr.toString().substring(1));
                        // An empty list is "[]", which would merge into an invalid "[,...", so
                        // newArr is used directly.
                        list=list.length()==0?newArr:new JSONArray(merged.toString());
                        notifyDataSetChanged();
                    }else{
//                     加载完了
                        loading=false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String result) {

            }
        });
    }


    /**
     * Cancels every stored timer but leaves the entries in countDownCounters; returns early if the
     * array is absent.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null){
            return;
        }
        int len = countDownCounters.size();
        for (int i = 0; i < len; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }
    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself; row data is read from list inside getView.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Cached in the row view's tag so the findViewById lookups run only when a row is first
     * inflated.
     */
    class ViewHodler{
        TextView nickname;
        TextView tnum;
        TextView endtime;
        TextView tobuy;
        ImageView avatar;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHodler holder;
        if(view==null){
            holder=new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.item_pt_unfinished, viewGroup, false);
            holder.nickname =  view.findViewById(R.id.nickname);
            holder.tnum=view.findViewById(R.id.tnum);
            holder.endtime=view.findViewById(R.id.endtime);
            holder.tobuy=view.findViewById(R.id.tobuy);
            holder.avatar=view.findViewById(R.id.avatar);
            view.setTag(holder);
        }else{
            holder=(ViewHodler)view.getTag();
        }
        try {

            JSONObject data=list.getJSONObject(i);
            holder.nickname.setText(data.getString("nickname"));
            // Shows the people still needed, tnum minus num; for example, tnum 5 and num 3 show
            // "2人".
            holder.tnum.setText(data.getInt("tnum")
                    -data.getInt("num")+"人");
            holder.tobuy.setOnClickListener(this);
            // The position tag lets the Callback tell which row's tobuy was tapped.
            holder.tobuy.setTag(i);


//            时间
            CountDownTimer countDownTimer = countDownCounters.get(holder.endtime.hashCode());
            // A recycled row may still have a timer running for its previous entry, so that timer
            // is cancelled before this entry's timer starts.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            SimpleDateFormat   sdf   =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
            // endtime is parsed in the device's default time zone. A parse failure jumps to the
            // catch below, which skips the timer and the avatar.
            long nowdata=sdf.parse(data.getString("endtime")).getTime();
            long leftms=nowdata-System.currentTimeMillis();
            if(leftms>0){
                // Ticks every 1000 ms and rewrites the label with the remaining time formatted by
                // TimeTools, until the end time is reached.
                countDownTimer = new CountDownTimer(leftms, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        holder.endtime.setText(TimeTools.getCountTimeByLong(millisUntilFinished));
                    }
                    @Override
                    public void onFinish() {
                        holder.endtime.setText("00:00:00");

                    }
                }.start();
                countDownCounters.put(holder.endtime.hashCode(), countDownTimer);

            }else{
                // Entries already past their end time show zeros and start no timer.
                holder.endtime.setText("00:00:00");
            }
            ImageLoader.circle(this.context,data.getString("avatar"),
                    new Utils.CircleTransform(this.context),holder.avatar);


        } catch (Exception e) {
            // Any JSON or date error is only logged, and the row is returned partly filled.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        callback.clickMore(view);
    }

    public static interface Callback{
        void clickMore(View view);
    }
}
