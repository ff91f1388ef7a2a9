/*
 * Backs the search screen: hot words and keyword suggestions come from the remote repository, book
 * searches are paged by lastId, and the search history is kept as a JSON string array in shared
 * preferences under one key. searchBook records each keyword in that history before it sends the
 * request, so a failed search is still remembered.
 */
package com.example.newbiechen.ireader.presenter;

import android.text.TextUtils;

import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.SearchContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.LogUtils;
import com.example.newbiechen.ireader.utils.RxUtils;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.List;

public class SearchPresenter extends RxPresenter<SearchContract.View>
        implements SearchContract.Presenter{
    /**
     * Preference key that holds the history JSON; clearSearchHistory deletes it.
     */
    private static final String SEARCH_HISTORY = "search_history";

    @Override
    public void searchHotWord() {
        // Errors from this request and from the keyword request are only logged, so the view gets
        // no callback when they fail.
        Disposable disp = RemoteRepository.getInstance().getHotWords()
                .compose(RxUtils::toSimpleSingle)
                .subscribe(hotWordBean -> {
                    mView.finishHotWords(hotWordBean);
                },e -> LogUtils.e(e));

        addDisposable(disp);
    }

    @Override
    public void searchKeyWord(String query) {
        Disposable disp = RemoteRepository.getInstance().getKeyWords(query)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(keyWordBean -> mView.finishKeyWords(keyWordBean),
                        e -> LogUtils.e(e));

        addDisposable(disp);
    }

    @Override
    public void searchBook(String keywords, String lastId) {
        //保存搜索历史，不用管保存有没有成功。
        saveSearchHistory(keywords);

        Disposable disp = RemoteRepository.getInstance().getSearchBooks(keywords, lastId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(bookListBeans -> {
                    // A null or empty lastId gives false, any other value gives true.
                    if (TextUtils.isEmpty(lastId)) {
                        mView.finishBooks(bookListBeans,false);
                    }
                    else {
                        mView.finishBooks(bookListBeans, true);
                    }
                },e -> {
                    LogUtils.e(e);
                    mView.errorBooks();
                });

        addDisposable(disp);
    }

    @Override
    public List<String> getSearchHistory() {
        // A missing key falls back to "[]", so a fresh or cleared history parses to an empty list
        // rather than null.
        String json=  SharedPreUtils.getInstance().getString(SEARCH_HISTORY,"[]");
        Type type = new TypeToken<List<String>>() {}.getType();
        List<String> list = new Gson().fromJson(json,type);
        return list;
    }

    @Override
    public void saveSearchHistory(String keywords) {
        List<String> searchList = getSearchHistory();
        // Removing an earlier copy and inserting at index 0 keeps entries unique and newest first:
        // ["a","b"] followed by saving "b" gives ["b","a"].
        if (searchList.contains(keywords)){
            searchList.remove(keywords);
        }
        searchList.add(0,keywords);

        Gson gson = new Gson();
        // The whole list is rewritten on every save.
        String json = gson.toJson(searchList);
        SharedPreUtils.getInstance().putString(SEARCH_HISTORY,json);
    }

    @Override
    public void clearSearchHistory() {
        SharedPreUtils.getInstance().remove(SEARCH_HISTORY);
    }

}
