/*
 * Feeds a ViewPager with group-buy cards fetched as JSON and keeps a row of dot indicators in step
 * with the current page. The constructor starts the request itself. On success it swaps in the
 * returned "list" array, refreshes the pager, registers the page listener and builds one dot per
 * item in the given ViewGroup. instantiateItem fills each card from the array entry at its
 * position. Taps on a card's button or picture go through onNewIntent, which opens the detail
 * screen or the winners screen depending on the item's status. The dot array is written in the
 * request callback and read by the page listener, which is registered only after the dots exist.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.itheima.roundedimageview.RoundedImageView;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.PtDetailActivity;
import com.brireren.lotuspond.activity.PtWinListActivity;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼图首页适配器
 */
public class PtIndexAdapter extends PagerAdapter {
    private Context mContext = null;

    /**
     * Starts empty so getCount returns 0 until the response arrives; each successful load replaces
     * it as a whole rather than appending.
     */
    public JSONArray list = new JSONArray();

    /**
     * One dot view per page, index-aligned with list; it stays null until a non-empty response has
     * been parsed.
     */
    private TextView[] mTextViews;//存储点数组

    public PtIndexAdapter(final Context context, final ViewPager viewPager, final ViewGroup mGroup) {
        mContext = context;

        // The request is issued from the constructor, so creating the adapter is enough to load
        // it; a failure leaves the empty list and no dots.
        MainHttp.PtIndex(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    list = new JSONObject(response).getJSONArray("list");

                    // An empty array skips the refresh, the listener and the dots, so the pager
                    // stays blank and any views already in mGroup are kept.
                    if (list.length() > 0) {
                        notifyDataSetChanged();

                        viewPager.addOnPageChangeListener(new GuidePageChangeListener());

                        mGroup.removeAllViews();
                        mTextViews = new TextView[list.length()];
                        for (int i = 0; i < list.length(); i++) {
                            TextView mTextView = new TextView(context);
                            // LayoutParams take pixels, so each dot is 15x15 px with a 10 px gap
                            // before every dot but the first; three items give 15+10+15+10+15 = 65
                            // px of width.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
                            if (i > 0) {
                                lp.leftMargin = 10;
                            }
                            mTextView.setLayoutParams(lp);
                            mTextViews[i] = mTextView;
                            // The first dot starts selected because the pager shows page 0 after
                            // the refresh.
                            if (i == 0) {
                                mTextViews[i].setBackgroundResource(R.drawable.home_point_selected);
                            } else {
                                mTextViews[i].setBackgroundResource(R.drawable.point_unselected);
                            }
                            mGroup.addView(mTextViews[i]);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating against a throwaway LinearLayout without attaching lets the root's XML layout
        // attributes resolve as LinearLayout params; the view is added to the pager container
        // further down.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_pt, new LinearLayout(mContext), false);

        RoundedImageView titlepic = view.findViewById(R.id.titlepic);
        TextView title = view.findViewById(R.id.title);
        TextView time = view.findViewById(R.id.time);
        TextView ctime = view.findViewById(R.id.ctime);
        TextView num = view.findViewById(R.id.num);
        TextView price = view.findViewById(R.id.price);
        TextView yuanjia = view.findViewById(R.id.yuanjia);
        TextView tobuy = view.findViewById(R.id.tobuy);
        TextView last_tag = view.findViewById(R.id.last_tag);

        try {
            JSONObject data = list.getJSONObject(position);
            final String id = data.getString("id");
            final int status = data.getInt("status");
            title.setText(data.getString("title") + data.getString("ftitle"));
            num.setText(data.getString("tnum") + "人团");
            price.setText("¥" + data.getString("price"));
            yuanjia.setText("单买价 ¥" + data.getString("yuanjia"));
            yuanjia.getPaint().setStrikeThruText(true);

            Glide.with(mContext).load(data.getString("titlepic")).into(titlepic);

            // Status picks the button text, the button colour and which timestamp is shown: 0
            // shows the start time, 1 to 3 show the end time, and 3 switches to the blue button;
            // other values leave the layout's defaults.
            switch (status) {
                case 0:
                    tobuy.setText("去看看");
                    tobuy.setBackgroundResource(R.drawable.selector_btn_light_red);
                    time.setText("开始时间");
                    // Characters 5 to 15 of a "yyyy-MM-dd HH:mm:ss" string are its "MM-dd HH:mm"
                    // part.
                    ctime.setText(data.getString("cstarttime").substring(5, 16));
                    break;
                case 1:
                    tobuy.setText("去拼团");
                    tobuy.setBackgroundResource(R.drawable.selector_btn_light_red);
                    time.setText("");
                    ctime.setText(data.getString("cendtime").substring(5, 16));
                    last_tag.setText("结束");
                    break;
                case 2:
                    tobuy.setText("等待开奖");
                    tobuy.setBackgroundResource(R.drawable.selector_btn_light_red);
                    ctime.setText(data.getString("cendtime").substring(5, 16));
                    last_tag.setText("开奖");
                    break;
                case 3:
                    tobuy.setText("中奖名单");
                    tobuy.setBackgroundResource(R.drawable.selector_btn_blue);
                    time.setText("");
                    ctime.setText(data.getString("cendtime").substring(5, 16));
                    last_tag.setText("已开奖");
                    break;
            }

            // Status and id are captured per card, so the button and the picture open the same
            // target.
            tobuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNewIntent(status, id);
                }
            });

            titlepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNewIntent(status, id);
                }
            });

        } catch (JSONException e) {
            // A missing or mistyped key stops filling at that point, but the partly filled card is
            // still added so the pager keeps one view per position.
            e.printStackTrace();
        }

        // The returned view also serves as the page key, which isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // 传值
    private void onNewIntent(int status, String id) {
        // Sends the item id plus "Lists" = false, where the list adapter sends true, so the
        // receiving screen can tell the two sources apart; statuses below 3 open the detail screen
        // and 3 or above open the winners list.
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("Lists", false);
        if (status < 3)
            intent.setClass(mContext, PtDetailActivity.class);
        else
            intent.setClass(mContext, PtWinListActivity.class);

        mContext.startActivity(intent);
    }

    /**
     * UI更新
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Highlights the dot for the new page and resets every other one, so exactly one dot
            // is selected; index matches the dot array because both were sized from the same list.
            mTextViews[index].setBackgroundResource(R.drawable.home_point_selected);
            for (int i = 0; i < mTextViews.length; i++) {
                if (index != i) {
                    mTextViews[i].setBackgroundResource(R.drawable.point_unselected);
                }
            }
        }
    }

}
