/*
 * Drives the reading screen: book info, the chapter list, chapter texts, user and VIP state,
 * recharge types and payment orders, buying a chapter, the shelf, the trial-reading reward and
 * sharing. Some calls go through the shared RemoteRepository and others go straight to a BookApi
 * built from RemoteHelper's Retrofit. Each subscription is registered with addDisposable. Chapter
 * loading is the one stateful path: mChapterSub holds the running subscriber so that a new
 * loadChapter call can dispose the old one. Chapters are fetched one after another, and each is
 * cached in BookRepository before the view gets it.
 */
package com.example.newbiechen.ireader.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.utils.LoginManager;
import com.example.newbiechen.ireader.model.bean.ChapterInfoBean;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.example.newbiechen.ireader.model.bean.packages.ChapterInfoPackage;
import com.example.newbiechen.ireader.model.local.BookRepository;
import com.example.newbiechen.ireader.model.remote.BookApi;
import com.example.newbiechen.ireader.model.remote.RemoteHelper;
import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.ReadContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.RxUtils;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.example.newbiechen.ireader.widget.page.TxtChapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

public class ReadPresenter extends RxPresenter<ReadContract.View> implements ReadContract.Presenter {
    private static final String TAG = "ReadPresenter";

    // For the calls RemoteRepository does not wrap (book info, chapter text, buying, shelf,
    // reading reward, share).
    private final BookApi mBookApi = RemoteHelper.getInstance().getRetrofit().create(BookApi.class);
    /**
     * Subscriber of the latest loadChapter call. It is null before the first call and is replaced
     * on each call.
     */
    private DisposableSubscriber<ChapterInfoBean> mChapterSub;

    /**
     * Picks the server's message when there is one, else the default. For example, null data or a
     * data object whose msg is "" gives defMsg.
     */
    private static String messageOf(BaseData data, String defMsg) {
        return data == null || TextUtils.isEmpty(data.getMsg()) ? defMsg : data.getMsg();
    }

    @Override
    public void loadBookInfo(String bookId) {
        // The map unwraps the response to its list. If getData() returns null, the lambda throws,
        // and RxJava routes that to the error consumer, which shows the exception's message.
        Disposable disposable = mBookApi.getBookDetail(bookId)
                .map(bean -> bean.getData().getList())
                .compose(RxUtils::toSimpleSingle)
                .subscribe(bookDetailBean -> mView.finishBookInfo(bookDetailBean),
                        throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void loadCategory(String bookId) {
        // doOnSuccess stores the chapter list in BookRepository before the view sees it. A failed
        // fetch stores nothing.
        Disposable disposable = RemoteRepository.getInstance().getBookChapters(bookId)
                .doOnSuccess(chapters -> BookRepository.getInstance().setBookOfChapters(bookId, chapters))
                .compose(RxUtils::toSimpleSingle)
                .subscribe(chapters -> {
                    // When logged out, the user-info request is skipped and the view gets the
                    // chapters with a null user.
                    if (!LoginManager.isLogin()) {
                        mView.showCategory(chapters, null);
                        return;
                    }
                    // The nested user-info request never hides the chapters: success and failure
                    // both call showCategory, and a failure passes null.
                    Disposable user = RemoteRepository.getInstance().getUserInfo()
                            .compose(RxUtils::toSimpleSingle)
                            .subscribe(userInfoBean -> mView.showCategory(chapters, userInfoBean),
                                    throwable -> mView.showCategory(chapters, null));
                    // The inner request is registered too, so it is held like the outer one.
                    addDisposable(user);
                }, throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void loadChapter(String bookId, List<TxtChapter> bookChapters, String sdtoken) {
        // Disposes the previous call's subscriber so that its remaining chapters stop reaching the
        // view.
        if (mChapterSub != null) {
            mChapterSub.dispose();
        }
        // The list can end up shorter than bookChapters because null entries are skipped below.
        List<Single<ChapterInfoBean>> chapterInfos = new ArrayList<>(bookChapters.size());
        for (TxtChapter chapter : bookChapters) {
            if (chapter == null) {
                continue;
            }
            // Each Single is only built here. With Retrofit's Rx adapter, no request is sent until
            // concat subscribes to it.
            chapterInfos.add(mBookApi.getChapterInfoPackage(bookId, chapter.getChapteId(), sdtoken)
                    .map(bean -> {
                        ChapterInfoPackage.ChapterInfoData data = bean.getData();
                        // A missing data object, a non-zero code or a missing list all count as
                        // failure. The exception carries the server's message or the default.
                        if (data == null || data.getCode() != 0 || data.getList() == null) {
                            throw new IllegalStateException(messageOf(data, "章节加载失败"));
                        }
                        // Caching happens inside the map, before the chapter is emitted. This
                        // means finishChapter only ever sees a chapter that is already stored,
                        // keyed by the chapter's own book id and chapter id.
                        BookRepository.getInstance().saveChapterInfo(chapter.getBookId(), chapter.getChapteId(), data.getList());
                        return data.getList();
                    }));
        }
        mChapterSub = new DisposableSubscriber<ChapterInfoBean>() {
            // Counts the chapters delivered to the view so that onError can tell whether the first
            // one arrived.
            private int loaded = 0;

            @Override
            public void onNext(ChapterInfoBean chapterInfoBean) {
                loaded++;
                mView.finishChapter(chapterInfoBean);
            }

            @Override
            public void onError(Throwable t) {
                // An error ends the whole sequence, so chapters after the failing one are never
                // requested.
                Log.w(TAG, "loadChapter: " + t);
                // Only a failure of the first chapter, the one being opened, is shown.
                if (loaded == 0) {
                    mView.errorChapter();
                }
            }

            // Nothing to do when all chapters arrive, because each was already passed on in
            // onNext.
            @Override
            public void onComplete() {
            }
        };
        // concat subscribes to each Single only after the previous one succeeds. Chapters are
        // therefore fetched one at a time on the io scheduler and delivered on the main thread in
        // list order. Example: for [A, B, C] where B fails, the view gets finishChapter(A), then
        // onError runs with loaded = 1, so errorChapter is not called and C is never fetched. An
        // empty list completes at once and the view gets nothing.
        Single.concat(chapterInfos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mChapterSub);
        // Registering the subscriber lets the base presenter hold it with the other pending work.
        addDisposable(mChapterSub);
    }

    @Override
    public void getUserInfo() {
        Disposable disposable = RemoteRepository.getInstance().getUserInfo()
                .compose(RxUtils::toSimpleSingle)
                .subscribe(userInfoBean -> mView.finishUserInfo(userInfoBean),
                        throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void buyChapter(String bookId, String chapterId) {
        // A response that arrives but reports failure is shown as a toast with the server's
        // message or a default, and the view is not told. Only a transport error reaches
        // showError.
        Disposable disposable = mBookApi.buyChapter(bookId, chapterId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(bean -> {
                    if (bean.isSuccess()) {
                        mView.buyChapterSuccess(bookId, chapterId);
                    } else {
                        ToastUtils.show(messageOf(bean.getData(), "购买失败"));
                    }
                }, throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void getRechargeTypes(String bookId, String chapterId) {
        // The book and chapter ids are passed back untouched so the view knows which chapter the
        // recharge is for.
        Disposable disposable = RemoteRepository.getInstance().getNovelRechargeType()
                .compose(RxUtils::toSimpleSingle)
                .subscribe(rechargeTypeBeans -> mView.finishRechargeTypes(rechargeTypeBeans, bookId, chapterId),
                        throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void rechargeNovel(OrderInfoBean.PayType payType, String rechargeId, String bookId, String chapterId, String sdtoken) {
        // sdtoken is forwarded to the payment request, while bookId and chapterId only ride along
        // to finishOrderInfo.
        Disposable disposable = RemoteRepository.getInstance().payNovel(payType, rechargeId, sdtoken)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(orderInfoBean -> mView.finishOrderInfo(orderInfoBean, bookId, chapterId),
                        throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void addToBookShelf(Activity activity, CollBookBean collBookBean) {
        // When logged out, a login dialog is shown, and its listener repeats this same call with
        // the same arguments once login succeeds.
        if (!LoginManager.isLogin()) {
            LoginManager loginManager = new LoginManager(activity);
            loginManager.setOnLoginListener(() -> addToBookShelf(activity, collBookBean));
            loginManager.showLoginDialog();
            return;
        }
        Disposable disposable = mBookApi.addBookSelf(collBookBean.get_id())
                .compose(RxUtils::toSimpleSingle)
                .subscribe(bean -> {
                    // The toast uses the server's message when present. Otherwise it uses a
                    // default chosen by isSuccess().
                    ToastUtils.show(messageOf(bean.getData(), bean.isSuccess() ? "已加入书架" : "加入书架失败"));
                    mView.finishToBookShelf(bean.isSuccess());
                }, throwable -> {
                    // On a transport error the view gets both the message and
                    // finishToBookShelf(false), so it can reset its button either way.
                    mView.showError(throwable.getMessage());
                    mView.finishToBookShelf(false);
                });
        addDisposable(disposable);
    }

    @Override
    public void welfareReadBook(String chapterId, String minToken) {
        // As in loadBookInfo, a null getData() makes the map throw, and the error handler shows
        // the message.
        Disposable disposable = mBookApi.welfareReadBook(chapterId, minToken)
                .map(bean -> bean.getData().getList())
                .compose(RxUtils::toSimpleSingle)
                .subscribe(welfareShareBean -> mView.finishWelfareReadBook(welfareShareBean),
                        throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void getNovelRechargeTypes() {
        // This is the same request as getRechargeTypes but without chapter ids, for the view's
        // overload that takes only the list.
        Disposable disposable = RemoteRepository.getInstance().getNovelRechargeType()
                .compose(RxUtils::toSimpleSingle)
                .subscribe(rechargeTypeBeans -> mView.finishRechargeTypes(rechargeTypeBeans),
                        throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void vipPay(OrderInfoBean.PayType payType, String rechargeId) {
        // Unlike rechargeNovel, this payment passes null for the token and reports to
        // vipPaySuccess.
        Disposable disposable = RemoteRepository.getInstance().payNovel(payType, rechargeId, null)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(orderInfoBean -> mView.vipPaySuccess(orderInfoBean),
                        throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void queryVipStatus() {
        // This is the same user-info request as getUserInfo, but the result goes to
        // finishQueryVip.
        Disposable disposable = RemoteRepository.getInstance().getUserInfo()
                .compose(RxUtils::toSimpleSingle)
                .subscribe(userInfoBean -> mView.finishQueryVip(userInfoBean),
                        throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void bookShare(String bookId) {
        // This uses BookApi directly and unwraps getData().getList(), while BookDetailPresenter
        // gets share data from RemoteRepository.
        Disposable disposable = mBookApi.bookShare(bookId)
                .map(bean -> bean.getData().getList())
                .compose(RxUtils::toSimpleSingle)
                .subscribe(shareBeans -> mView.finishBookShare(shareBeans),
                        throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }
}
