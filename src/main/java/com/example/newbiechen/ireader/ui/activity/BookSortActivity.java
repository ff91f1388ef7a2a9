/*
 * Shows a filterable, paged list of books. The presenter first delivers the filter options, which
 * become a header with four tag rows, and each selection there reloads the list with the current
 * tag, progress, word-count and updated filters. Paging uses a cursor: lastBookId holds the id of
 * the last book received, is cleared on every refresh and is sent with each request. Results come
 * back through finishSortRefresh, finishBookList and complete. Tapping a book opens its detail
 * screen, and the activity closes on a FinishReadActEvent.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.example.newbiechen.ireader.model.bean.BookSortBean;
import com.example.newbiechen.ireader.model.bean.SortBookBean;
import com.example.newbiechen.ireader.model.bean.packages.BookSortPackage;
import com.example.newbiechen.ireader.presenter.BookSortPresenter;
import com.example.newbiechen.ireader.presenter.contract.BookSortContract;
import com.example.newbiechen.ireader.ui.adapter.BookSortAdapter;
import com.example.newbiechen.ireader.ui.adapter.BookSortListAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.utils.PageUtil;
import com.example.newbiechen.ireader.widget.adapter.LoadMoreView;
import com.example.newbiechen.ireader.widget.adapter.WholeAdapter;
import com.example.newbiechen.ireader.widget.itemdecoration.DividerGridItemDecoration;
import com.example.newbiechen.ireader.widget.refresh.ScrollRefreshRecyclerView;
import com.brireren.dubu.R;
import com.brireren.lotuspond.evnet.FinishReadActEvent;
import com.brireren.lotuspond.utils.Utils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookSortActivity extends BaseMVPActivity<BookSortContract.Presenter>
        implements BookSortContract.View{

    private static final String TAG = "SortActivity";
    @BindView(R.id.book_sort_rv)
    ScrollRefreshRecyclerView recyclerView;
    /**
     * Read from the "sex" extra in initData and sent with both the filter request and every list
     * request.
     */
    private String sex="1";
    BookSortListAdapter bookSortListAdapter;
    /**
     * Paging cursor: empty means the next request starts from the first page; otherwise it holds
     * the id of the last book received.
     */
    private String lastBookId="";


    public static void start(Context context,String sex){
        Intent intent = new Intent(context,BookSortActivity.class)
                .putExtra("sex",sex);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_book_sort;
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        setTitle(getResources().getString(R.string.nb_fragment_find_sort));
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setTitleTextColor(getResources().getColor(R.color.title_common));
        // Registration is done here rather than in initData; the isRegistered guard avoids a
        // duplicate registration if this runs again, and onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        sex=getIntent().getStringExtra("sex");
    }

    @Subscribe(priority = 0,threadMode = ThreadMode.MAIN)
    public void onGetMessage(FinishReadActEvent finishReadActEvent) {
        Log.w(TAG, "onGetMessage: finishReadActEvent" );
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setUpAdapter();
    }

    private void setUpAdapter(){
        bookSortListAdapter=new BookSortListAdapter(this,new WholeAdapter.Options());
        RecyclerView.ItemDecoration itemDecoration=new DividerGridItemDecoration(this,R.drawable.list_item_devider,R.drawable.shape_divider_col);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(bookSortListAdapter);
    }

    @Override
    protected BookSortContract.Presenter bindPresenter() {
        return new BookSortPresenter();
    }

    @Override
    protected void initClick() {
        super.initClick();
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the first page, keeping the filters currently held
                // in the activity fields.
                loadBookList(false);
            }
        });

        bookSortListAdapter.setOnLoadMoreListener(new LoadMoreView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // An empty cursor means no page has produced a last item yet, so the refresh
                // indicator is stopped instead of requesting more.
                if(TextUtils.isEmpty(lastBookId)){
                    recyclerView.finishRefresh();
                }else{
                    loadBookList(true);
                }
            }
        });
        bookSortListAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                BookDetailActivity.startActivity(BookSortActivity.this,bookSortListAdapter.getItem(pos).getBookId());
            }
        });
    }

    /**
     * Activity-side copies of the four filters, all empty until the header reports a selection.
     * loadBookList sends them unchanged, so a refresh keeps the last chosen filters.
     */
    private String tag = "";
    private String progressId = "";
    private String wordId = "";
    private String updatedId = "";
    /**
     * Replaces all four filters at once with the header's values, then reloads from the first page
     * because the old cursor belongs to the previous filter set.
     */
    private void updateSort(String tagName,String progressId,String wordsId,String updatedId) {
        this.tag = tagName;
        this.progressId = progressId;
        this.wordId = wordsId;
        this.updatedId = updatedId;
        loadBookList(false);
    }
    @Override
    protected void processLogic() {
        super.processLogic();
        //获取BookSortBean数据
        mPresenter.refreshSortBean(sex);
        // Shows the refresh indicator while the filter options load; complete() stops it again.
        recyclerView.startRefresh();
    }

    @Override
    public void finishSortRefresh(BookSortPackage sortBeanWrapper) {
        // The header and the first list load happen only when the wrapper, its data and its list
        // are all present and the list is not empty. Otherwise no books are requested here, and
        // the list stays empty until a pull-to-refresh.
        if(sortBeanWrapper!=null && sortBeanWrapper.getData()!=null && sortBeanWrapper.getData().getList()!=null && !sortBeanWrapper.getData().getList().isEmpty()) {
            HeaderSortView headerSortView = new HeaderSortView(sortBeanWrapper.getData().getList());
            headerSortView.setOnSortSelectedListener(new OnSortSelectedListener() {

                @Override
                public void onSelected(String tagName, String progressId, String wordsId, String updatedId) {
                    updateSort(tagName, progressId, wordsId, updatedId);
                }
            });
            // The listener is set before the header is added, so any selection made in it reaches
            // updateSort.
            bookSortListAdapter.addHeaderView(headerSortView);
            loadBookList(false);
        }
    }

    /**
     * Example: loadBookList(false) clears lastBookId and requests the first page; after a page
     * ending in book "b9", loadBookList(true) sends "b9" as the cursor.
     */
    private void loadBookList(boolean loadMore){
        if(!loadMore){
            lastBookId="";
        }
        mPresenter.loadBookList(sex,tag,progressId,wordId,updatedId,lastBookId);
    }

    @Override
    public void finishBookList(List<SortBookBean> bookListBeans, boolean loadMore) {
        // getLastItem gives the final book of this page; when it returns null, the previous cursor
        // is kept unchanged.
        PageUtil<SortBookBean> pageUtil=new PageUtil<>(bookListBeans);
        SortBookBean lastItem =pageUtil.getLastItem();
        lastBookId = lastItem !=null? lastItem.getBookId():lastBookId;
        // loadMore comes back from the presenter and decides whether the page is appended to or
        // replaces the adapter's items.
        if(loadMore){
            bookSortListAdapter.addItems(bookListBeans);
        }else {
            bookSortListAdapter.refreshItems(bookListBeans);
        }

        // A null or empty page also passes an empty list to addItems.
        if(bookListBeans==null || bookListBeans.size()==0){
            bookSortListAdapter.addItems(Collections.emptyList());
        }
    }

    @Override
    public void showError(String... msg) {

    }

    @Override
    public void complete() {
        // Stops the refresh indicator, whichever load started it.
        recyclerView.finishRefresh();
    }

    /**
     * Header item that renders four tag rows from the filter wrapper and reports the combined
     * selection through OnSortSelectedListener. The adapters are built in the constructor, and the
     * views only in onCreateView. Each row's selection overwrites one of the four filter fields
     * before all four are reported together.
     */
    public static class HeaderSortView implements WholeAdapter.ItemView {
        TagFlowLayout sortFlowLayout;
        TagFlowLayout progressFlowLayout;
        TagFlowLayout numFlowLayout;
        TagFlowLayout updatedFlowLayout;
        BookSortAdapter tagAdapter;
        BookSortAdapter progressAdapter;
        BookSortAdapter numAdapter;
        BookSortAdapter updateAdapter;
        CheckBox sortExpandCheck;
        BookSortPackage.BookSortWrapper sortWrapper;
        OnSortSelectedListener onSortSelectedListener;

        /**
         * Header-side filter state. Each row listener updates only its own field, so the choices
         * made in the other rows are kept and sent again.
         */
        private String tag = "";
        private String progressId = "";
        private String wordId = "";
        private String updatedId = "";

        public HeaderSortView(BookSortPackage.BookSortWrapper sortWrapper) {
            this.sortWrapper=sortWrapper;
            initAdapter(sortWrapper);
        }

        private void initAdapter(BookSortPackage.BookSortWrapper sortWrapper) {
            tagAdapter=new BookSortAdapter(sortWrapper.getTags());
            progressAdapter=new BookSortAdapter(sortWrapper.getProgress());
            numAdapter=new BookSortAdapter(sortWrapper.getWords());
            updateAdapter=new BookSortAdapter(sortWrapper.getUpdated());
        }



        public OnSortSelectedListener getOnSortSelectedListener() {
            return onSortSelectedListener;
        }

        public void setOnSortSelectedListener(OnSortSelectedListener onSortSelectedListener) {
            this.onSortSelectedListener=onSortSelectedListener;
        }

        @Override
        public View onCreateView(ViewGroup parent) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.header_book_sort,parent,false);
            setupTagAdapter(view);
            sortExpandCheck= view.findViewById(R.id.sortExpandCheck);
            sortExpandCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Collapsing limits only the tag row to a height of 30dp, and expanding lets
                    // it wrap all its tags. The other three rows are never resized.
                    ViewGroup.LayoutParams params= sortFlowLayout.getLayoutParams();
                    if(isChecked){
                        params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                        buttonView.setText("收起");
                    }else{
                        params.height= Utils.dp2px(buttonView.getContext(),30);
                        buttonView.setText("展开");
                    }
                    sortFlowLayout.setLayoutParams(params);
                }
            });
            return view;
        }

        @Override
        public void onBindView(View view) {
        }

        private void setupTagAdapter(View view) {
            sortFlowLayout = view.findViewById(R.id.sortFlowLayout);
            progressFlowLayout = view.findViewById(R.id.progressFlowLayout);
            numFlowLayout = view.findViewById(R.id.numFlowLayout);
            updatedFlowLayout = view.findViewById(R.id.updatedFlowLayout);
            sortFlowLayout.setAdapter(tagAdapter);
            progressFlowLayout.setAdapter(progressAdapter);
            numFlowLayout.setAdapter(numAdapter);
            updatedFlowLayout.setAdapter(updateAdapter);

            sortFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // The loop leaves the field at the last position it visits. If the set is
                    // empty, the previous value is kept but the list is still reloaded.
                    for (Integer pos : selectPosSet) {
                        BookSortBean tagBean = sortWrapper.getTags().get(pos);
                        // An entry with an empty keyid resets the tag filter to empty; any other
                        // entry filters by its keyname, not its keyid, unlike the other three
                        // rows.
                        if (TextUtils.isEmpty(tagBean.getKeyid())) {
                            tag = "";
                        } else {
                            tag = tagBean.getKeyname();
                        }
                    }
                    updateSort();
                }
            });
            progressFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    for (Integer pos : selectPosSet) {
                        progressId = sortWrapper.getProgress().get(pos).getKeyid();
                    }
                    updateSort();
                }
            });
            numFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    for (Integer pos : selectPosSet) {
                        wordId = sortWrapper.getWords().get(pos).getKeyid();
                    }
                    updateSort();
                }
            });

            updatedFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    for (Integer pos : selectPosSet) {
                        updatedId = sortWrapper.getUpdated().get(pos).getKeyid();
                    }
                    updateSort();
                }
            });
        }

        private void updateSort() {
            // Selections made before a listener is set are stored but not reported.
            if(onSortSelectedListener!=null){
                onSortSelectedListener.onSelected(tag, progressId, wordId, updatedId);
            }
        }
    }

    /**
     * Receives all four current filter values on every selection change, not only the one that
     * changed.
     */
    public interface OnSortSelectedListener {
        void onSelected(String tag, String progressId, String wordId, String updatedId) ;
    }
}
