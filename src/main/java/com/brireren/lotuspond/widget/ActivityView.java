/*
 * Shows one promotional image banner, filled from the recommendation response that is requested
 * when the view is built, and opens that entry in an in-app web page when tapped. The constructor
 * inflates the layout and starts the request. The success callback parses the JSON, then posts to
 * the main looper to store the first entry of the activity data array in the shared field, load
 * its picture with Glide, and show or hide the view. Taps and the login event both read that
 * field, so neither does anything until the request has filled it. The view registers with the
 * default EventBus on construction and on attach, and unregisters on detach.
 */
package com.brireren.lotuspond.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.WebActivity;
import com.brireren.lotuspond.evnet.ActivityEventLoginEvent;
import com.brireren.lotuspond.evnet.ShowLoginDialogEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityView extends RelativeLayout {

    private static final String TAG="ActivityView";
    private Context mContext;
    private ImageView activity_img;
    /**
     * First element of the activity data array from the latest successful response. It stays null
     * until the main-thread runnable sets it, and both the click handler and onGetMessage return
     * early while it is null.
     */
    JSONObject object=null;

    public ActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        // Registration happens here and again in onAttachedToWindow. The isRegistered check stops
        // the second call from registering the same subscriber twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops a removed view from receiving login events and opening
        // pages. The check skips the call when the view was never registered.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_layout, null);
        activity_img=view.findViewById(R.id.activity_img);
        addView(view);
        activity_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.w(TAG, "onClick: object: "+object );
                if (object==null){
                    return;
                }
                // When the user is not logged in, a tap only asks for the login dialog. The page
                // can instead be opened by onGetMessage when an ActivityEventLoginEvent arrives.
                if (!LoginManager.isLogin()) {
                    EventBus.getDefault().post(new ShowLoginDialogEvent());
                    return;
                }
               Intent intent=new Intent(mContext, WebActivity.class);
                intent.putExtra("title",object.optString("lname"));
                // The current HttpBase.token is concatenated onto lurl as-is, with no separator
                // added.
                intent.putExtra("url",object.optString("lurl")+HttpBase.token);
                // NEW_TASK is set because mContext is not required to be an Activity, and starting
                // an activity from a non-Activity context without this flag throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }

        });

        // The saved sex preference is passed as the request parameter, so the banner can differ
        // with the stored value.
        String sex = SharedPreUtils.getInstance().getString("sex");
        MainHttp.getTuiJianData(sex, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Log.w(TAG, "onSuccess: 推荐数据: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 0 counts as success. Any other code, a missing list or a JSON
                    // parse error leaves the visibility and object unchanged.
                    if (jsonObject.optInt("code") == 0) {
                        JSONObject list = jsonObject.optJSONObject("list");
                        if (list != null) {
                            JSONObject activity = list.optJSONObject("activity");
                            // The view updates and the write to object are posted to the main
                            // looper, the same thread that reads object in the click handler.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (activity != null) {
                                        JSONArray data = activity.optJSONArray("data");
                                        // Only index 0 is used. For example, an array of three
                                        // entries shows the first entry's lpic and ignores the
                                        // other two, while an empty or absent array hides the view
                                        // with GONE.
                                        if (data != null && data.length() > 0) {
                                            setVisibility(VISIBLE);
                                            try {
                                                object = data.getJSONObject(0);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            String img = object.optString("lpic");
                                            Log.w(TAG, "run: img: " + img);
                                            Glide.with(mContext).load(img).into(activity_img);
                                        }else {
                                            setVisibility(GONE);
                                        }
                                    } else {
                                        setVisibility(GONE);
                                    }
                                }
                            });


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Runs on the main thread when an ActivityEventLoginEvent is posted. It opens the same page as
     * a tap, using the stored entry's lname and lurl plus the token read at that moment.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(final ActivityEventLoginEvent activityEventLoginEvent) {
        if (object==null)return;
        Intent intent=new Intent(mContext, WebActivity.class);
        intent.putExtra("title",object.optString("lname"));
        intent.putExtra("url",object.optString("lurl")+HttpBase.token);
        mContext.startActivity(intent);
    }
}
