/*
 * Shows recommended books in a RecyclerView and lets the user add one to their shelf from its row.
 * onBindViewHolder fills each row from a BookTuiJianBean and attaches a click handler to the shelf
 * button. A tap on a book already on the shelf does nothing. Otherwise the add request is sent at
 * once if the user is logged in, or after a successful login through the LoginManager dialog. A
 * reply with code 0 sets the bean's shelf flag, redraws the list and posts UpdateTuiJianEvent on
 * the default EventBus.
 */
package com.brireren.lotuspond.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.UpdateTuiJianEvent;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.BookTuiJianBean;
import com.brireren.lotuspond.utils.LoginManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiJianAdapter extends RecyclerView.Adapter<TuiJianAdapter.TuiJianHolder> {

    private static final String  TAG = "TuiJianAdapter";

    private Context mContext;
    /**
     * Stored as given, so bean changes made on a successful add are visible to anything holding
     * the same list.
     */
    private List<BookTuiJianBean> bookTuiJianBeanList;
    /**
     * Needed to build the LoginManager dialog, while mContext is only used for inflation.
     */
    private Activity mActivity;

    public TuiJianAdapter(Context mContext, List<BookTuiJianBean> bookTuiJianBeans,Activity mActivity) {
        this.mContext = mContext;
        this.bookTuiJianBeanList = bookTuiJianBeans;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public TuiJianHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.tui_jian_dialog_layout,null);
        TuiJianHolder tuiJianHolder = new TuiJianHolder(rootView);
        return tuiJianHolder;
    }

    @Override
    public void onBindViewHolder(TuiJianHolder holder, int position) {
        Log.w(TAG, "onBindViewHolder: " );
        final BookTuiJianBean bookTuiJianBean = bookTuiJianBeanList.get(position);

        // The cover loads through Glide with MyApplication.sInstance rather than mContext.
        Glide.with(MyApplication.sInstance).load(bookTuiJianBean.getBook_url()).into(holder.book_url);

        holder.book_name.setText(bookTuiJianBean.getBook_name());

        holder.tag_1.setText(bookTuiJianBean.getAuthor());
        holder.tag_2.setText(bookTuiJianBean.getBook_type());

        holder.book_desc.setText(bookTuiJianBean.getDescription());

        Log.w(TAG, "onBindViewHolder: isbookshelf: " +bookTuiJianBean.getIsbookshelf() );
        // Only a flag of exactly 1 shows the done icon, and any other value shows the add icon.
        if (bookTuiJianBean.getIsbookshelf() == 1){
            holder.add_book_shelf.setBackgroundResource(R.mipmap.tui_jian_jsj_icon_done);
        } else {
            holder.add_book_shelf.setBackgroundResource(R.drawable.tui_jian_jsj_icon);
        }

        // A new listener is set on every bind, so a recycled button always acts on the bean for
        // its current position.
        holder.add_book_shelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked at tap time rather than bind time, so a book added since the last bind
                // is not sent again.
                if(bookTuiJianBean.getIsbookshelf() == 1){
                    return;
                }

                //判断是否已经登录
                if ( LoginManager.isLogin()){
                    // book_id is turned into a string by concatenation.
                    MainHttp.AddBookSelf(bookTuiJianBean.getBook_id()+"",new ResponseHandler(){
                        @Override
                        public void onSuccess(String content) {

                            // The bean is marked and UpdateTuiJianEvent is posted only when
                            // code is 0.
                            Log.w(TAG, "onSuccess: 添加书架结果: " + content );
                            try {
                                JSONObject data = new JSONObject(content);
                                // Both branches toast msg.
                                if (data.optInt("code") == 0){
                                    bookTuiJianBean.setIsbookshelf(1);
                                    // Redraws every row, which rebinds this button with the done
                                    // icon and makes later taps return early.
                                    TuiJianAdapter.this.notifyDataSetChanged();

                                    EventBus.getDefault().post(new UpdateTuiJianEvent());
                                    ToastUtils.show(data.optString("msg"));
                                }else {
                                    ToastUtils.show(data.optString("msg"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A failed request leaves the flag at its old value, so the user can tap
                        // again.
                        @Override
                        public void onFailure(String content) {

                        }
                    });

                }else {
                    //显示登录对话框
                    LoginManager loginManager = new LoginManager(mActivity);
                    // After a login through the dialog the book is added. When code is 0 the bean
                    // is marked and UpdateTuiJianEvent is posted.
                    loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            //登录成功回调
                            MainHttp.AddBookSelf(bookTuiJianBean.getBook_id()+"",new ResponseHandler(){
                                @Override
                                public void onSuccess(String content) {
                                    Log.w(TAG, "onSuccess: 添加书架结果: " + content );
                                    try {
                                        JSONObject data = new JSONObject(content);
                                        if (data.optInt("code") == 0){
                                            bookTuiJianBean.setIsbookshelf(1);
                                            TuiJianAdapter.this.notifyDataSetChanged();

                                            EventBus.getDefault().post(new UpdateTuiJianEvent());
                                            ToastUtils.show(data.optString("msg"));
                                        }else {
                                            ToastUtils.show(data.optString("msg"));

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String content) {

                                }
                            });

                        }
                    });

                    // Shown after the listener is set, so a login from this dialog triggers the
                    // add.
                    loginManager.showLoginDialog();

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return bookTuiJianBeanList==null?0: bookTuiJianBeanList.size();
    }

    /**
     * Holds the child views of one recommendation row, looked up once in the constructor.
     */
    public static class TuiJianHolder extends RecyclerView.ViewHolder{


        private ImageView book_url;

        private TextView book_name;
        private TextView tag_1;
        private TextView tag_2;
        private TextView book_desc;
        private ImageView add_book_shelf;


        public TuiJianHolder(View itemView) {
            super(itemView);
            book_name =  itemView.findViewById(R.id.book_name);

            book_url =  itemView.findViewById(R.id.book_url);

            tag_1 = itemView.findViewById(R.id.tag_1);
            tag_2 = itemView.findViewById(R.id.tag_2);

            book_desc = itemView.findViewById(R.id.book_desc);
            add_book_shelf = itemView.findViewById(R.id.add_book_shelf);

        }
    }
}
