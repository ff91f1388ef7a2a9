/*
 * Shows the user's bookshelf of HistoryBook items in a three-column grid with pull-to-refresh and
 * load-more, a recommendation pager above it, and a multi-select delete mode. onResume calls
 * refresh(). When logged in, refresh() shows the list, clears lastId and asks the presenter for
 * the first page and the recommendations. When logged out, it shows the login image instead. Pages
 * come back through finishRefresh and loadMoreData, which store the last item's id in lastId so
 * the next load-more continues after it. A long press enters delete mode through editDelete, which
 * needs the host to be BookshelfActivity, and onFinishClick leaves it.
 */
package com.example.newbiechen.ireader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.bean.DailySign;
import com.example.newbiechen.ireader.model.bean.HistoryBook;
import com.example.newbiechen.ireader.presenter.BookShelfPresenter;
import com.example.newbiechen.ireader.presenter.contract.BookShelfContract;
import com.example.newbiechen.ireader.ui.activity.BookshelfActivity;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;
import com.example.newbiechen.ireader.ui.adapter.BookshelfAdapter;
import com.example.newbiechen.ireader.ui.adapter.TuijianPagerAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPFragment;
import com.example.newbiechen.ireader.ui.dialog.DeleteDialog;
import com.example.newbiechen.ireader.widget.PagerIndicator;
import com.brireren.dubu.R;
import com.brireren.lotuspond.activity.HomeActivity;
import com.brireren.lotuspond.activity.UserWelfareActivity;
import com.brireren.lotuspond.evnet.LoginSuccessEvent;
import com.brireren.lotuspond.utils.LoginManager;
import com.brireren.lotuspond.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 书架页面
 */

public class BookShelfFragment extends BaseMVPFragment<BookShelfContract.Presenter>
        implements BookShelfContract.View {
    private static final String TAG = "BookShelfFragment";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tuijianLayout)
    RelativeLayout tuijianLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.pagerIndicator)
    PagerIndicator pagerIndicator;
    @BindView(R.id.noLoginImage)
    ImageView noLoginImage;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.deleteButton)
    Button deleteButton;
    @BindView(R.id.chooseAllButton)
    CheckBox chooseAllButton;

    /**
     * Created in setUpAdapter from initWidget and dereferenced by every listener set in initClick,
     * so initWidget must have run before initClick.
     */
    private BookshelfAdapter bookshelfAdapter;
    /**
     * Matched in onActivityResult so the recommendations are fetched again after the welfare
     * screen returns RESULT_OK.
     */
    private static final int REQUEST_CODE_USER_WELFARE = 0x100;

    /**
     * Id of the last book in the most recent non-empty page, passed to the presenter on load-more;
     * pull-to-refresh and refresh() reset it to an empty string before fetching.
     */
    private String lastId = "";

    @Override
    protected int getContentId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    protected BookShelfContract.Presenter bindPresenter() {
        return new BookShelfPresenter();
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        setUpAdapter();
    }

    private void setUpAdapter() {
        bookshelfAdapter = new BookshelfAdapter();

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Every item gets a 12dp left inset and no other inset; the set() call replaces whatever
        // the super call produced.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(Utils.dp2px(getContext(),12),0,0,0);
            }
        };
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.home_line_bg));

        // RecyclerView adds up the offsets of all decorations, so each item ends up with the
        // divider's bottom spacing plus the 12dp left inset.
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(bookshelfAdapter);
    }

    @Override
    protected void initClick() {
        super.initClick();

        noLoginImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new LoginManager is built on each tap; its listener reloads this page and then
                // notifies other subscribers of the login.
                LoginManager loginManager = new LoginManager(getActivity());
                loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        refresh();

                        // 发送登录成功事件
                        EventBus.getDefault().post(new LoginSuccessEvent());
                    }
                });
                loginManager.showLoginDialog();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Logged in, load-more continues after lastId. Logged out, nothing is fetched: an
                // empty list is added and complete() stops the loading indicator so it does not
                // spin forever.
                if (LoginManager.isLogin()){
                    mPresenter.refreshCollBooks(getActivity(),lastId);
                }else{
                    bookshelfAdapter.addItems(Collections.<HistoryBook>emptyList());
                    complete();
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the cursor makes the request start again from the first page.
                lastId = "";
                mPresenter.refreshCollBooks(getActivity(),lastId);
            }
        });

        // 视图类型 100 为书籍条目，其余为跳转首页的条目
        bookshelfAdapter.setOnItemClickListener((view,pos)->{
            // Only book rows open the reader; every other view type sends the user to
            // HomeActivity.
            if (bookshelfAdapter.getItemViewType(pos) == BookshelfAdapter.VIEW_TYPE_BOOK){
                HistoryBook book = bookshelfAdapter.getItem(pos);

                if (LoginManager.isLogin()){
                    // sortId stays 0 when getSortId() is null or not numeric, so "12" opens
                    // chapter "12" at page "0", while "abc" opens chapter "0".
                    int sortId = 0;
                    try {
                        sortId = Integer.parseInt(book.getSortId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.w(TAG, "readBook: sortId: "+sortId);

                    ReadActivity.startActivity(getActivity(), HistoryBook.toCollBook(book),true,sortId+"","0");
                }else{
                    ReadActivity.startActivity(getActivity(),HistoryBook.toCollBook(book),true,
                            book.getChapterPos(),book.getPagePos());
                }
            }else{
                startActivity(new Intent(getActivity(), HomeActivity.class));
            }
        });
        // Returns true for every row so the long press is consumed, but only book rows switch into
        // delete mode.
        bookshelfAdapter.setOnItemLongClickListener((v,pos)->{
            if (bookshelfAdapter.getItemViewType(pos) == BookshelfAdapter.VIEW_TYPE_BOOK){
                editDelete();
            }
            return true;
        });
        bookshelfAdapter.setOnCheckedChangeListener(new BookshelfAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(Set<Integer> checkSet) {
                // The button is usable only while something is checked, and its label carries the
                // count; for example, three checked books give "删除(3)".
                deleteButton.setEnabled(!checkSet.isEmpty());
                deleteButton.setText("删除(" + checkSet.size() + ")");
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        chooseAllButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checks or unchecks every item in the adapter, then switches the label between
                // cancel and select-all to match the new state.
                bookshelfAdapter.setCheckAll(isChecked);

                if (isChecked){
                    chooseAllButton.setText("取消");
                } else {
                    chooseAllButton.setText("全选");
                }
            }
        });
    }


    /**
     * Casts the host to BookshelfActivity, so calling this from any other host throws
     * ClassCastException. It shows the checkboxes, the bottom bar and the host's finish button,
     * and hides the host's delete icon and the recommendations.
     */
    public void editDelete() {
        bookshelfAdapter.setShowCheck(true);
        bottomLayout.setVisibility(View.VISIBLE);
        BookshelfActivity activity = (BookshelfActivity) getActivity();
        activity.getFinishButton().setVisibility(View.VISIBLE);
        activity.getDeleteImgBtn().setVisibility(View.GONE);
        tuijianLayout.setVisibility(View.GONE);
    }

    /**
     * Delete mode is tracked only through the adapter's checkbox flag; this fragment keeps no
     * separate field for it.
     */
    public boolean isEditDelete() {
        return bookshelfAdapter.isShowCheck();
    }

    private void showDeleteDialog(){
        String title = "删除所选" + bookshelfAdapter.getCheckedIds().size() + "本作品";
        DeleteDialog deleteDialog = new DeleteDialog(getActivity(), title);
        deleteDialog.setOnOkClickListener(v -> {
            // Checked items are removed from the adapter only inside the callback handed to the
            // presenter, not directly when OK is tapped.
            mPresenter.deleteFromBookShelf(bookshelfAdapter.getCheckedIds(),()->{
                bookshelfAdapter.removeCheckedItems();
            });
        });
        deleteDialog.show();

    }

    @Override
    protected void processLogic() {
        super.processLogic();
    }

    @Override
    public void showError(String... msg) {

    }

    @Override
    public void complete() {
        // Stops whichever indicator is running, so one method serves both refresh and load-more
        // results.
        if (smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh();
        if (smartRefreshLayout.isLoading()) smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void finishRefresh(List<HistoryBook> collBookBeans) {
        resetLastId(collBookBeans);
        // An empty first page clears the list and sets no-more-data, so load-more is not offered. A
        // non-empty page replaces the whole list.
        if (collBookBeans == null || collBookBeans.size() == 0) {
            bookshelfAdapter.refreshItems(new ArrayList<HistoryBook>());
            smartRefreshLayout.setNoMoreData(true);
        } else {
            bookshelfAdapter.refreshItems(collBookBeans);
        }
    }

    @Override
    public void loadMoreData(List<HistoryBook> collBookBeans) {
        // An empty or null page leaves lastId unchanged. The page is appended, and the whole list
        // is then redrawn.
        resetLastId(collBookBeans);
        bookshelfAdapter.addItems(collBookBeans);
        bookshelfAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishTuijian(DailySign dailySign, List<BookListBean> booksList) {
        // A new pager adapter is built on every call, and the indicator is rebound to it.
        TuijianPagerAdapter adapter = new TuijianPagerAdapter(booksList,dailySign);
        viewPager.setAdapter(adapter);
        pagerIndicator.setPagerAdapter(adapter);
        // Removing before adding keeps repeated calls from registering the indicator as a listener
        // more than once.
        viewPager.removeOnPageChangeListener(pagerIndicator);
        viewPager.addOnPageChangeListener(pagerIndicator);
        adapter.resetPosition(viewPager);
        adapter.setOnItemClickListener(new TuijianPagerAdapter.OnItemClickListener() {
            @Override
            public void onSignClick(DailySign dailySign) {
                // Started for a result with REQUEST_CODE_USER_WELFARE so that onActivityResult can
                // refresh the sign-in card.
                UserWelfareActivity.startForResult(BookShelfFragment.this,REQUEST_CODE_USER_WELFARE);
            }

            @Override
            public void onBookClick(BookListBean bookListBean) {
                ReadActivity.startActivity(getActivity(), CollBookBean.cloneFromBookListBean(bookListBean), false);
            }
        });
    }

    /**
     * For example, a page with ids a, b and c sets lastId to "c"; a null or empty page keeps the
     * previous value.
     */
    private void resetLastId(List<HistoryBook> collBookBeans) {
        if (collBookBeans != null
                && collBookBeans.size() > 0) {
            lastId = collBookBeans.get(collBookBeans.size()-1).getId();
        }
    }

    /**
     * Leaves delete mode. The passed view, which is the finish button editDelete made visible, is
     * hidden, and the recommendations and the host's delete icon come back; the checked set is not
     * cleared here.
     */
    public void onFinishClick(View view) {
        bookshelfAdapter.setShowCheck(false);
        bottomLayout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        tuijianLayout.setVisibility(View.VISIBLE);
        BookshelfActivity activity = (BookshelfActivity) getActivity();
        activity.getDeleteImgBtn().setVisibility(View.VISIBLE);
    }

    private void refresh(){
        if (LoginManager.isLogin()){
            noLoginImage.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.VISIBLE);

            // The assignment clears lastId and passes the cleared value in a single step.
            mPresenter.refreshCollBooks(getActivity(),lastId = "");
            mPresenter.getTuijianData();
        } else {
            noLoginImage.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from login, reading or another screen reloads both
        // the shelf and the recommendations.
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_USER_WELFARE){
            if (resultCode == Activity.RESULT_OK){
                mPresenter.getTuijianData();
            }
        }
    }
}
