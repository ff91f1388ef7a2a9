/*
 * Lists at most two open groups from a JSON array, each showing its member's name, the number of
 * places left and a live countdown to its end time. Countdowns run as CountDownTimers stored in a
 * SparseArray keyed by the hash code of the row's endtime view. Binding a recycled row therefore
 * cancels the timer that was driving that view before starting a new one. Taps on a row's button
 * reach the adapter, which forwards the view to the Callback; the button's tag carries the row
 * position. Timers are stopped only by rebinding their view or by cancelAllTimers.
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
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.TimeTools;
import com.brireren.lotuspond.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拼图拼团中适配器
 */
public class PtUnfinishedAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    public JSONArray list;
    /**
     * One timer per endtime TextView, keyed by that view's hash code.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    private PtUnfinishedAdapter.Callback callback;

    public PtUnfinishedAdapter(Context context, JSONArray list, PtUnfinishedAdapter.Callback callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;

        countDownCounters = new SparseArray<>();
    }

    @Override
    public void onClick(View v) {
        callback.click(v);
    }

    /**
     * Receives every button tap; the position is available from the view's tag.
     */
    public interface Callback {
        public void click(View v);
    }


    @Override
    public int getCount() {
        // Shows the first two entries at most: one entry gives 1, five entries give 2.
        return list.length() <= 2 ? list.length() : 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cancels without removing entries, so calling it twice does no harm; a later bind of the same
     * view cancels again and replaces the entry.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        int length = countDownCounters.size();
        for (int i = 0; i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;
        if (null == convertView) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pt_unfinished, parent, false);

            holder.nickname = convertView.findViewById(R.id.nickname);
            holder.tnum = convertView.findViewById(R.id.tnum);
            holder.endtime = convertView.findViewById(R.id.endtime);
            holder.tobuy = convertView.findViewById(R.id.tobuy);
            holder.avatar = convertView.findViewById(R.id.avatar);

            convertView.setTag(holder);
        } else {
            holder = (PtUnfinishedAdapter.ViewHodler) convertView.getTag();
        }

        try {
            JSONObject data = list.getJSONObject(position);
            holder.nickname.setText(data.getString("nickname"));
            // Places left is tnum minus num; a 5-person group with 3 joined shows "2人".
            holder.tnum.setText(data.getInt("tnum") - data.getInt("num") + "人");
            // The adapter itself is the listener, and the tag lets the callback read the position
            // with v.getTag().
            holder.tobuy.setOnClickListener(this);
            holder.tobuy.setTag(position);

            // Keyed by the view rather than the position, because a recycled view may now show
            // another row and its old timer would keep writing into it.
            CountDownTimer countDownTimer = countDownCounters.get(holder.endtime.hashCode());
            if (countDownTimer != null) {
                // 如果存在倒计时器，先关闭计时器，再新建
                countDownTimer.cancel();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A string that does not match the pattern throws ParseException, caught below with
            // the JSON errors, so no timer starts and the avatar is not loaded.
            Date date = formatter.parse(data.getString("endtime"));
            long end_time = date.getTime();

            // 当前需要进行倒计时的时间
            long JAParkTimingCountTime = end_time - System.currentTimeMillis();

            if (JAParkTimingCountTime > 0) {
                final ViewHodler hodler = holder;

                // Ticks every second; onFinish writes zeros because the last tick may come before
                // the count reaches zero.
                countDownTimer = new CountDownTimer(JAParkTimingCountTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        hodler.endtime.setText(TimeTools.getCountTimeByLong(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        hodler.endtime.setText("00:00:00");
                    }
                }.start();

                // 保存时间计时器
                countDownCounters.put(holder.endtime.hashCode(), countDownTimer);
            } else {
                // An end time already past shows zeros without starting a timer.
                holder.endtime.setText("00:00:00");
            }

            ImageLoader.circle(context, data.getString("avatar"), new Utils.CircleTransform(context), holder.avatar);

        } catch (Exception e) {
            // Catches JSON and date parsing errors alike; the row keeps what it showed before the
            // failing step.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the row's child views; its endtime view also serves as the timer key.
     */
    class ViewHodler {
        TextView nickname, tnum, endtime, tobuy;
        ImageView avatar;
    }
}
