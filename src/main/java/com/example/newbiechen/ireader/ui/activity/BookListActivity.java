/*
 * Opens a screen that hosts a single book list fragment, set up from a module type, a sex value, a
 * type id and a title passed as intent extras. startActivity packs the four values under fixed
 * keys and initData reads them back. setUpToolbar and initWidget then use those values, so both
 * rely on initData having run first. While alive, the activity is subscribed to the default
 * EventBus and closes itself on any FinishReadActEvent.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.example.newbiechen.ireader.presenter.contract.BookListContract;
import com.example.newbiechen.ireader.ui.base.BaseActivity;
import com.example.newbiechen.ireader.ui.fragment.BookListFragment;
import com.brireren.dubu.R;
import com.brireren.lotuspond.evnet.FinishReadActEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookListActivity extends BaseActivity {

    private static final String TAG = "BookListActivity";
    /**
     * These defaults hold only until initData overwrites them. A launch without the matching
     * extras leaves moduleType, sex, typeId and title null rather than at these values.
     */
    private BookListContract.ModuleType moduleType = BookListContract.ModuleType.BOOK_HOME;
    private String sex="1";
    private String typeId="";
    private String title="";

    public static void startActivity(Context context, BookListContract.ModuleType moduleType, String sex,
                                     String typeId, String title) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        Intent intent = new Intent(context, BookListActivity.class);
        intent.putExtra("extra_moduleType", moduleType);
        intent.putExtra("extra_sex",sex);
        intent.putExtra("extra_typeId",typeId);
        intent.putExtra("extra_title",title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_book_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        moduleType= (BookListContract.ModuleType) getIntent().getSerializableExtra("extra_moduleType");
        sex=getIntent().getStringExtra("extra_sex");
        typeId=getIntent().getStringExtra("extra_typeId");
        title=getIntent().getStringExtra("extra_title");
        // The isRegistered guard stops a repeated initData from registering twice, which EventBus
        // reports as an error; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe(priority = 0,threadMode = ThreadMode.MAIN)
    public void onGetMessage(FinishReadActEvent finishReadActEvent) {
        Log.w(TAG, "onGetMessage: finishReadActEvent" );
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        setTitle(title);
    }

    Fragment bookListFragment;
    @Override
    protected void initWidget() {
        super.initWidget();
        // The fragment gets moduleType, sex and typeId; the title is used only for the toolbar.
        bookListFragment = BookListFragment.newInstance(moduleType,sex,typeId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,bookListFragment)
                .commit();
    }

    @Override
    protected void initClick() {
        super.initClick();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
    }
}
