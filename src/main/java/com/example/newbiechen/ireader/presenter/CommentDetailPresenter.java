/*
 * Loads a comment's details and posts replies through the remote repository. commentDetail fetches
 * by comment and reply id and tells the view, through a boolean, whether a reply id was given.
 * replyComment submits through the same repository call used for book comments and passes the
 * returned data to the view. Both chains go through RxUtils.toSimpleSingle and are registered with
 * addDisposable.
 */
package com.example.newbiechen.ireader.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.example.newbiechen.ireader.model.bean.packages.CommonPackage;
import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.CommentDetailContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.RxUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CommentDetailPresenter extends RxPresenter<CommentDetailContract.View>
        implements CommentDetailContract.Presenter {

    @Override
    public void commentDetail(String commentId, String replyId) {
        Disposable disposable = RemoteRepository.getInstance()
                .commentDetail(commentId,replyId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(detailWrapper -> {
                    // An empty or null replyId gives false; any other id gives true.
                    if(TextUtils.isEmpty(replyId))
                        mView.finishCommentDetail(detailWrapper,false);
                    else
                        mView.finishCommentDetail(detailWrapper,true);

                    mView.complete();
                },throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void replyComment(@NonNull String bookId, @NonNull int star, @NonNull String content,  String replyId, String mentions) {
        // Calls the book-comment submission with an empty string as the fourth argument and
        // forwards replyId and mentions unchanged.
        Disposable disposable = RemoteRepository.getInstance()
                .submitBookComments(bookId, star, content, "", replyId, mentions)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(new Consumer<CommonPackage>() {
                    @Override
                    public void accept(CommonPackage commonPackage) throws Exception {
                        // Only the data part of the package reaches the view; its response code is
                        // not inspected here.
                        mView.finishReplyComment(commonPackage.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path shows the message only, with no complete call.
                        mView.showError(throwable.getMessage());
                    }
                });

        addDisposable(disposable);
    }
}
