/*
 * Fetches a book's chapter list and converts it into the TxtChapter objects used by the page
 * widget before the view gets them. The mapping runs inside the Rx chain, ahead of
 * RxUtils.toSimpleSingle. The subscription is registered with addDisposable.
 */
package com.example.newbiechen.ireader.presenter;

import com.example.newbiechen.ireader.model.bean.BookChapterBean;
import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.ChapterListContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.RxUtils;
import com.example.newbiechen.ireader.widget.page.TxtChapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ChapterListPresenter extends RxPresenter<ChapterListContract.View> implements ChapterListContract.Presenter {
    @Override
    public void loadChapterList(String bookId) {
        Disposable disposable = RemoteRepository.getInstance()
                .getBookChapters(bookId)
                .map(new Function<List<BookChapterBean>, List<TxtChapter>>() {
                    @Override
                    public List<TxtChapter> apply(List<BookChapterBean> bookChapterBeans) throws Exception {
                        List<TxtChapter> txtChapterList = new ArrayList<>();
                        for(BookChapterBean bookChapter :bookChapterBeans) {
                            TxtChapter txtChapter = new TxtChapter();
                            // The book id comes from the method argument rather than the chapter
                            // bean, so every chapter carries the id that was requested.
                            txtChapter.setBookId(bookId);
                            txtChapter.setChapteId(bookChapter.getId());
                            txtChapter.setTitle(bookChapter.getTitle());
                            txtChapter.setIsVip(bookChapter.getIsVip());
                            txtChapterList.add(txtChapter);
                        }
                        return txtChapterList;
                    }
                })
                .compose(RxUtils::toSimpleSingle)
                .subscribe(beans -> {
                    mView.finishChapterList(beans);
                    mView.complete();
                },e -> {
                    // Errors show the message only; complete is called on success alone.
                    mView.showError(e.getMessage());
                });
        addDisposable(disposable);
    }
}
