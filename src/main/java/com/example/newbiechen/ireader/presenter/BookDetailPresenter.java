/*
 * Fetches a book's detail, a few hot comments and similar books through the shared
 * RemoteRepository, and sends shelf and share requests, handing each result to the view. Every
 * request goes through RxUtils.toSimpleSingle, and its Disposable is registered with addDisposable
 * so the base presenter holds all pending work. The five calls share no state, so the view may
 * issue them in any order or all at once.
 */
package com.example.newbiechen.ireader.presenter;

import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.BookDetailContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.LogUtils;
import com.example.newbiechen.ireader.utils.RxUtils;

import io.reactivex.disposables.Disposable;

/**
 * Loads what the book detail screen shows and sends its shelf and share requests.
 */
public class BookDetailPresenter extends RxPresenter<BookDetailContract.View>
        implements BookDetailContract.Presenter {
    private static final String TAG = "BookDetailPresenter";
    /** Hot comments shown under the brief; the rest are on the comments screen. */
    private static final int HOT_COMMENT_COUNT = 3;

    @Override
    public void loadBookDetail(String bookId) {
        Disposable disposable = RemoteRepository.getInstance()
                .getBookDetail(bookId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(bean -> {
                    // The view's complete() is called only when the detail arrives; a failure
                    // skips it.
                    mView.finishBookDetail(bean);
                    mView.complete();
                }, e -> {
                    LogUtils.e(e);
                    // A failed detail load gets its own callback, so the view can show its empty
                    // state instead of a toast.
                    mView.errorBookDetail();
                });
        addDisposable(disposable);
    }

    @Override
    public void loadHotComments(String bookId) {
        // Asks for HOT_COMMENT_COUNT comments, which is 3. A failure is only logged and the view
        // keeps whatever list it had.
        Disposable disposable = RemoteRepository.getInstance()
                .getHotComments(bookId, "", HOT_COMMENT_COUNT)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(comments -> mView.finishHotComments(comments), LogUtils::e);
        addDisposable(disposable);
    }

    @Override
    public void loadSimilarBooks(String bookId) {
        // A failure here is only logged; the view decides what to show when no list ever arrives.
        Disposable disposable = RemoteRepository.getInstance()
                .getSimilarBooks(bookId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(books -> mView.finishSimilarBooks(books), LogUtils::e);
        addDisposable(disposable);
    }

    @Override
    public void addToBookShelf(String bookId) {
        Disposable disposable = RemoteRepository.getInstance()
                .addBookSelf(bookId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(result -> mView.finishAddBookShelf(result), e -> {
                    // The error's own message is dropped and a fixed text is shown instead.
                    LogUtils.e(e);
                    mView.showError("加入书架失败");
                });
        addDisposable(disposable);
    }

    @Override
    public void bookShare(String bookId) {
        Disposable disposable = RemoteRepository.getInstance()
                .bookShare(bookId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(shareBeans -> mView.finishBookShare(shareBeans), e -> {
                    // As with the shelf request, the view sees only a fixed text on failure, never
                    // the throwable's message.
                    LogUtils.e(e);
                    mView.showError("分享失败");
                });
        addDisposable(disposable);
    }
}
