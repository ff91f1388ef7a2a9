/*
 * Shows a user's friend list in a list view from a JSON array fetched over HTTP. The constructor
 * starts the first request and, from its result, closes the global loading indicator and shows or
 * hides the supplied empty view. upData fetches again and appends any returned entries to the same
 * array. getView reads each row from that array by position and recycles row views through a
 * holder stored as the view tag.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFriendAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Replaced wholesale by each response, so getCount and getView read whichever array was
	 * assigned last.
	 */
	public JSONArray list = new JSONArray();
	public String uid = "1";
	// 是否加载中
	public Boolean loading = true;
	
	public UserFriendAdapter(Context context, final View emptyView) {

		this.context = context;
		
		// 第一次加载
		MainHttp.UserFriend(uid, new ResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					list = new JSONObject(response).getJSONArray("list");
					if (list.length() > 0) {
						// AppLoading.close is called on every outcome (non-empty, empty, parse
						// failure and network failure), so the indicator closes whatever the
						// response.
						AppLoading.close();
						notifyDataSetChanged();
						emptyView.setVisibility(View.GONE);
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
			public void onFailure(String message) {
				AppLoading.close();
				emptyView.setVisibility(View.VISIBLE);
			}
			
		});
	}
	
	/**
	 * Nothing here changes uid, so the request uses whatever value the field holds when this is
	 * called. An empty reply sets loading to false, and failures are ignored.
	 */
	public void upData(){
		MainHttp.UserFriend(uid, new ResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONArray nList = new JSONObject(response).getJSONArray("list");
					if (nList.length() > 0) {
						StringBuilder data = new StringBuilder();
						data.append(list.toString().trim());
						// Turns "[{a}]" into "[{a}," so that appending the new array without its
						// "[" gives "[{a},{b}]". When the current list is empty the spliced text
						// is discarded and nList is used as is.
						data.setCharAt(data.length() - 1, ',');
						data.append(nList.toString().substring(1));
						list = list.length() == 0 ? nList : new JSONArray(data.toString());
						notifyDataSetChanged();
					} else {
						loading = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override public void onFailure(String message) {
			}
			
		});
	}
	
	@Override
	public int getCount() {
		return this.list.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the JSON object; getView reads row data from list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHodler holder;
		if (convertView == null) {
			holder = new ViewHodler();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_friend,parent, false);
			
			holder.nickname = convertView.findViewById(R.id.nickname);
			holder.addtime = convertView.findViewById(R.id.addtime);
			holder.avatar = convertView.findViewById(R.id.avatar);
			
			convertView.setTag(holder);
		} 
		else 
		{	holder = (ViewHodler) convertView.getTag();	}
		
		try {
			
			JSONObject data = list.getJSONObject(position);
			holder.nickname.setText(data.getString("nickname"));
			
			// 设置日期显示格式
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        // addtime is in seconds; appending "000" gives the milliseconds Date expects, e.g.
	        // "1600000000" becomes "1600000000000".
	        holder.addtime.setText(sdf.format(new Date(Long.valueOf(data.getString("addtime")+"000")))); 
			
			// 划分圆形显示头像
			ImageLoader.circle(context, data.getString("avatar"), new Utils.CircleTransform(context), holder.avatar);
			
		} catch (Exception e) {
			// A missing field or bad number stops filling this row at that point, so later views
			// keep what the recycled row last showed.
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	class ViewHodler {
		TextView nickname;
		TextView addtime;
		ImageView avatar;
	}

}
