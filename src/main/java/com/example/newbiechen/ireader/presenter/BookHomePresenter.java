/*
 * Builds the home screen from two remote requests plus a separate "guess like" feed.
 * loadBookHomeData zips the banner request with the book-home request. The view therefore gets
 * both together only after each succeeds, and a failure of either shows an error. loadGuessLike
 * goes through MainHttp with a callback, parses the "list" array with fastjson and hands the
 * models to the view.
 */
package com.example.newbiechen.ireader.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.newbiechen.ireader.model.bean.BannerBean;
import com.example.newbiechen.ireader.model.bean.GuessLikeModel;
import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.model.bean.packages.BookHomeZipPackage;
import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.BookHomeContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookHomePresenter extends RxPresenter<BookHomeContract.View> implements BookHomeContract.Presenter {

    private String TAG = this.getClass().getSimpleName();

    @Override
    public void loadBookHomeData(String sex) {

        Single<BookHomePackage.BookHomeData> bookSingle = RemoteRepository.getInstance()
                .getBookHomeData(sex);
        // The banner position comes from sex: "1" selects "2", and any other value, null included,
        // selects "3".
        String pos = "1".equals(sex) ? "2" : "3";
        Single<List<BannerBean>> bannerSingle = RemoteRepository.getInstance().getBanners(pos);

        // zip waits for both singles. The work runs on the io scheduler and results arrive on the
        // Android main thread, so the view can be updated directly.
        Disposable disposable = Single
                .zip(bannerSingle, bookSingle, (bannerBeans, bookHomeData) -> new BookHomeZipPackage(bannerBeans, bookHomeData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookHomeZipPackage -> {
                    if (bookHomeZipPackage != null) {

                        mView.finishRefresh(bookHomeZipPackage.getBannerBeans(),bookHomeZipPackage.getBookHomeData());

                    } else {
                        mView.showError();
                    }
                    // complete runs after both the data branch and the null-package branch, so
                    // loading ends either way.
                    mView.complete();
                }, throwable -> {
                    mView.showError();
                    mView.complete();
                });

        addDisposable(disposable);
    }

    @Override
    public void loadGuessLike(String gender, String category, int limit, String updated, String lastId) {
        MainHttp.getGuessLikeData(gender, lastId, new ResponseHandler() {
            @Override
            public void onSuccess(String body) {
                Log.w(TAG, "onSuccess: " + body);
                try {
                    // The body must be a JSON object holding a "list" array. That array's string
                    // form is parsed again by fastjson into GuessLikeModel objects.
                    JSONObject jsonObject = new JSONObject(body);
                    List<GuessLikeModel> guessLikeModelList = JSON.parseArray(jsonObject.getJSONArray("list").toString(),GuessLikeModel.class);

                    if(mView != null) {
                        mView.finishGuessList(guessLikeModelList);
                    }

                } catch (JSONException e) {
                    // A malformed body is only printed, so the view receives neither results nor
                    // an error.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure complete is also called; the success path calls only finishGuessList.
                if (mView != null) {
                    mView.showError();
                    mView.complete();
                }
            }
        });
    }
}
