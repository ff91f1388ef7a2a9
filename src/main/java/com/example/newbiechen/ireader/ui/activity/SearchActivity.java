/*
 * Drives a search screen that switches among three panes: home (hot words and history),
 * suggestions and results. showView makes exactly one of them visible. Typing asks the presenter
 * for suggestions, and an empty box returns to home. A search from the button, the keyboard action
 * or a tapped word clears the results and requests the first page. The presenter answers through
 * finishHotWords, finishKeyWords, finishBooks and errorBooks. finishBooks records the last book's
 * id, which load-more sends to fetch the next page, so mKeyword and mLastId are the state a search
 * shares with its later pages.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.packages.KeyWordPackage;
import com.example.newbiechen.ireader.presenter.SearchPresenter;
import com.example.newbiechen.ireader.presenter.contract.SearchContract;
import com.example.newbiechen.ireader.ui.adapter.HotSearchAdapter;
import com.example.newbiechen.ireader.ui.adapter.KeyWordAdapter;
import com.example.newbiechen.ireader.ui.adapter.SearchBookAdapter;
import com.example.newbiechen.ireader.ui.adapter.SearchHistoryAdapter;
import com.example.newbiechen.ireader.ui.adapter.listener.BookItemClickListener;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.utils.PageUtil;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.example.newbiechen.ireader.widget.adapter.WholeAdapter;
import com.example.newbiechen.ireader.widget.refresh.ScrollRefreshRecyclerView;
import com.brireren.dubu.R;

import java.util.List;

/**
 * Book search. With an empty box it shows the hot words and the search history; typing shows
 * suggestions; a search shows the results, paged by the last book's id.
 */
public class SearchActivity extends BaseMVPActivity<SearchContract.Presenter>
        implements SearchContract.View {
    private static final String TAG = "SearchActivity";

    private EditText mEtInput;
    private View mHomeView;
    private RecyclerView mRvKeyword;
    private ScrollRefreshRecyclerView mRvResult;

    private HotSearchAdapter mHotAdapter;
    private SearchHistoryAdapter mHistoryAdapter;
    private KeyWordAdapter mKeyWordAdapter;
    private SearchBookAdapter mBookAdapter;

    /**
     * The trimmed query of the last search. Load-more and pull-to-refresh reuse it instead of the
     * box text, which the user may have edited since.
     */
    private String mKeyword = "";
    /** Paging cursor of the results; empty before the first page has delivered a book. */
    private String mLastId = "";
    /** Set while the box is filled by the screen itself, so no suggestions are asked for. */
    private boolean mSettingText;

    @Override
    protected int getContentId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mEtInput = findViewById(R.id.search_et_input);
        mHomeView = findViewById(R.id.search_sv_home);
        mRvKeyword = findViewById(R.id.search_rv_keyword);
        mRvResult = findViewById(R.id.search_rv_result);

        RecyclerView hotView = findViewById(R.id.search_rv_hot);
        hotView.setLayoutManager(new LinearLayoutManager(this));
        mHotAdapter = new HotSearchAdapter();
        hotView.setAdapter(mHotAdapter);

        RecyclerView historyView = findViewById(R.id.search_rv_history);
        historyView.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new SearchHistoryAdapter();
        historyView.setAdapter(mHistoryAdapter);

        mRvKeyword.setLayoutManager(new LinearLayoutManager(this));
        mKeyWordAdapter = new KeyWordAdapter();
        mRvKeyword.setAdapter(mKeyWordAdapter);

        mRvResult.setLayoutManager(new LinearLayoutManager(this));
        mBookAdapter = new SearchBookAdapter(this, new WholeAdapter.Options());
        mRvResult.setAdapter(mBookAdapter);
        mRvResult.setTip("没有找到相关书籍");
    }

    @Override
    protected void initClick() {
        super.initClick();
        // The search button and the keyboard's search action both go through search, which trims
        // and rejects blank text.
        findViewById(R.id.search_tv_search).setOnClickListener(v -> search(mEtInput.getText().toString()));
        mEtInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(mEtInput.getText().toString());
                return true;
            }
            return false;
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped while searchFor fills the box, so choosing a word goes straight to
                // results instead of flipping to the suggestions pane.
                if (mSettingText) {
                    return;
                }
                // Whitespace-only text counts as empty; for example "  " returns home instead of
                // requesting suggestions.
                String query = s.toString().trim();
                if (query.isEmpty()) {
                    showHome();
                } else {
                    showView(mRvKeyword);
                    mPresenter.searchKeyWord(query);
                }
            }
        });
        findViewById(R.id.search_tv_clear).setOnClickListener(v -> {
            mPresenter.clearSearchHistory();
            // The history is reloaded from the presenter after clearing, so the list shows
            // whatever the presenter actually kept.
            mHistoryAdapter.refreshItems(mPresenter.getSearchHistory());
        });
        mHotAdapter.setOnItemClickListener((view, pos) -> searchFor(mHotAdapter.getItem(pos)));
        mHistoryAdapter.setOnItemClickListener((view, pos) -> searchFor(mHistoryAdapter.getItem(pos)));
        // A suggestion is searched by its book name, not by the typed text.
        mKeyWordAdapter.setOnItemClickListener((view, pos) -> searchFor(mKeyWordAdapter.getItem(pos).getBookName()));
        mBookAdapter.setOnItemClickListener(new BookItemClickListener(this, mBookAdapter));
        mBookAdapter.setOnLoadMoreListener(() -> {
            // An empty cursor means no page has delivered a book yet, or a refresh has just reset
            // it, so no next page is requested.
            if (!TextUtils.isEmpty(mLastId)) {
                mPresenter.searchBook(mKeyword, mLastId);
            }
        });
        // Resets the cursor inside the call, so pull-to-refresh always asks for the first page of
        // the current keyword.
        mRvResult.setOnRefreshListener(() -> mPresenter.searchBook(mKeyword, mLastId = ""));
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Home shows the stored history at once; the hot words fill in later through
        // finishHotWords.
        showHome();
        mPresenter.searchHotWord();
    }

    private void showHome() {
        mHistoryAdapter.refreshItems(mPresenter.getSearchHistory());
        showView(mHomeView);
    }

    private void showView(View shown) {
        mHomeView.setVisibility(shown == mHomeView ? View.VISIBLE : View.GONE);
        mRvKeyword.setVisibility(shown == mRvKeyword ? View.VISIBLE : View.GONE);
        mRvResult.setVisibility(shown == mRvResult ? View.VISIBLE : View.GONE);
    }

    /** Puts a chosen word in the box and searches it. */
    private void searchFor(String keyword) {
        // The TextWatcher runs synchronously inside setText, so raising the flag just around that
        // call is enough to suppress suggestions.
        mSettingText = true;
        mEtInput.setText(keyword);
        // Moves the cursor to the end of the inserted word.
        mEtInput.setSelection(mEtInput.length());
        mSettingText = false;
        search(keyword);
    }

    private void search(String keyword) {
        // Null or blank input stops here with a toast; "  abc " is searched as "abc".
        String query = keyword == null ? "" : keyword.trim();
        if (query.isEmpty()) {
            ToastUtils.show("请输入要搜索的内容");
            return;
        }
        hideKeyboard();
        mKeyword = query;
        // Old results are cleared first so the previous keyword's books are not shown while the
        // new page loads.
        mBookAdapter.refreshItems(null);
        showView(mRvResult);
        mRvResult.startRefresh();
        // Resets the cursor to empty and requests the first page of the new keyword.
        mPresenter.searchBook(mKeyword, mLastId = "");
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, hence the check before hiding the keyboard.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
        }
    }

    @Override
    public void finishHotWords(List<String> hots) {
        mHotAdapter.refreshItems(hots);
    }

    @Override
    public void finishKeyWords(List<KeyWordPackage.KeyWordBean> keywords) {
        mKeyWordAdapter.refreshItems(keywords);
    }

    @Override
    public void finishBooks(List<BookListBean> books, boolean isLoadMore) {
        BookListBean last = new PageUtil<>(books).getLastItem();
        // The cursor moves only when getLastItem gives a book. Otherwise the old id is kept, so a
        // further load-more resends the same id.
        mLastId = last != null ? last.getBookId() : mLastId;
        // isLoadMore chooses between appending a page and replacing the whole list.
        if (isLoadMore) {
            mBookAdapter.addItems(books);
        } else {
            mBookAdapter.refreshItems(books);
        }
        mRvResult.finishRefresh();
    }

    @Override
    public void errorBooks() {
        // Stops the refresh indicator so the user can pull to retry; the list and the cursor stay
        // as they were.
        mRvResult.finishRefresh();
        ToastUtils.show("搜索失败，请重试");
    }

    /**
     * Left empty: book failures arrive through errorBooks instead.
     */
    @Override
    public void showError(String... msg) {
    }

    @Override
    public void complete() {
    }

    @Override
    protected SearchContract.Presenter bindPresenter() {
        return new SearchPresenter();
    }
}
