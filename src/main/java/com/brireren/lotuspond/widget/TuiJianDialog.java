/*
 * Shows recommended books fetched for the stored sex and lets the user add all of them to the
 * bookshelf at once, logging in first when needed. onCreate wires the buttons in initView and then
 * starts the request. A code-0 response goes through setBookTuiJianBeanList, which sets the
 * adapter and rebuilds allAddJson as the array of book ids that the add-all button sends. The
 * activity from setmActivity is passed to the adapter and to LoginManager. An optional onNext
 * callback takes over the back key.
 */
package com.brireren.lotuspond.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.TuiJianAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.BookTuiJianBean;
import com.brireren.lotuspond.utils.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiJianDialog extends Dialog {

    private static final String TAG = "TuiJianDialog";
    private RecyclerView rv;
    /**
     * Array of book-id strings, for example ["12","34"]; it starts empty, so add-all sends "[]"
     * until data arrives.
     */
    private JSONArray allAddJson = new JSONArray();
    private TuiJianAdapter tuiJianAdapter;
    private List<BookTuiJianBean> bookTuiJianBeanList = new ArrayList<>();
    private Activity mActivity;
    /**
     * When set, it replaces the normal back-key handling in onKeyDown.
     */
    private onNext onNext;

    public TuiJianDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnNext(TuiJianDialog.onNext next) {
        onNext = next;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.tui_jian_layout);
        initView();
        loadTuiJianData();
    }

    private void loadTuiJianData() {
        MainHttp.getTuiJianData(SharedPreUtils.getInstance().getString("sex"), new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.w(TAG, "onSuccess: 首页推荐数据: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        JSONObject list = jsonObject.optJSONObject("list");
                        if (list != null) {

                            // The books come only from list.Weekly.data; any other entries under
                            // list are ignored.
                            List<BookTuiJianBean> bookTuiJianBeans = JSON.parseArray(list.optJSONObject("Weekly").optJSONArray("data").toString(), BookTuiJianBean.class);
                            // On null, the list stays empty and allAddJson is left as it was.
                            if (bookTuiJianBeans == null) {
                                return;
                            }
                            setBookTuiJianBeanList(bookTuiJianBeans);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the dialog open with an empty list.
            @Override
            public void onFailure(String response) {

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With a callback set, back is consumed and the dialog stays open, leaving the next step
        // to the caller. Without one, back falls through to the default handling and, since the
        // dialog is cancelable, closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onNext != null) {
                onNext.onShowNext();
                return true;
            }
            //复写这个方法并且返回true证明已经消耗过了该按键。
        }


        return super.onKeyDown(keyCode, event);
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    private void initView() {

        rv = findViewById(R.id.rv);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(0, 20, 0, 0);
            }
        });
        findViewById(R.id.dialog_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button marks the recommendation as shown app-wide before closing.
                MyApplication.isTuiJianShow = true; //这时候推荐书架显示完成了
                dismiss();
            }
        });
        findViewById(R.id.all_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w(TAG, "onClick: 全部添加书籍: " + allAddJson.toString());
                // A new LoginManager is built on every click, using the activity given to
                // setmActivity.
                LoginManager loginManager = new LoginManager(mActivity);

                if (LoginManager.isLogin()) {

                    MainHttp.AddBookSelf2(allAddJson.toString(), new ResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            Log.w(TAG, "onSuccess: 全部添加书架: " + response);
                            ToastUtils.show("添加成功!");
                            // On this already-logged-in path the dialog closes without setting
                            // MyApplication.isTuiJianShow, unlike the post-login path below.
                            dismiss(); //直接dismiss
                        }

                        @Override
                        public void onFailure(String response) {
                        }
                    });

                } else {

                    // The add request is sent only from onLoginSuccess, so if login does not
                    // succeed nothing is sent and the dialog stays open.
                    loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            MainHttp.AddBookSelf2(allAddJson.toString(), new ResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    Log.w(TAG, "onSuccess: 全部添加书架: " + response);
                                    ToastUtils.show("添加成功!");
                                    MyApplication.isTuiJianShow = true; //这时候推荐书架显示完成了
                                    dismiss(); //直接dismiss

                                }

                                @Override
                                public void onFailure(String response) {
                                }
                            });
                        }
                    });
                    loginManager.showLoginDialog();
                }
            }
        });

    }

    /**
     * Public, so callers can also push a list in directly; each call replaces the adapter and
     * rebuilds the id array. It uses rv, so initView must have run first. For two beans with ids
     * 12 and 34, allAddJson becomes ["12","34"], with each id converted to a string.
     */
    public void setBookTuiJianBeanList(List<BookTuiJianBean> list) {

        // The list must be non-null, because its size is read before anything else.
        Log.w(TAG, "setBookTuiJianBeanList: " + list.size());
        bookTuiJianBeanList = list;
        tuiJianAdapter = new TuiJianAdapter(getContext(), bookTuiJianBeanList, mActivity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(tuiJianAdapter);
        allAddJson = new JSONArray();

        for (BookTuiJianBean bookTuiJianBean : list) {
            JSONObject jsonObject = new JSONObject();
            allAddJson.put(bookTuiJianBean.getBook_id() + "");
        }
        Log.w(TAG, "setBookTuiJianBeanList: 需要添加的书本集合: " + allAddJson.toString());

    }

    /**
     * Callback that onKeyDown uses to hand back-key presses to the caller.
     */
    public interface onNext {
        void onShowNext();
    }
}
