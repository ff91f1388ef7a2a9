/*
 * Binds CommentModel rows into a RecyclerView and handles their like button. The adapter keeps the
 * caller's list reference rather than a copy, so rows reflect that list after a notify. Each bind
 * fills the row's views, attaches a click that sends the like toggle through commentZan, and may
 * post CommentLoadMoreEvent on EventBus to ask for more items. commentZan posts to the server on
 * an OkHttp background thread, then hops to the main looper to change the model and redraw.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.itheima.roundedimageview.RoundedImageView;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.CommentLoadMoreEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.model.CommentModel;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.VideoCommentHolder> {
    /**
     * Tag for the Log.w call that records each like response.
     */
    private static final String TAG = "VideoCommentAdapter";

    private Context mContext;
    /**
     * The same list object the caller passed in, so appending to it and notifying is enough to
     * show new items.
     */
    private List<CommentModel> mList;
    public VideoCommentAdapter(Context context,List<CommentModel> list)
    {
        mContext=context;
        mList=list;
    }

    @NonNull
    @Override
    public VideoCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       // Passing parent with false takes layout params from the RecyclerView but leaves attaching
       // the view to it.
       View view= LayoutInflater.from(mContext).inflate(R.layout.video_comment_item_layout,parent,false);
       VideoCommentHolder videoCommentHolder=new VideoCommentHolder(view);
       return  videoCommentHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoCommentHolder holder, int position) {
        CommentModel commentModel=mList.get(position);
        Glide.with(mContext).load(commentModel.getAvatar()).into(holder.avater);
        holder.text.setText(commentModel.getText());
        holder.nickname.setText(commentModel.getNickname());
        // Both branches set text and visibility because holders are recycled; without the else, a
        // previous row's label would stay on screen.
        if(!TextUtils.isEmpty(commentModel.getLabel_text()))
        {
            holder.label_type.setText(commentModel.getLabel_text());
            holder.label_type.setVisibility(View.VISIBLE);
        }else
        {
            holder.label_type.setText("");
            holder.label_type.setVisibility(View.GONE);
        }
        // Concatenating with "" passes a string, because a bare int would be taken by setText as a
        // resource id.
        holder.digg_count.setText(commentModel.getDigg_count()+"");
        // Both branches set the icon so a recycled holder never keeps another row's liked state.
        if(commentModel.isIs_digg())
        {
            holder.is_digg.setBackgroundResource(R.mipmap.comment_zan_red_icon);
        }else
        {
            holder.is_digg.setBackgroundResource(R.mipmap.comment_zan_default);
        }

        // Rebound on every bind so the click uses this position's model, not a recycled one's.
        holder.zancontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentZan(commentModel);
            }
        });
        // Ask for the next page when the list nears its end
        if(position+6==mList.size())
        {
            // Goes out on the default EventBus; whichever subscriber handles it must load the
            // items and add them to the shared list.
            EventBus.getDefault().post(new CommentLoadMoreEvent());
        }
    }

    /**
     * Toggles the like on the server, then the model's like and count, and redraws the rows. A
     * null model does nothing, and a network failure changes nothing on screen.
     */
    private void commentZan(final CommentModel commentModel)
    {
        if(commentModel==null)
        {
            return;
        }
        String url= "https://api.reader-app.example/?s=App.Video.CommentDigg";
        // The comment id is sent as text, together with the shared HttpBase.token.
        RequestBody requestBody=new FormBody.Builder().add("id",commentModel.getId()+"")
                .add("token",HttpBase.token).build();
        Request request=new Request.Builder().url(url).post(requestBody).build();
       // enqueue runs the callbacks on an OkHttp worker thread, not the main thread.
       MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
           @Override
           public void onFailure(Call call, IOException e) {

           }

           @Override
           public void onResponse(Call call, Response response) throws IOException {
              // The body can be read only once; a non-2xx reply still arrives here, and only the
              // ret check decides success.
              String result=response.body().string();
               Log.w(TAG,"评论点赞: "+result);
              try {
                  JSONObject jsonObject=new JSONObject(result);
                  // optInt gives 0 for a missing or non-numeric ret, so such replies are ignored.
                  if(jsonObject.optInt("ret")==200)
                  {
                      final JSONObject data=jsonObject.optJSONObject("data");
                      if(data!=null)
                      {
                          // The model change and notifyDataSetChanged touch UI state, so they run
                          // on the main thread.
                          new Handler(Looper.getMainLooper()).post(new Runnable() {
                              @Override
                              public void run() {
                                 // result 1 means now liked and result 0 means now unliked. Any
                                 // other value leaves the view unchanged. The model takes the
                                 // change, so the row that shows it now, and any later bind, draw
                                 // it.
                                 if(data.optInt("result")==1)
                                 {
                                     commentModel.setIs_digg(true);
                                     commentModel.setDigg_count(commentModel.getDigg_count()+1);
                                 }else if(data.optInt("result")==0)
                                 {
                                     commentModel.setIs_digg(false);
                                     commentModel.setDigg_count(commentModel.getDigg_count()-1);
                                 }
                                 // Redraws every row, not only the one that was liked.
                                 notifyDataSetChanged();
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

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached for it.
        return mList==null?0:mList.size();
    }

    /**
     * Caches the row's child views so binding needs no repeated findViewById calls.
     */
    class VideoCommentHolder extends RecyclerView.ViewHolder
    {

        private TextView focus;
        private View zancontainer;
        private RoundedImageView avater;
        private TextView text;
        private TextView nickname;
        private TextView label_type;
        private TextView digg_count;
        private ImageView is_digg;

        public VideoCommentHolder(@NonNull View itemView) {
            super(itemView);
            focus=itemView.findViewById(R.id.focus);
            zancontainer=itemView.findViewById(R.id.zancontainer);
            avater=itemView.findViewById(R.id.avater);
            text=itemView.findViewById(R.id.text);
            nickname=itemView.findViewById(R.id.nickname);
            label_type=itemView.findViewById(R.id.label_type);
            digg_count=itemView.findViewById(R.id.digg_count);
            is_digg=itemView.findViewById(R.id.is_digg);
        }
    }
}
