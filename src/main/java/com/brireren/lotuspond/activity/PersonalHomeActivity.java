/*
 * Shows one user's profile page: a collapsing header with banner, avatar, name, signature and
 * counts, a follow button, and a three-column grid of that user's videos. The uid comes from the
 * launching intent and is sent, with the shared token, in three OkHttp form POSTs: profile
 * details, a paged video list, and a follow call. Each callback arrives off the main thread and
 * hops back with runOnUiThread before touching views or the list the adapter draws. Follow results
 * are also posted on EventBus, and the adapter asks for further pages through the PersonData
 * callback.
 */
package com.brireren.lotuspond.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.itheima.roundedimageview.RoundedImageView;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.PersonAdater;
import com.brireren.lotuspond.evnet.PersonHomeGuanzhuEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.model.PersonHomeBaseModel;
import com.brireren.lotuspond.model.VideoModel;
import com.brireren.lotuspond.utils.SpaceItemDecoration;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.AppLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks for the back and follow buttons, and acts as the adapter's PersonData
 * listener for paging.
 */
public class PersonalHomeActivity extends BaseActivity implements View.OnClickListener, PersonAdater.PersonData{


    private TextView focus;
    private ImageView back;

    /**
     * Log tag taken from the runtime simple class name.
     */
    private String TAG = getClass().getSimpleName();
    private AppBarLayout app_bar;
    private Toolbar toolbaretail;
    private CollapsingToolbarLayout toolbarLayout;
    private View head_title_container;
    private ImageView head_url;
    private RoundedImageView avater;
    private TextView name, desc, mplatform_followers_count, total_favorited, aweme_count;
    private TextView tital;
    private boolean isFocus = false;
    private String uid;
    private RecyclerView person_rv;
    private PersonAdater personAdater;
    /**
     * Page number last requested. It starts at 1 and is raised before each load-more request, so
     * the first load asks for page 1 and the first load-more asks for page 2. Nothing else changes
     * it, so it is never reset.
     */
    private int page = 1;
    private String person_home_url = "https://api.videoapp.example/?s=App.Video.User";
    private String person_home_url_list = "https://api.videoapp.example/?s=App.Video.Lists";
    /**
     * Backing list for the grid. It is handed to the adapter in initdata and is only changed on
     * the main thread.
     */
    private List<VideoModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_home);
        // Order matters: initView finds the views and reads uid, which setlistner and both
        // requests rely on, and initdata creates the adapter that the list callback later
        // notifies.
        initView();
        setlistner();
        initdata();
        initListData(false);
    }


    /**
     * Fetches one page of the user's videos. A first load (isLoadMore false) replaces the list
     * contents and a load-more appends. A failed request, a ret other than 200, or data that is
     * not a JSON array leaves the list untouched.
     */
    private void initListData(final boolean isLoadMore) {

//        参数：
//        token
//        uid 用户id
//        page 分页

        if (isLoadMore) {
            page = page + 1;
        }
        RequestBody requestBody = new FormBody.Builder()
                .add("uid", uid)
                .add("page", "" + page)
                .add("token", HttpBase.token)
                .build();
        Request request = new Request.Builder()
                .url(person_home_url_list)
                .post(requestBody)
                .build();

        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.w(TAG, "用户主页视频列表: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("ret") == 200) {

                        if (jsonObject.get("data") instanceof JSONArray) {
                            // fastjson maps the array text straight to VideoModel objects. An
                            // empty array still clears the list on a first load.
                            List<VideoModel> listtem = JSON.parseArray(jsonObject.getJSONArray("data").toString(), VideoModel.class);

                            // The list and the adapter are only touched on the main thread, because
                            // OkHttp runs this callback on a worker thread.
                            PersonalHomeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isLoadMore)
                                        list.clear();

                                    list.addAll(listtem);
                                    personAdater.notifyDataSetChanged();
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wires the two buttons and the collapsing header. The layout's own title is turned off, and
     * the separate tital view fades in instead, driven by the scroll offset.
     */
    private void setlistner() {
        focus.setOnClickListener(this);
        back.setOnClickListener(this);

        toolbarLayout.setTitleEnabled(false);
        //展开和折叠时标题的位置。
        toolbarLayout.setExpandedTitleGravity(Gravity.CENTER);
        toolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        //设置展开时标题的字体颜色
        toolbarLayout.setExpandedTitleColor(Color.WHITE);
        //设置折叠时标题的字体颜色
        toolbarLayout.setCollapsedTitleTextColor(Color.WHITE);

        // 标题在滚过一半后逐渐显示
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero when the bar is fully expanded and negative while it
                // collapses, so its absolute value is how far the bar has scrolled. With a total
                // scroll range of 400, offset 100 gives alpha 0, offset 300 gives (300 - 200) /
                // 200 = 0.5, and offset 400 gives 1.
                int Offset = Math.abs(verticalOffset);
                if (Offset < appBarLayout.getTotalScrollRange() / 2) {
                    tital.setAlpha(0f);
                } else if (Offset > appBarLayout.getTotalScrollRange() / 2) {
                    float floate = (Offset - appBarLayout.getTotalScrollRange() / 2) * 1.0f / (appBarLayout.getTotalScrollRange() / 2);

                    tital.setAlpha(floate);
                }
            }
        });
    }

    //颜色透明度计算
    public int changeAlpha(int color,float fraction){
        int alpha = (int)(Color.alpha(color)*fraction);
        return Color.argb(alpha,0,128,0);
    }

    /**
     * Sets up the adapter and grid spacing, then requests the profile details. The loading overlay
     * shown here is closed by this request's failure or response, not by the list request.
     */
    private void initdata() {

        AppLoading.show(this);

        // 参数： token uid

        //设置适配器和监听
        personAdater = new PersonAdater(this, list);
        // The adapter gets the uid and this activity as its PersonData listener, which is how
        // onLoadMore gets called.
        personAdater.setUid(uid);
        personAdater.setPersonData(this);
        person_rv.setAdapter(personAdater);

        //设置间距
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(2);
        person_rv.addItemDecoration(spaceItemDecoration);

        RequestBody requestBody = new FormBody.Builder()
                .add("uid", uid)
                .add("token", HttpBase.token)
                .build();
        Request request = new Request.Builder()
                .url(person_home_url)
                .post(requestBody)
                .build();

        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLoading.close();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.w(TAG, "用户主页结果: " + result);
                // Closed before parsing, so the overlay goes away even when the body is not valid
                // JSON or ret reports an error.
                AppLoading.close();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("ret") == 200) {

                        // getJSONObject throws if data is missing or is not an object. The catch
                        // below then swallows the error, and app_bar is never made visible.
                        final PersonHomeBaseModel personHomeBaseModel = JSON.parseObject(jsonObject.getJSONObject("data").toString(), PersonHomeBaseModel.class);
                        if (personHomeBaseModel != null) {
                            PersonalHomeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A screen left before the answer draws nothing: Glide refuses
                                    // a destroyed activity.
                                    if (isDestroyed()) {
                                        return;
                                    }
                                    app_bar.setVisibility(View.VISIBLE);
                                    BuilUI(personHomeBaseModel);
                                }
                            });
                        }
                    }else {
                        PersonalHomeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On an error ret, the server's msg is passed to showText. A
                                // missing or empty msg shows nothing.
                                String msg = jsonObject.optString("msg");
                                if (TextUtils.isEmpty(msg)){
                                    return;
                                }
                                showText(msg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the header from the profile: both images load through Glide, the follow button comes
     * from is_follow, and the text views get the name, signature and counts.
     */
    private void BuilUI(PersonHomeBaseModel personHomeBaseModel) {
        //设置ui
        Glide.with(this).load(personHomeBaseModel.getHead_url()).into(head_url);
        Glide.with(this).load(personHomeBaseModel.getAvatar()).into(avater);

        // Only is_follow equal to 1 counts as followed. Any other value shows the follow prompt.
        if (personHomeBaseModel.getIs_follow() == 1) {
            setFocused();
        } else {
            setunFocused();
        }

        // Prefixing an empty string makes a null nickname or signature display as the text null
        // instead of failing.
        name.setText("" + personHomeBaseModel.getNickname());
        desc.setText("" + personHomeBaseModel.getSignature());
        // Both counts are narrowed to int before Utils.toNumber formats them.
        mplatform_followers_count.setText("" + Utils.toNumber((int) personHomeBaseModel.getMplatform_followers_count()));
        total_favorited.setText("" + Utils.toNumber((int) personHomeBaseModel.getTotal_favorited()));
        aweme_count.setText("作品（" + personHomeBaseModel.getAweme_count() + ")");
    }


    private void initView() {

        person_rv = findViewById(R.id.person_rv);

        focus = findViewById(R.id.focus);
        back = findViewById(R.id.back);
        app_bar = findViewById(R.id.app_bar);

        toolbaretail = findViewById(R.id.toolbaretail);
        toolbarLayout = findViewById(R.id.toolbarLayout);


        tital = findViewById(R.id.tital);

        head_title_container = findViewById(R.id.head_title_container);

        total_favorited = findViewById(R.id.total_favorited);
        head_url = findViewById(R.id.head_url);
        avater = findViewById(R.id.avater);
        name = findViewById(R.id.name);
        desc = findViewById(R.id.desc);

        mplatform_followers_count = findViewById(R.id.mplatform_followers_count);
        aweme_count = findViewById(R.id.aweme_count);

        // Three columns per row for the video grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        person_rv.setLayoutManager(gridLayoutManager);

        // uid is null if the launching intent carried no such extra. The requests read this field
        // only after initView returns.
        uid = getIntent().getStringExtra("uid");
        Log.w(TAG, "uid: " + uid);
    }


    @Override
    public void onClick(View v) {
        Log.w(TAG, "onClick");
        // Clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.focus:
                guanzhu();
                break;
        }
    }

    //    关注/取消关注
    //    返回 data.result：1已关注 0未关注
    private void guanzhu() {

        // Sends only the token and uid. The server decides the new state and reports it as
        // data.result, and the button mirrors that reply rather than flipping locally. The
        // empty-string concatenation sends a null uid as the text null.
        String url = "https://api.videoapp.example/?s=App.User.Follow";
        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .add("uid", "" + uid)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "onResponse: 关注: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 when ret is missing, so such a reply is ignored like any
                    // other non-200 status.
                    int status = jsonObject.optInt("ret");
                    if (200 == status) {
                        final JSONObject data = jsonObject.optJSONObject("data");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (data != null) {
                                    // A result other than 0 or 1 leaves the button as it is but
                                    // still posts an event with followed set to false. A missing
                                    // data object posts nothing at all.
                                    final int rs = data.optInt("result");
                                    if (rs == 1) {
                                        setFocused();

                                    } else if (rs == 0) {
                                        setunFocused();
                                    }
                                    // The event is skipped when uid is null or empty, so listeners
                                    // always receive a real user id.
                                    if (TextUtils.isEmpty(uid)){
                                        return;
                                    }
                                    EventBus.getDefault().post(new PersonHomeGuanzhuEvent(uid,rs == 1 ? true:false));
                                }
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setunFocused() {
        // Button look for a user not yet followed: the follow prompt in white text.
        focus.setBackgroundResource(R.drawable.person_add_select_bg);
        focus.setText("+关注");
        focus.setTextColor(getResources().getColor(R.color.white));
    }

    private void setFocused() {
        // Button look once the user is followed: the followed label in the main red color.
        focus.setBackgroundResource(R.drawable.person_add_unselect_bg);
        focus.setText("已关注");
        focus.setTextColor(getResources().getColor(R.color.main_red_color));
    }

    @Override
    public void onLoadMore() {
        Log.w(TAG, "加载更多");
        initListData(true);
    }
}
