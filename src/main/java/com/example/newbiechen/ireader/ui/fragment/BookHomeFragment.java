/*
 * Builds the home feed for one sex value. Each refresh loads the home data, and finishRefresh
 * rebuilds the rows with a banner row first and the returned sections after it, then requests the
 * first guess-like page with an empty cursor. Each guess-like batch is appended to the same row
 * list, preceded once by a tip row. Scrolling until the last row is fully visible requests the
 * next batch, using the last row's book_id as the cursor. lastGuessCursor suppresses repeat
 * requests for the same cursor and is cleared on refresh and on error so the request can be sent
 * again.
 */
package com.example.newbiechen.ireader.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.newbiechen.ireader.model.bean.BannerBean;
import com.example.newbiechen.ireader.model.bean.GuessLikeModel;
import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.presenter.BookHomePresenter;
import com.example.newbiechen.ireader.presenter.contract.BookHomeContract;
import com.example.newbiechen.ireader.ui.adapter.BookHomeAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPFragment;
import com.brireren.dubu.R;
import com.brireren.lotuspond.evnet.UpdateActivityEvent;
import com.brireren.lotuspond.widget.MyDividerItemDecroration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookHomeFragment extends BaseMVPFragment<BookHomeContract.Presenter> implements BookHomeContract.View {
    private static final String PARAM_SEX = "sex";
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    BookHomeAdapter homeAdapter;

    private String sex;
    private int page = 1;
    /**
     * Rows given to the adapter. It is null until the first finishRefresh, and both the scroll
     * listener and finishGuessList check for that.
     */
    private List<BookHomePackage.BookHomeType> list;
    /**
     * Records whether the guess-like tip row has been added. Only pull-to-refresh resets it.
     */
    private boolean isAddGuessTip = false;
    /**
     * The book_id last sent as the guess-like cursor, so the same page is not requested twice.
     */
    private String lastGuessCursor;

    /**
     * The sex value travels in the arguments and is read back in initData.
     */
    public static BookHomeFragment newInstance(String sex) {
        BookHomeFragment fragment = new BookHomeFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_SEX, sex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            sex = getArguments().getString(PARAM_SEX);
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_book_home;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MyDividerItemDecroration dividerItemDecoration = new MyDividerItemDecroration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_row_10dp_2));
        recyclerView.addItemDecoration(dividerItemDecoration);
        homeAdapter = new BookHomeAdapter(sex);
        homeAdapter.setmActivity(getActivity());
        recyclerView.setAdapter(homeAdapter);
        // This registration has no guard, and onDestroyView undoes it.
        EventBus.getDefault().register(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager myLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemSum = myLayoutManager.getItemCount();
                // The request fires only while the final adapter position is completely visible.
                // onScrolled keeps firing at the bottom, which is why the cursor check below is
                // needed.
                int lastPosition = myLayoutManager.findLastCompletelyVisibleItemPosition();
                // 滑到底部时加载更多猜你喜欢
                if (lastPosition == itemSum - 1 && list != null) {
                    String chanel;
                    // typeId is "2" when sex is "1", and "3" for any other value including null.
                    // The channel is empty and the page size is 15.
                    String typeId = "1".equals(sex) ? "2" : "3";
                    chanel = "";
                    Log.w(TAG, "lastPosition: " + lastPosition + "   list: " + list.size() + "   ");
                    // Only guess-like rows carry a model, so no request is made while the last row
                    // is a section or the tip row.
                    if (list.get(list.size() - 1).getGuessLikeModel() != null) {
                        int id = list.get(list.size() - 1).getGuessLikeModel().getBook_id();
                        Log.w(TAG, "book_id: " + id);
                        // Example: when the last row's book_id is 1024, the cursor becomes "1024"
                        // and the request is sent. Later scroll events over the same last row
                        // compare equal and send nothing.
                        if (!("" + id).equals(lastGuessCursor)) {
                            lastGuessCursor = "" + id;
                            mPresenter.loadGuessLike(sex, chanel, 15, typeId, "" + id);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initClick() {
        super.initClick();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isAddGuessTip = false;
                refresh();
            }
        });

    }


    @Override
    protected BookHomeContract.Presenter bindPresenter() {
        return new BookHomePresenter();
    }

    private void refresh() {
        mPresenter.loadBookHomeData(sex);
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        refresh();
    }

    @Override
    public void showError(String... msg) {
        // Clearing the cursor after an error lets the next scroll to the bottom retry the same
        // page.
        lastGuessCursor = null;

    }

    @Override
    public void complete() {
        // Stops the pull-to-refresh indicator.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void finishRefresh(List<BannerBean> bannerBeans, BookHomePackage.BookHomeData bookHomeData) {
        BookHomePackage.BookHomeType bannerType = new BookHomePackage.BookHomeType();
        bannerType.setType("banner");
        bannerType.setTypename("轮播图");
        bannerType.setBanners(bannerBeans);
        list = new ArrayList<>();
        // A freshly built list resets the cursor so the first bottom scroll after a refresh is not
        // suppressed.
        lastGuessCursor = null;
        list.add(bannerType);
        list.addAll(bookHomeData.getList());
        homeAdapter.refreshItems(list);

        homeAdapter.notifyDataSetChanged();


        String id, chanel;
        String typeId = "1".equals(sex) ? "2" : "3";
        chanel = "";
        id = "";
        // The first guess-like page is requested with an empty cursor. It does not set
        // lastGuessCursor.
        mPresenter.loadGuessLike(sex, chanel, 15, typeId, id);
    }

    /**
     * 猜你喜欢的列表*
     */
    @Override
    public void finishGuessList(List<GuessLikeModel> likeModels) {
        Log.w(TAG, "finishGuessList: " + likeModels);
        // Guess-like results are ignored until home data has built the row list.
        if (list == null) {
            return;
        }

        // The tip row goes in only once, before the first batch after a pull-to-refresh.
        if (!isAddGuessTip) {
            isAddGuessTip = true;
            BookHomePackage.BookHomeType head_tip = new BookHomePackage.BookHomeType();
            head_tip.setType("guesslike_tip");
            list.add(head_tip);
        }
        // Each model becomes a "guesslike" row at the end of the list, and the book_id of the
        // final row becomes the next cursor.
        for (GuessLikeModel guessLikeModel : likeModels) {
            BookHomePackage.BookHomeType bookHomeType = new BookHomePackage.BookHomeType();
            bookHomeType.setType("guesslike");
            bookHomeType.setGuessLikeModel(guessLikeModel);
            list.add(bookHomeType);
        }
        homeAdapter.refreshItems(list);

        homeAdapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    public void onGetMessage(UpdateActivityEvent updateActivityEvent) {
        // Only redraws the existing rows. No data is reloaded.
        if (homeAdapter != null) homeAdapter.notifyDataSetChanged();
    }
}
