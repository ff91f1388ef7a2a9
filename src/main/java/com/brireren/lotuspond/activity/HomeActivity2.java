/*
 * Hosts the two-tab book home screen with a search entry, a login-gated welfare entry and a
 * temporary last-read banner built from local reading history. On widget setup it registers with
 * EventBus, builds two BookHomeFragment pages and fires several background requests whose results
 * are stored in static flags on MyApplication for other screens. An update check runs two seconds
 * later only if storage permission is already granted, or after a permission result with request
 * code 100 comes back granted. processLogic selects the second tab when the stored sex is "2". A
 * ShowLoginDialogEvent opens a login dialog whose success is broadcast as ActivityEventLoginEvent.
 */
package com.brireren.lotuspond.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.model.bean.HistorySeeModel;
import com.example.newbiechen.ireader.model.bean.SdBookBean;
import com.example.newbiechen.ireader.model.local.BookRepository;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;
import com.example.newbiechen.ireader.ui.activity.SearchActivity;
import com.example.newbiechen.ireader.ui.adapter.TabPagerAdapter;
import com.example.newbiechen.ireader.ui.fragment.BookHomeFragment;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.google.android.material.tabs.TabLayout;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.ActivityEventLoginEvent;
import com.brireren.lotuspond.evnet.ShowLoginDialogEvent;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.LoginManager;
import com.brireren.lotuspond.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity2 extends com.example.newbiechen.ireader.ui.base.BaseActivity {

    private static final String TAG = "HomeActivity2";
    private ImageView searchButton;
    private long exitTime = 0;
    TabLayout tabLayout;
    ViewPager viewPager;
    TabPagerAdapter tabPagerAdapter;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles line up by index with the fragments list, so index 0 is the "1" page and index 1 the
     * "2" page.
     */
    private String[] tabTitles = new String[]{"男频", "女频"};

    @Override
    protected int getContentId() {
        return R.layout.activity_home2;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Registration here is paired with unregister in onDestroy so the subscriber is not kept
        // after the activity goes away.
        EventBus.getDefault().register(this);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // With only two pages this limit keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(6);
        searchButton = findViewById(R.id.search_iv_search);

        // The order here matters: processLogic selects index 1 for a stored sex of "2", which is
        // the fragment created with "2".
        fragments.add(BookHomeFragment.newInstance("1"));
        fragments.add(BookHomeFragment.newInstance("2"));

        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles, this);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeActivity2.this.startActivity(new Intent(HomeActivity2.this, SearchActivity.class));
            }
        });


        findViewById(R.id.fuli).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go straight to the welfare screen; others get a login dialog,
                // and a successful login does not then open the welfare screen.
                if (LoginManager.isLogin()) {
                    UserWelfareActivity.start(HomeActivity2.this);
                } else {
                    LoginManager loginManager = new LoginManager(HomeActivity2.this);
                    loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
                        @Override
                        public void onLoginSuccess() {
                        }
                    });
                    loginManager.showLoginDialog();


                }
            }
        });

        handleStatusbar();

        // The check is delayed two seconds, and without storage permission nothing further happens
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (EasyPermissions.hasPermissions(HomeActivity2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    Log.w(TAG, "run: 有存储权限, 准备升级检查");
                    update(false);
                } else {
                    Log.w(TAG, "run: 无存储权限,准备申请");

                }
            }
        }, 2000);

        UserInfo(false);


        undateHistoryDialog();
        loadShiDuData();

        judgeTodayisSign();

        Utils.isTouTiao();

        judgeShiDu();


    }

    /**
     * Same request as loadShiDuData, but the result goes into MyApplication.isTryReadHasData; a
     * non-zero code or a failure leaves the flag as it was.
     */
    private void judgeShiDu() {
        MainHttp.SdBook(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.w(TAG, "onSuccess: 试读:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 0) {
                        List<SdBookBean> adsBannerBean = JSON.parseArray(jsonObject.optJSONArray("list").toString(), SdBookBean.class);
                        if (adsBannerBean == null || adsBannerBean.size() == 0) {
                            MyApplication.isTryReadHasData = false;
                        } else {
                            MyApplication.isTryReadHasData = true;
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.w(TAG, "onRequestPermissionsResult: 3333");
        // Only request code 100 with the first result granted leads to the update check; other
        // codes or a denial are ignored.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                update(false);
            }
        }
    }

    /**
     * Returns the string meta-data stored under the given key in the application's manifest entry,
     * or an empty string when the key is absent or the package cannot be found.
     */
    public static String getCustomQudao(Context context, String channel) {
        try {
            String resultData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(channel, "");
            Log.w(TAG, "getCustomQudao: " + resultData);
            return resultData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Marks the day as signed on MyApplication only when list.sign.status equals "1", ignoring
     * case; it never sets the flag back to false.
     */
    private void judgeTodayisSign() {
        MainHttp.TuijianQiandao(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.w(TAG, "onSuccess: 判断今日是否签到: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 0) {
                        JSONObject listObject = jsonObject.optJSONObject("list");
                        if (listObject != null) {
                            JSONObject signObject = listObject.optJSONObject("sign");
                            if (signObject != null && "1".equalsIgnoreCase(signObject.optString("status"))) {
                                Log.w(TAG, "onSuccess: 今日已签到");
                                MyApplication.isTodaySign = true;
                            }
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

    /**
     * Sets MyApplication.isHomeHasShiDuData from whether the returned list has any entries; a
     * non-zero code or a failure leaves the flag unchanged.
     */
    private void loadShiDuData() {
        MainHttp.SdBook(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.w(TAG, "onSuccess: 试读:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 0) {
                        List<SdBookBean> adsBannerBean = JSON.parseArray(jsonObject.optJSONArray("list").toString(), SdBookBean.class);
                        if (adsBannerBean == null || adsBannerBean.size() == 0) {
                            MyApplication.isHomeHasShiDuData = false;
                        } else {
                            MyApplication.isHomeHasShiDuData = true;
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

    /**
     * Shows a banner for the first entry of the reading history that resumes reading on tap and
     * hides itself on the close button or after ten seconds.
     */
    private void undateHistoryDialog() {
        List<HistorySeeModel> historySeeModelList = BookRepository.getInstance().getHistorySeeBooks();
        if (historySeeModelList != null && historySeeModelList.size() > 0) {
            HistorySeeModel historySeeModel = historySeeModelList.get(0);
            if (historySeeModel != null) {
                Glide.with(MyApplication.sInstance).load(historySeeModel.getBook_img()).into((ImageView) findViewById(R.id.book_img));
                ((TextView) findViewById(R.id.book_name)).setText(historySeeModel.getBook_title());

                // The stored chapter position is zero-based, so position 4 shows chapter 5 and the
                // reader is started with "5".
                int pos = Integer.valueOf(historySeeModel.getBook_chapter_pos());
                ((TextView) findViewById(R.id.book_desc)).setText("上次阅读到第" + (pos + 1) + "章");
                ((TextView) findViewById(R.id.jx_btn)).setText("继续阅读");

                findViewById(R.id.history_dialog).setVisibility(View.VISIBLE);
                findViewById(R.id.history_dialog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadActivity.startActivityReading(HomeActivity2.this, historySeeModel.getBook_id(), "", String.valueOf(pos + 1));
                    }
                });

                findViewById(R.id.sc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.history_dialog).setVisibility(View.GONE);
                    }
                });

                // Hides the banner ten seconds after it is shown, whether or not the user acted on
                // it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.history_dialog).setVisibility(View.GONE);
                    }
                }, 10000);
            }
        } else {
            // With no history the banner is hidden at once, so it never shows an empty entry.
            findViewById(R.id.history_dialog).setVisibility(View.GONE);
        }
    }

    @Override
    protected void processLogic() {
        super.processLogic();

        String sex = SharedPreUtils.getInstance().getString("sex");
        // Any stored value other than "2", including a missing one, leaves the first tab selected.
        if ("2".equals(sex)){
            viewPager.setCurrentItem(1);
        }


    }

    @Override
    protected void onResume() {
        // Records 1 in the shared static HomeActivity.TABTAG each time this screen resumes, while
        // HomeActivity1 records 2.
        HomeActivity.TABTAG = 1;
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles login requests posted by other screens; a successful login posts
     * ActivityEventLoginEvent so those listeners can continue.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(ShowLoginDialogEvent showLoginDialogEvent) {
        Log.w(TAG, "onGetMessage: ShowLoginDialogEvent");
        LoginManager loginManager = new LoginManager(this);
        loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                EventBus.getDefault().post(new ActivityEventLoginEvent());
            }
        });
        loginManager.showLoginDialog();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A first press, or one at least 2000 ms after the last recorded press, records the
            // time and calls Processexit; a press within 2000 ms finishes the activity.
            if ((System.currentTimeMillis() - exitTime) >= 2000) {
                Log.w("exitdialog","onKeyDown: 1111");
                exitTime = System.currentTimeMillis();
                Processexit();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
