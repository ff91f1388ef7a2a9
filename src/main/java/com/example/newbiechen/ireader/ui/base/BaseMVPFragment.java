package com.example.newbiechen.ireader.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Inflates getContentId, binds the views, then runs initData, initWidget, initClick and
 * processLogic. processLogic is also called again by subclasses (onResume, events), sometimes
 * before the view exists, so the presenter is made on its first call and kept.
 */
public abstract class BaseMVPFragment<T extends BaseContract.BasePresenter> extends Fragment {

    protected T mPresenter;
    protected View root;

    protected abstract int getContentId();

    protected abstract T bindPresenter();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initWidget(Bundle savedInstanceState) {
    }

    protected void initClick() {
    }

    @SuppressWarnings("unchecked")
    protected void processLogic() {
        if (mPresenter == null) {
            mPresenter = bindPresenter();
            mPresenter.attachView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(getContentId(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, root);
        initData(savedInstanceState);
        initWidget(savedInstanceState);
        initClick();
        processLogic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }
}
