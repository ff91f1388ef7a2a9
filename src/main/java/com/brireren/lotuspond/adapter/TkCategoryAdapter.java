/*
 * Builds one pager page per category, each a pull-to-refresh list of items fetched through
 * TkListsAdapter. instantiateItem inflates the page, picks a header by position, and wires
 * scrolling, item clicks and refresh to that page's list adapter. Page 0 gets a banner header
 * loaded by initHead. Every other page gets a header from initOtherHead, which fills a grid banner
 * of subcategories for that category id and, through initOrder, a sort bar that sets the shared
 * orderby field and reloads the list. orderby and priceSortToggle live on the pager adapter, so a
 * sort chosen on one page is the starting sort for pages built or refreshed afterwards.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.model.bean.BannerModel2;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.itheima.roundedimageview.RoundedImageView;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.PtListsActivity;
import com.brireren.lotuspond.activity.TkDetailActivity;
import com.brireren.lotuspond.activity.TkSearchActivity;
import com.brireren.lotuspond.activity.WebActivity;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.OtherHeadInnerModel;
import com.brireren.lotuspond.model.OtherTkModel;
import com.brireren.lotuspond.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works from two parallel lists: listName gives the page titles and the page count, and listId
 * gives the category id passed to each page's list request, so listId needs an entry at every
 * position listName has.
 */
public class TkCategoryAdapter extends PagerAdapter {

    private String TAG = TkCategoryAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<String> listName;
    private ArrayList<String> listId;

    int firstItem = 0;
    int height = 0;
    /**
     * Price button state shared by all pages: 0 means the next price click selects price_desc, and
     * 1 means it selects price_asc.
     */
    int priceSortToggle = 0;
    /**
     * Sort key sent with list requests: empty for the default order, or total_sales_desc,
     * price_desc or price_asc as set in initOrder. It is read when a page's list adapter is
     * created and on every refresh.
     */
    String orderby = "";

    public String sort;

    public TkCategoryAdapter(Context mContext, ArrayList<String> listName, ArrayList<String> listId) {
        this.mContext = mContext;
        this.listName = listName;
        this.listId = listId;
    }

    @Override
    public int getCount() {
        // The page count follows listName only, while instantiateItem reads listId at the same
        // position.
        return listName.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating against a throwaway LinearLayout without attaching lets the layout params
        // resolve while the view stays free to be added to container at the end.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_list, new LinearLayout(mContext), false);
        LayoutInflater.from(mContext).inflate(R.layout.listview_empty, new LinearLayout(mContext), false);
        View head = LayoutInflater.from(mContext).inflate(R.layout.listview_header, new LinearLayout(mContext), false);
        View other_head = LayoutInflater.from(mContext).inflate(R.layout.listview_header_other, new LinearLayout(mContext), false);
        final ViewPager viewPager = head.findViewById(R.id.viewPager);
        final ViewGroup mGroup = head.findViewById(R.id.viewGroup);
        final ListView listview = view.findViewById(R.id.listview);
        final SmartRefreshLayout smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // Each page owns its own list adapter, keyed by its category id. Its constructor starts
        // the first page request at once, with the orderby current at that moment.
        final TkListsAdapter adapter = new TkListsAdapter(mContext, listId.get(position), orderby, null, listview);
        listview.setAdapter(adapter);
        // Position 0 shows the banner header, and other positions show the subcategory grid and
        // sort bar. Either header takes list position 0, which the click handler below accounts
        // for.
        if (position == 0) {
            listview.addHeaderView(head);
            initHead(head);
        } else {
            listview.addHeaderView(other_head);
            initOtherHead(other_head, listId.get(position), position, listview, adapter);
        }
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when scrolling stops with the last row on screen, and
                // only while the list adapter has not yet received an empty page. The count used
                // here includes headers and any footer.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (adapter.loading) {
                            adapter.upData();
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header, so row i maps to adapter.list index i - 1. For
                // example, tapping i = 3 opens the item at index 2, passed on as its JSON text.
                if (i > 0) {
                    try {
                        Intent intent = new Intent(mContext, TkDetailActivity.class);
                        intent.putExtra("list", adapter.list.getJSONObject(i - 1).toString());
                        mContext.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The top pager and its indicator group both come from the page 0 header layout, yet they
        // are set up for every page.
        final PtIndexAdapter adapters = new PtIndexAdapter(mContext, viewPager, mGroup);
        viewPager.setAdapter(adapters);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull to refresh rebuilds the top pager adapter and reloads the list adapter. The
                // list is fetched again from page 1 with the current orderby. finishRefresh(1000)
                // ends the indicator after a 1000 ms delay.
                PtIndexAdapter adapters = new PtIndexAdapter(mContext, viewPager, mGroup);
                viewPager.setAdapter(adapters);
                adapter.sort = orderby;
                adapter.refresh(adapter);
                smartRefreshLayout.finishRefresh(1000);
            }
        });

        // The more link lives in the page 0 header; on other pages that header is never attached
        // to the list.
        head.findViewById(R.id.ptMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, PtListsActivity.class));
            }
        });


        // The inflated page view is both added and returned, so isViewFromObject and destroyItem
        // can match it by identity.
        container.addView(view);
        return view;
    }

    /**
     * Requests the subcategories for classid, splits them into groups of ten and shows each group
     * as one banner page with a five-column grid, then wires the sort bar.
     */
    private void initOtherHead(final View other_head, final String classid, final int position, final ListView listview, final TkListsAdapter finalAdapter) {
        final XBanner other_head_banner = other_head.findViewById(R.id.other_head_banner);
        final List<OtherHeadInnerModel> listResult = new ArrayList<>();
        MainHttp.TkCategroy2(classid, new ResponseHandler() {
            @Override
            public void onSuccess(String data) {
                Log.w(TAG, "initOtherHead:  " + data);
                // An empty body, or one starting with '{', counts as no subcategories and returns
                // before the banner is touched. Only a JSON array goes on to be parsed.
                if (TextUtils.isEmpty(data) || data.startsWith("{")) {
                    return;
                }
                List<OtherTkModel> otherTkModels = JSON.parseArray(data, OtherTkModel.class);
                if (otherTkModels != null && otherTkModels.size() != 0) {
                    // count is the index of the last group of ten. With 23 items, count = 22 / 10
                    // = 2, giving groups 0-9, 10-19 and 20-22. With exactly 10 items, count = 0
                    // and there is a single group.
                    int count = (otherTkModels.size() - 1) / 10;
                    Log.w(TAG, "count:  " + count);
                    for (int i = 0; i < count + 1; i++) {
                        if (i == count) {
                            // The last group runs to the end of the list, so a short remainder is
                            // kept. subList gives views over otherTkModels rather than copies.
                            List<OtherTkModel> listtem = otherTkModels.subList(i * 10, otherTkModels.size());
                            OtherHeadInnerModel otherHeadInnerModel = new OtherHeadInnerModel();
                            otherHeadInnerModel.setList(listtem);
                            listResult.add(otherHeadInnerModel);
                        } else {
                            List<OtherTkModel> listtem = otherTkModels.subList(i * 10, (i + 1) * 10);
                            OtherHeadInnerModel otherHeadInnerModel = new OtherHeadInnerModel();
                            otherHeadInnerModel.setList(listtem);
                            listResult.add(otherHeadInnerModel);
                        }
                    }
                }
                // This is reached even when the parsed list is null or empty; in that case the
                // banner gets an empty list.
                other_head_banner.setBannerData(R.layout.banner_other_head_layout, listResult);
                other_head_banner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        RecyclerView other_head_rv = view.findViewById(R.id.other_head_rv);
                        OtherHeadInnerModel otherHeadInnerModel = (OtherHeadInnerModel) model;
                        // Five columns with 16 dp of bottom spacing per cell lay out a group of up
                        // to ten as at most two rows.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
                        other_head_rv.setLayoutManager(gridLayoutManager);
                        other_head_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                outRect.set(0, 0, 0, Utils.dp2px(mContext, 16));
                            }
                        });
                        OtherHeadAdapter otherHeadAdapter = new OtherHeadAdapter(mContext, otherHeadInnerModel.getList());
                        other_head_rv.setAdapter(otherHeadAdapter);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {

            }
        });

        // The sort buttons are wired right away, whether or not the subcategory request succeeds.
        initOrder(other_head, position, listview, finalAdapter);

    }

    /**
     * All three sort buttons use one look. The chosen one gets the selected background and white
     * 15 sp text; the others get the normal background and the header colour. Each click stores
     * its key in orderby, copies it to the page's list adapter and refreshes from page 1.
     */
    private void initOrder(View other_head, final int position, final ListView listview, final TkListsAdapter finalAdapter) {
        final View zonghe = other_head.findViewById(R.id.zonghe);
        final TextView zonghe_tv = other_head.findViewById(R.id.zonghe_tv);
        final View xiaoliang = other_head.findViewById(R.id.xiaoliang);
        final TextView xiaoliang_tv = other_head.findViewById(R.id.xiaoliang_tv);
        final View jiage = other_head.findViewById(R.id.jiage);
        final TextView jiage_tv = other_head.findViewById(R.id.jiage_tv);
        other_head.findViewById(R.id.jiage_up);
        other_head.findViewById(R.id.jiage_down);
        final ImageView jiage_icon = other_head.findViewById(R.id.jiage_icon);
        zonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zonghe.setBackgroundResource(R.drawable.zong_he_sel);
                zonghe_tv.setTextColor(Color.WHITE);
                zonghe_tv.setTextSize(15);

                xiaoliang.setBackgroundResource(R.drawable.zong_he_nor);
                xiaoliang_tv.setTextColor(mContext.getResources().getColor(R.color.head_tv_color));

                jiage.setBackgroundResource(R.drawable.zong_he_nor);
                jiage_tv.setTextColor(mContext.getResources().getColor(R.color.head_tv_color));
                jiage_tv.setTextSize(13);
                jiage_icon.setBackgroundResource(R.mipmap.jiage_hui_icon);
                // The default order is the empty sort key.
                orderby = "";
                finalAdapter.sort = orderby;
                finalAdapter.refresh(finalAdapter);
            }
        });


        xiaoliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoliang.setBackgroundResource(R.drawable.zong_he_sel);
                xiaoliang_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                xiaoliang_tv.setTextSize(15);
                orderby = "total_sales_desc";
                zonghe.setBackgroundResource(R.drawable.zong_he_nor);
                zonghe_tv.setTextColor(mContext.getResources().getColor(R.color.head_tv_color));
                zonghe_tv.setTextSize(13);
                jiage.setBackgroundResource(R.drawable.zong_he_nor);
                jiage_tv.setTextColor(mContext.getResources().getColor(R.color.head_tv_color));
                jiage_tv.setTextSize(13);
                jiage_icon.setBackgroundResource(R.mipmap.jiage_hui_icon);
                finalAdapter.sort = orderby;
                finalAdapter.refresh(finalAdapter);
            }
        });

        jiage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price button alternates on each click. From 0 it selects price_desc with the
                // up icon and moves to 1; from 1 it selects price_asc with the down icon and
                // returns to 0. Because the toggle is shared, a price click on another page
                // continues the same cycle.
                if (priceSortToggle == 0) {
                    jiage.setBackgroundResource(R.drawable.zong_he_sel);
                    jiage_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                    jiage_tv.setTextSize(15);
                    jiage_icon.setBackgroundResource(R.mipmap.jiage_white_up);
                    priceSortToggle++;
                    orderby = "price_desc";
                } else {
                    jiage.setBackgroundResource(R.drawable.zong_he_sel);
                    jiage_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                    jiage_tv.setTextSize(15);
                    jiage_icon.setBackgroundResource(R.mipmap.jiage_white_down);
                    priceSortToggle = 0;
                    orderby = "price_asc";
                }

                xiaoliang.setBackgroundResource(R.drawable.zong_he_nor);
                xiaoliang_tv.setTextColor(mContext.getResources().getColor(R.color.head_tv_color));
                xiaoliang_tv.setTextSize(13);

                zonghe.setBackgroundResource(R.drawable.zong_he_nor);
                zonghe_tv.setTextColor(mContext.getResources().getColor(R.color.head_tv_color));
                zonghe_tv.setTextSize(13);
                if (finalAdapter != null) {
                    finalAdapter.sort = orderby;
                    finalAdapter.refresh(finalAdapter);
                }
            }
        });
    }

    /**
     * Fetches banner entries from the response's list array, shows them with Glide in rounded
     * image views, and sets where each banner tap leads.
     */
    private void initHead(View head) {
        XBanner xBanner = head.findViewById(R.id.banner);
        List<BannerModel2> list = new ArrayList<>();
        MainHttp.PtBanner(new ResponseHandler() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Nothing is shown when the response has no list array. A body that is not a
                    // JSON object is caught and only logged.
                    if (jsonObject.optJSONArray("list") != null) {
                        List<BannerModel2> listTem = JSON.parseArray(jsonObject.optJSONArray("list").toString(), BannerModel2.class);
                        list.addAll(listTem);
                        xBanner.setBannerData(R.layout.banner_item_layout, list);

                        xBanner.loadImage(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                RoundedImageView roundedImageView = view.findViewById(R.id.roundedImageview);
                                BannerModel2 bannerModel = (BannerModel2) model;
                                Glide.with(mContext)
                                        .load(bannerModel.getXBannerUrl())
                                        .into(roundedImageView);
                            }
                        });
                        xBanner.setPageTransformer(Transformer.Default);
                        // Each page change animation takes 1000 ms.
                        xBanner.setPageChangeDuration(1000);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });

        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                BannerModel2 bannerModel2 = (BannerModel2) model;
                if (!TextUtils.isEmpty(bannerModel2.getLurl())) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", bannerModel2.getLurl());
                    intent.putExtra("title", bannerModel2.getLname());
                    mContext.startActivity(intent);
                } else if (bannerModel2.getBook_id() > 0) {
                    BookDetailActivity.startActivity(mContext, bannerModel2.getBook_id() + "");
                } else if (!TextUtils.isEmpty(bannerModel2.getLname())) {
                    Intent intent = new Intent(mContext, TkSearchActivity.class);
                    intent.putExtra("lname", bannerModel2.getLname());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tab titles come from listName at the same position.
        return listName.get(position);
    }

}
