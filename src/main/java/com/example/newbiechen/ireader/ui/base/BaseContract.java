/*
 * Pairs presenters with views: a presenter is attached to a view and later detached, and views
 * report errors or completion.
 */
package com.example.newbiechen.ireader.ui.base;

import androidx.annotation.NonNull;

public interface BaseContract {
    interface BasePresenter<T>{
        void attachView(@NonNull T view);

        void detachView();
    }

    interface BaseView {
        void showError(String... msg);

        void complete();
    }
}
