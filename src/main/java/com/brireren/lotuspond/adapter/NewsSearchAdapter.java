/*
 * Shows news search results for one keyword string in a ListView-style adapter. The constructor
 * sends the first MainHttp.NewsSearch request and replaces list with the response's list.list
 * array. upData repeats the request with the same keywords and min_time, then appends any new
 * items to list, or sets loading to false when none come back. getView binds each JSONObject in
 * list to a recycled row cached in ViewHodler. It picks one of four layouts from the cover, tips
 * and cover_show_type fields. list, min_time and loading are public, so outside code can read or
 * change them between calls.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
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
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.AppLoading;
import com.brireren.lotuspond.widget.NoScrollGridView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *新闻列表适配器
 */
public class NewsSearchAdapter extends BaseAdapter {

    private Context context;
    private String keywords;
    /**
     * Backing data for getCount and getView. Each response replaces it rather than editing it in
     * place, and it must hold JSON objects.
     */
    public JSONArray list = new JSONArray();
    /**
     * Sent as the second argument of every search request. Nothing in this class changes it.
     */
    public String min_time = "0";
    /**
     * Starts true and turns false only in upData, when a follow-up search returns an empty array.
     * Nothing here sets it back to true.
     */
    public Boolean loading = true;

    /**
     * Starts the first search at once. getCount stays 0 until the response arrives. An empty
     * result or a failed request closes the loading overlay and shows emptyView. A JSON parse
     * error does the same.
     */
    public NewsSearchAdapter(Context context, String keywords,final View emptyView ){
        this.context = context;
        this.keywords = keywords;

        MainHttp.NewsSearch(keywords,min_time, new ResponseHandler() {
            @Override
            public void onSuccess(String str) {
                try {
                    list = new JSONObject(str).getJSONObject("list").getJSONArray("list");
                    if(list.length() > 0){
                        AppLoading.close();
                        notifyDataSetChanged();
                    } else {
                        AppLoading.close();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppLoading.close();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(String str) {
                AppLoading.close();
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the next batch and appends it to list. An empty batch sets loading to false and
     * leaves list alone. Failures and parse errors change nothing.
     */
    public void upData(){
        MainHttp.NewsSearch(keywords,min_time, new ResponseHandler() {
            @Override
            public void onSuccess(String str) {
                try {
                    final JSONArray nList = new JSONObject(str).getJSONObject("list").getJSONArray("list");
                    if (nList.length() > 0) {
                        StringBuilder data = new StringBuilder();
                        data.append(list.toString().trim());
                        // Joins the two arrays as text by dropping the old array's closing
                        // bracket. Example: list "[1,2]" becomes "[1,2,", and appending nList
                        // "[3]" minus its first char gives "[1,2,3]". When list is empty, "[]" is
                        // cut to "[", so the result is "[3]" with no leading comma.
                        if (list.length() > 0) data.setCharAt(data.length()-1, ','); else data.setLength(data.length()-1);
                        data.append(nList.toString().substring(1));
                        // The joined text is parsed into a new JSONArray and assigned to list, so
                        // getCount grows by nList.length().
                        list = new JSONArray(data.toString());
                        notifyDataSetChanged();
                    }else{
                        loading = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String str) {
            }
        });
    }

    @Override
    public int getCount() {
        // The row count equals the array length, so the list stays empty until a response replaces
        // the initial empty array.
        return list.length();
    }
    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the JSON object. Row data has to be read from list.
        return i;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler holder = null;
        // A null view means there is no row to recycle, so a new row is inflated and its child
        // views are cached in a ViewHodler stored as the tag. Otherwise the cached holder is
        // reused.
        if (view == null){
            holder = new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.item_news_list,viewGroup,false);
            holder.title = view.findViewById(R.id.title);
            holder.shipin = view.findViewById(R.id.shipin);
            holder.source_name = view.findViewById(R.id.source_name);
            holder.comment_count = view.findViewById(R.id.comment_count);
            holder.newstime = view.findViewById(R.id.newstime);
            holder.playTime = view.findViewById(R.id.playTime);
            holder.image = view.findViewById(R.id.image);
            holder.playImage = view.findViewById(R.id.playImage);
            holder.playIcon = view.findViewById(R.id.playIcon);
            holder.videoPlayer = view.findViewById(R.id.videoPlayer);
            holder.gridview = view.findViewById(R.id.gridview);
            // The cover grid is made unclickable and disabled, so it does not react to presses
            // itself.
            holder.gridview.setClickable(false);
            holder.gridview.setPressed(false);
            holder.gridview.setEnabled(false);
            view.setTag(holder);
        }else{
            holder = (ViewHodler)view.getTag();
        }
        // Any missing or mistyped field throws JSONException and skips the remaining setters, so a
        // recycled row can keep values from an earlier item.
        try {
            JSONObject data = list.getJSONObject(i);
            holder.title.setText(data.getString("title"));
            holder.source_name.setText(data.getString("source_name"));
            // The count text is always set, but it is only shown when the count is above zero.
            holder.comment_count.setText(data.getInt("comment_count")+"评");
            if(data.getInt("comment_count") > 0){
                holder.comment_count.setVisibility(View.VISIBLE);
            }else{
                holder.comment_count.setVisibility(View.GONE);
            }
            holder.newstime.setText(Utils.getTimeStateNew(data.getString("newstime"))); // 发布时间
            String cover_show_type = data.getString("cover_show_type"); // 样式 3=多图片
            String tips = data.getString("tips");
            String covers = data.getString("cover");                    // 封面_默认
            // Every branch sets the visibility of all eight views. Rows are recycled, so any view
            // a branch skipped would keep the previous row's state. An empty "cover" string or
            // empty array gives the text-plus-placeholder layout.
            if(covers.isEmpty() || covers.equals("[]")){
                holder.title.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                holder.shipin.setVisibility(View.GONE);
                holder.playImage.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                holder.playTime.setVisibility(View.GONE);
                holder.videoPlayer.setVisibility(View.GONE);
                holder.gridview.setVisibility(View.GONE);
                ImageLoader.with(context,"",R.drawable.default_error_news,holder.image);
            }else{
                // The cover field is read again as an array and copied into a String[].
                // NewsCoverAdapter uses the whole array, and the single-image branches use
                // cover[0].
                JSONArray array = data.optJSONArray("cover");
                String [] cover = new String[array.length()];
                for (int c =0;c<array.length();c++){
                    cover[c] = array.getString(c);
                }
                // "图集" items show the first cover in playImage plus the number of atlas_list
                // entries, e.g. 5 entries gives "5图".
                if(tips.equals("图集")) {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.image.setVisibility(View.GONE);
                    holder.shipin.setVisibility(View.GONE);
                    holder.playImage.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.GONE);
                    holder.playTime.setVisibility(View.VISIBLE);
                    holder.videoPlayer.setVisibility(View.GONE);
                    holder.gridview.setVisibility(View.GONE);
                    holder.playTime.setText(data.getJSONArray("atlas_list").length() + "图");
                    // replace swaps the path segment "/2/w/1000/h/600" for "/1/w/640/h/360". A URL
                    // without that segment loads unchanged.
                    ImageLoader.with(context, cover[0].replace("/2/w/1000/h/600", "/1/w/640/h/360"), R.drawable.default_error_news, holder.playImage);
                } else if(tips.equals("视频")) {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.image.setVisibility(View.GONE);
                    holder.shipin.setVisibility(View.VISIBLE);
                    holder.playImage.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.playTime.setVisibility(View.VISIBLE);
                    holder.videoPlayer.setVisibility(View.GONE);
                    holder.gridview.setVisibility(View.GONE);
                    holder.playTime.setText(data.getString("play_time"));
                    int width = Utils.getWidthInPx(context);
                    ViewGroup.LayoutParams params = holder.playImage.getLayoutParams();
                    // Sets the cover height to 9/16 of the screen width using integer division,
                    // e.g. 1080 px wide gives 1080*9/16 = 607 px.
                    params.height = width*9/16;
                    holder.playImage.setLayoutParams(params);
                    // Placeholder resource 0 is passed here, while the other image branches pass
                    // default_error_news.
                    ImageLoader.with(context,cover[0].replace("/2/w/1000/h/600","/1/w/640/h/360"),0,holder.playImage);
                } else {
                    // Other items depend on cover_show_type. "3" shows every cover in the grid
                    // through a NewsCoverAdapter built fresh on each bind, and any other value
                    // shows cover[0] in image.
                    if(cover_show_type.equals("3")){
                        holder.title.setVisibility(View.VISIBLE);
                        holder.image.setVisibility(View.GONE);
                        holder.shipin.setVisibility(View.GONE);
                        holder.playImage.setVisibility(View.GONE);
                        holder.playIcon.setVisibility(View.GONE);
                        holder.playTime.setVisibility(View.GONE);
                        holder.videoPlayer.setVisibility(View.GONE);
                        holder.gridview.setVisibility(View.VISIBLE);
                        NewsCoverAdapter adapter = new NewsCoverAdapter(context,cover);
                        holder.gridview.setAdapter(adapter);
                    } else {
                        holder.title.setVisibility(View.VISIBLE);
                        holder.image.setVisibility(View.VISIBLE);
                        holder.shipin.setVisibility(View.GONE);
                        holder.playImage.setVisibility(View.GONE);
                        holder.playIcon.setVisibility(View.GONE);
                        holder.playTime.setVisibility(View.GONE);
                        holder.videoPlayer.setVisibility(View.GONE);
                        holder.gridview.setVisibility(View.GONE);
                        ImageLoader.with(context, cover[0].replace("/2/w/1000/h/600","/1/w/640/h/360"), R.drawable.default_error_news,holder.image);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
    /**
     * Caches a row's child views so recycled rows skip findViewById. It is filled only when the
     * row is first inflated.
     */
    class ViewHodler{
        TextView title,shipin,source_name,comment_count,newstime,playTime;
        ImageView image,playImage,playIcon;
        JCVideoPlayerStandard videoPlayer;
        NoScrollGridView gridview;
    }
}
