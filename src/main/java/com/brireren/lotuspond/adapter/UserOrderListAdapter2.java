/*
 * Lists orders fetched by MainHttp.UserOrderList2 for one type and page. The constructor's request
 * expects a bare JSON array and replaces list; when that array is empty or unparsable, or the
 * request fails, noData shows the empty view. upData instead expects an object whose "list" array
 * is appended to the current one. getView binds each row's texts, status label and image, and
 * wires a copy button that puts the order number on the system clipboard.
 */
package com.brireren.lotuspond.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderListAdapter2 extends BaseAdapter {

	private static final String TAG = "UserOrderListAdapter2";
	private Context context;
	private View empty;
	public JSONArray list = new JSONArray();
	/**
	 * Passed as the page parameter of every request; nothing here changes it.
	 */
	public String page = "1";
	private int type;
	private ArrayList<String> listName;
	// 是否加载中
	public Boolean loading = true;
	
	public UserOrderListAdapter2(Context context, int type, View empty, ArrayList<String> listName) {
		this.context = context;
		this.empty = empty;
		this.listName = listName;
		this.type = type;
		UserOrderList();
	}

	private void UserOrderList() {
		MainHttp.UserOrderList2(type, page, new ResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Log.w(TAG, "淘客订单 onSuccess: " + response);
				try {
					// The whole response is parsed as an array here, while upData reads the "list"
					// field of an object.
					list = new JSONArray(response);
					if (list.length() > 0) {
						notifyDataSetChanged();
					} else {
						noData();
					}
				} catch (JSONException e) {
					noData();
				}
			}

			@Override
			public void onFailure(String message) {
				noData();
			}
			
		});
	}
	
	/**
	 * As with the other order list, a type other than 1 reads listName at index type - 1.
	 */
	private void noData() {
		empty.setVisibility(View.VISIBLE);
		if(type == 1){
			((TextView)empty.findViewById(R.id.emptyStr)).setText("您目前没有订单");
		}else{
			((TextView)empty.findViewById(R.id.emptyStr)).setText("您目前没有"+listName.get(type-1) + "的订单");
		}
	}
	
	public void upData(){
		MainHttp.UserOrderList2(type, page, new ResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONArray nList = new JSONObject(response).getJSONArray("list");
					if (nList.length() > 0) {
						StringBuilder data = new StringBuilder();
						data.append(list.toString().trim());
						// Splices two array texts, e.g. "[{a}]" and "[{b}]" become "[{a},{b}]" by
						// swapping the first's "]" for a comma and dropping the second's "[".
						data.setCharAt(data.length() - 1, ',');
						data.append(nList.toString().substring(1));
						list = new JSONArray(data.toString());
						notifyDataSetChanged();
					} else {
						// An empty page sets loading to false; a failed request leaves everything
						// unchanged.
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
		// Returns the position itself; row data comes from list in getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHodler holder;
		if (convertView == null) {
			holder = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_order_list2,parent, false);

			holder.item_img = convertView.findViewById(R.id.item_img);
			holder.tk_status_tv = convertView.findViewById(R.id.tk_status_tv);
			holder.tk_paid_time = convertView.findViewById(R.id.tk_paid_time);
			holder.trade_id = convertView.findViewById(R.id.trade_id);
			holder.rewards = convertView.findViewById(R.id.rewards);
			holder.item_num = convertView.findViewById(R.id.item_num);
			holder.copy = convertView.findViewById(R.id.copy);
			holder.item_price = convertView.findViewById(R.id.item_price);
			holder.item_title = convertView.findViewById(R.id.item_title);
			holder.alipay_total_price = convertView.findViewById(R.id.alipay_total_price);

			convertView.setTag(holder);
			
		} 
		else 
		{	holder = (ViewHodler) convertView.getTag();	}
		
		try {
			
			final JSONObject data = list.getJSONObject(position);

			// getInt throws when tk_status is missing, which skips binding the rest of the row.
			int tk_status = data.getInt("tk_status");

			holder.item_title.setText(data.optString("item_title"));
			holder.alipay_total_price.setText(data.getString("alipay_total_price"));
			holder.tk_paid_time.setText("下单时间:"+data.optString("tk_paid_time"));
			holder.trade_id.setText("订单编号:"+data.optString("trade_id"));
			holder.rewards.setText(data.optString("rewards"));
			holder.item_num.setText("x"+data.optString("item_num"));
			holder.item_price.setText(data.optString("item_price"));
			// Codes 3, 12, 13 and 14 each set a label and colour. Any other code leaves whatever
			// this view showed before.
			if (tk_status == 3) {
				holder.tk_status_tv.setText("已结算");         // 已结算
				holder.tk_status_tv.setTextColor(Color.parseColor("#40B3FF"));
			} else if (tk_status == 12) {
				holder.tk_status_tv.setText("订单付款");
				holder.tk_status_tv.setTextColor(Color.parseColor("#40B3FF"));
			} else if (tk_status == 13) {
				holder.tk_status_tv.setText("已失效");
				holder.tk_status_tv.setTextColor(Color.parseColor("#9F9F9F"));
			} else if (tk_status == 14) {
				holder.tk_status_tv.setText("确认收货");
				holder.tk_status_tv.setTextColor(Color.parseColor("#9F9F9F"));
			}

			// optString yields an empty string when item_img is absent, and that empty string is
			// passed to Glide.
			Glide.with(context).load(data.optString("item_img")).into(holder.item_img);

			// Replaced on each bind and captures this row's data, so the copied trade_id belongs
			// to the row tapped.
			holder.copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					// 将文本内容放到系统剪贴板里。
					ClipData mClipData = ClipData.newPlainText("Label", data.optString("trade_id"));
					cm.setPrimaryClip(mClipData);
					ToastUtils.show("已复制订单编号");
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	class ViewHodler {
		TextView tk_status_tv;
		TextView alipay_total_price;  // 付款商品总价格
		TextView tk_paid_time;        // 下单时间
		TextView trade_id;            // 订单编号
		TextView rewards;             // 收益
		TextView item_num;            // 商品数量
		TextView copy;                // 复制单据编号
		TextView item_price;          // 商品标准价格
		TextView item_title;          // 商品名称
		RoundedImageView item_img;
	}

}
