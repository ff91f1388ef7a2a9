/*
 * Reader screens share a fixed start-up path in onCreate, optional toolbar wiring with back
 * navigation, a pool of Rx subscriptions that is disposed in onDestroy, and an upgrade check.
 * Subclasses give getContentId and override only the empty hooks they need. The subscription pool
 * is made on first use, so any hook may call addDisposable. update sends a request through
 * MainHttp, parses the answer with Gson into UserConfig, compares version codes and may show a
 * dialog.
 */
package com.example.newbiechen.ireader.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.brireren.dubu.R;
import com.brireren.lotuspond.BuildConfig;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.UserConfig;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.google.gson.Gson;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the reader screens. onCreate sets the content view, binds the views, then runs the
 * hooks in this order: initData, setUpToolbar (only when the layout has R.id.toolbar), initWidget,
 * initClick, processLogic.
 */
public abstract class BaseActivity extends com.brireren.lotuspond.activity.BaseActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Null until the first addDisposable call, so onDestroy disposes it only if something was
     * added.
     */
    protected CompositeDisposable mDisposable;
    /**
     * Stays null when the layout has no R.id.toolbar, so subclasses must check it before use.
     */
    protected Toolbar mToolbar;

    /**
     * setContentView inflates this layout, and ButterKnife binds against it right after, so every
     * field the subclass binds must exist in it.
     */
    protected abstract int getContentId();

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * The toolbar is already the support action bar here; subclasses set the title after super.
     */
    protected void setUpToolbar(Toolbar toolbar) {
    }

    protected void initWidget() {
    }

    protected void initClick() {
    }

    protected void processLogic() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        // Binding comes after setContentView because the views are looked up in the content just
        // set; initData runs after it, so bound fields are already usable there.
        ButterKnife.bind(this);
        initData(savedInstanceState);
        initToolbar();
        initWidget();
        initClick();
        processLogic();
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        // A layout without a toolbar skips all of this, and setUpToolbar is then never called.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
            // Tapping the navigation icon finishes this activity.
            mToolbar.setNavigationOnClickListener(v -> finish());
            // Runs after the defaults above, so a subclass's settings replace them.
            setUpToolbar(mToolbar);
        }
    }

    protected void addDisposable(Disposable d) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(d);
    }

    protected Context getContext() {
        return this;
    }

    /**
     * Checks App.User.Config's app_upgrade against this build's version code and offers the
     * download page when the server has a newer one. With showLatest, an up-to-date app says so.
     */
    public void update(final boolean showLatest) {
        MainHttp.UserConfig(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // The raw response is logged at warn level before parsing.
                Log.w(TAG, "update: " + response);
                UserConfig config;
                // A body that Gson cannot parse ends the check silently, with no toast even when
                // showLatest is set.
                try {
                    config = new Gson().fromJson(response, UserConfig.class);
                } catch (Exception e) {
                    Log.w(TAG, "update: " + e);
                    return;
                }
                // The answer can arrive after the user has left; no dialog is built on a finishing
                // activity.
                if (isFinishing()) return;
                // A missing config, list or app_upgrade all give null, and null counts as up to
                // date below.
                UserConfig.Lists.App_upgrade upgrade = (config == null || config.list == null)
                        ? null : config.list.app_upgrade;
                // Example: with VERSION_CODE 12, a version_num of 12 shows nothing (or the toast),
                // while 13 with a non-empty upgrade_url opens the dialog.
                if (upgrade == null || upgrade.version_num <= BuildConfig.VERSION_CODE
                        || TextUtils.isEmpty(upgrade.upgrade_url)) {
                    if (showLatest) {
                        ToastUtils.show("已是最新版本");
                    }
                    return;
                }
                final String url = upgrade.upgrade_url;
                // The title shows the version name, or nothing after it when the name is null; the
                // negative button has no listener, so it only closes the dialog.
                new AlertDialog.Builder(BaseActivity.this)
                        .setTitle("发现新版本 " + (upgrade.version == null ? "" : upgrade.version))
                        .setMessage(upgrade.description)
                        .setPositiveButton("立即更新", (dialog, which) -> {
                            // If the url cannot be opened, for example because no app handles it,
                            // the exception is logged instead of crashing the screen.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                Log.w(TAG, "update: " + e);
                            }
                        })
                        .setNegativeButton("以后再说", null)
                        .show();
            }

            @Override
            public void onFailure(String message) {
                // Only a check the user started reports a failure; a background check stays quiet.
                if (showLatest) {
                    ToastUtils.show(message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            // Cancels pending Rx work so that no callback touches views after destruction.
            mDisposable.dispose();
        }
    }
}
