/*
 * Lists a user's orders of one type, fetched as JSON, with per-row action buttons chosen by each
 * order's status. The constructor runs the first request, which replaces list and then either
 * hides the empty view or fills it with a type-specific message through noData. upData appends
 * later results. getView binds each row and attaches click listeners that open the payment, share
 * or group-buy screens, or post a receive call and then reload the list from the first request.
 * The holder keeps each row's inflated defaults so that a recycled row can be restored after a
 * status changed its cancel button.
 */
package com.brireren.lotuspond.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.PtDetailActivity;
import com.brireren.lotuspond.activity.PtPayDetailActivity;
import com.brireren.lotuspond.activity.PtRepayActivity;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderListAdapter extends BaseAdapter {

	private static final String TAG = "UserOrderListAdapter";
	private Context context;
	private View empty;
	public JSONArray list = new JSONArray();
	/**
	 * Sent with type as the request parameter; both receive callbacks reset it to "1" before
	 * reloading.
	 */
	public String infoid = "1";
	private int type;
	private ArrayList<String> listName;
	// 是否加载中
	public Boolean loading = true;
	
	public UserOrderListAdapter(Context context, int type, View empty, ArrayList<String> listName) {
		this.context = context;
		this.empty = empty;
		this.listName = listName;
		this.type = type;
		UserOrderList();
	}

	/**
	 * Replaces list wholesale and calls notifyDataSetChanged before checking for emptiness, so an
	 * empty response still clears rows shown earlier.
	 */
	private void UserOrderList() {
		MainHttp.UserOrderList(type, infoid, new ResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					list = new JSONObject(response).getJSONArray("list");
					notifyDataSetChanged();
					if (list.length() > 0) {
						empty.setVisibility(View.GONE);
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
	 * For type 1 a generic message is shown. Otherwise listName.get(type - 1) names the category,
	 * so type 2 reads index 1 and listName needs at least type entries.
	 */
	private void noData() {
		empty.setVisibility(View.VISIBLE);
		if(type == 1){
			((TextView)empty.findViewById(R.id.emptyStr)).setText("您目前没有订单");
		}else{
			((TextView)empty.findViewById(R.id.emptyStr)).setText("您目前没有"+listName.get(type-1) + "的订单");
		}
	}
	
	/**
	 * An empty reply sets loading to false; a failed request changes nothing.
	 */
	public void upData(){
		MainHttp.UserOrderList(type, infoid, new ResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONArray nList = new JSONObject(response).getJSONArray("list");
					if (nList.length() > 0) {
						StringBuilder data = new StringBuilder();
						data.append(list.toString().trim());
						// Replaces the current array's closing bracket with a comma (a space when it
						// is empty) and drops the new array's opening bracket, so "[{a}]" and "[{b}]"
						// give "[{a},{b}]".
						data.setCharAt(data.length() - 1, list.length() > 0 ? ',' : ' ');
						data.append(nList.toString().substring(1));
						list = new JSONArray(data.toString());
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
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_order_list,parent, false);

			holder.titlepic = convertView.findViewById(R.id.titlepic);
			holder.desc = convertView.findViewById(R.id.desc);
			holder.title = convertView.findViewById(R.id.title);
			holder.sku = convertView.findViewById(R.id.sku);
			holder.price = convertView.findViewById(R.id.price);
			holder.cancel = convertView.findViewById(R.id.cancel);
			holder.repay = convertView.findViewById(R.id.repay);
			holder.orderid = convertView.findViewById(R.id.orderid);
			holder.time = convertView.findViewById(R.id.time);
			holder.num = convertView.findViewById(R.id.num);
			holder.root_view = convertView.findViewById(R.id.root_view);
			holder.yuanjia = convertView.findViewById(R.id.yuanjia);
			// Read once from the freshly inflated layout, before any status changes them. A status
			// -1 row sets the cancel text to "再次拼单" and a 10dp margin, so the status 0 branch
			// restores both from here when the same view is reused.
			holder.descColor = holder.desc.getTextColors();
			holder.cancelText = holder.cancel.getText();
			holder.cancelMargin = ((LinearLayout.LayoutParams) holder.cancel.getLayoutParams()).rightMargin;
			
			convertView.setTag(holder);
			
		} 
		else 
		{	holder = (ViewHodler) convertView.getTag();	}
		
		try {
			
			final JSONObject data = list.getJSONObject(position);

			final String info = data.getString("infoid");
			final String tzinfoid = data.getString("tzinfoid");
			final String orderid = data.getString("orderid");
			final int lx = data.getInt("lx");
			final int status = data.getInt("status");
			holder.desc.setText(data.getString("desc"));
			// The label colour follows the desc text: some labels must match exactly, the
			// group-buy labels only need to contain the text, and anything else falls back to the
			// layout's original colours, so a recycled row never keeps an old colour. "#B3181818"
			// has eight hex digits, so Color.parseColor reads B3 as alpha, giving a translucent
			// dark grey.
			if("待支付".equalsIgnoreCase(data.getString("desc"))){
				holder.desc.setTextColor(Color.parseColor("#FF6740"));
			}else if(data.getString("desc").contains("拼单中")) {
				holder.desc.setTextColor(Color.parseColor("#FF1516"));
			}else if(data.optString("desc").contains("已成团")) {
				holder.desc.setTextColor(Color.parseColor("#FF1516"));
			}else if("待收货".equalsIgnoreCase(data.getString("desc"))){
				holder.desc.setTextColor(Color.parseColor("#40B3FF"));
			}else if("交易已取消".equalsIgnoreCase(data.getString("desc"))){
				holder.desc.setTextColor(Color.parseColor("#B3181818"));
			}else{
				holder.desc.setTextColor(holder.descColor);
			}
			holder.title.setText(data.getString("title"));
			holder.sku.setText(data.getString("sku"));
			holder.price.setText(data.getString("price"));
			holder.orderid.setText("订单编号:"+data.optString("orderid"));
			holder.time.setText("下单时间:"+YMDHMS(data.optString("time")));
			holder.num.setText("x"+data.optString("num"));
			holder.yuanjia.setText(data.optString("yuanjia"));

			// 设置根布局高度
			AbsListView.LayoutParams layoutParams_root = (AbsListView.LayoutParams) holder.root_view.getLayoutParams();
			// Reset to 233dp on every bind because status 4 and 5 shrink the same recycled root to
			// 190dp further down.
			layoutParams_root.height = Utils.dp2px(context, 233);
			holder.root_view.setLayoutParams(layoutParams_root);

			// Status 0 shows cancel and "去支付"; status 1 shows only the share button, and only when
			// lx is 1; status 2 shows confirm receipt; status -1 turns cancel into a repeat
			// group-buy button. Statuses 4, 5 and any other value hide both buttons.
			if(status == 0 ){
				holder.cancel.setVisibility(View.VISIBLE);
				holder.cancel.setText(holder.cancelText);
				LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) holder.cancel.getLayoutParams();
				cancelParams.rightMargin = holder.cancelMargin;
				holder.cancel.setLayoutParams(cancelParams);
				holder.repay.setVisibility(View.VISIBLE);
				holder.repay.setText("去支付");
			} else if (status == 1) {
				if (lx == 1) {
					holder.cancel.setVisibility(View.GONE);
					holder.repay.setVisibility(View.VISIBLE);
					holder.repay.setText("去分享");
				} else {
					holder.cancel.setVisibility(View.GONE);
					holder.repay.setVisibility(View.GONE);
				}
			} else if(status == 2 ){
				holder.cancel.setVisibility(View.GONE);
				holder.repay.setVisibility(View.VISIBLE);
				holder.repay.setText("确认收货");
			} else if (status == -1){
				holder.cancel.setVisibility(View.VISIBLE);
				holder.cancel.setText("再次拼单");
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.cancel.getLayoutParams();
				layoutParams.rightMargin = Utils.dp2px(context, 10);
				holder.cancel.setLayoutParams(layoutParams);
				holder.repay.setVisibility(View.GONE);

			} else if (status == 4 || status == 5) {
				// 设置根布局高度
				AbsListView.LayoutParams layoutParams_1 = (AbsListView.LayoutParams) holder.root_view.getLayoutParams();
				layoutParams_1.height = Utils.dp2px(context, 190);
				holder.root_view.setLayoutParams(layoutParams_1);
				holder.cancel.setVisibility(View.GONE);
				holder.repay.setVisibility(View.GONE);
			} else {
				holder.cancel.setVisibility(View.GONE);
				holder.repay.setVisibility(View.GONE);
			}
			// Set on every bind, so a recycled button acts on this row's captured values and
			// replaces the previous listener. For status -1 it opens the detail screen by the
			// row's id. Otherwise it posts receive action 1 with the row's infoid and, on success,
			// reloads from the first request.
			holder.cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (status == -1) {
						Intent intent = new Intent(context, PtDetailActivity.class);
						intent.putExtra("id", data.optString("id"));
						context.startActivity(intent);
					} else {
						MainHttp.UserOrderReceive(info, 1, new ResponseHandler() {
							@Override
							public void onSuccess(String response) {
								infoid = "1";
								UserOrderList();
							}

							@Override
							public void onFailure(String message) {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			});


			// Branches on the same status. Status 0 opens the repay screen for a result, and the
			// cast means context must be an Activity. Status 1 opens the pay detail screen by
			// tzinfoid. Status 2 posts receive action 2 and then reloads. Other statuses do
			// nothing.
			holder.repay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.w(TAG, "onClick: status= " +status);
					if (status == 0) {
						Intent intent = new Intent(context, PtRepayActivity.class);
						intent.putExtra("orderid", orderid);
						intent.putExtra("infoid", info);
						intent.putExtra("type", lx);
						((Activity) context).startActivityForResult(intent, 0);
					} else if (status == 1) {
						Intent intent = new Intent(context, PtPayDetailActivity.class);
						intent.putExtra("tzinfoid", tzinfoid);
						context.startActivity(intent);
					} else if (status == 2) {
						MainHttp.UserOrderReceive(info, 2, new ResponseHandler() {
							@Override
							public void onSuccess(String response) {
								infoid = "1";
								UserOrderList();
							}

							@Override
							public void onFailure(String message) {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			});

			ImageLoader.with(context, data.getString("titlepic"), R.drawable.default_error, holder.titlepic);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	// 时间戳转换成时间,类型：年月日时分秒冒号分割
	public static String YMDHMS(String time){
		SimpleDateFormat sdr=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long.valueOf(time);
		int i = Integer.parseInt(time);
		// time is in seconds. Multiplying by 1000L keeps the product in long, since for example
		// 1,600,000,000 × 1000 is far beyond int's range.
		String times=sdr.format(new Date(i*1000L));
		return times;
	}

	/**
	 * Besides the views, this holds the desc colours, the cancel text and the cancel right margin
	 * as inflated, for restoring on reuse.
	 */
	class ViewHodler {
		TextView desc;
		TextView title;
		TextView sku;
		TextView yuanjia;
		TextView price;
		TextView cancel;
		TextView repay;
		TextView orderid;
		TextView time;
		TextView num;
		ImageView titlepic;
		RelativeLayout root_view;
		ColorStateList descColor;
		CharSequence cancelText;
		int cancelMargin;
	}

}
