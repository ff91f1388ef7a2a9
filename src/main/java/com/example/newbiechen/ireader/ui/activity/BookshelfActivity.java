/*
 * Hosts a two-tab screen, a bookshelf page and a history page, in a ViewPager linked to a
 * TabLayout. One delete button acts on whichever page is current. When the shelf page is in
 * edit-delete mode, the delete button is swapped for a finish button that passes clicks back to
 * the shelf fragment. The "type" extra can open the history tab first, and the activity closes on
 * a FinishReadActEvent.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.newbiechen.ireader.ui.adapter.TabPagerAdapter;
import com.example.newbiechen.ireader.ui.base.BaseActivity;
import com.example.newbiechen.ireader.ui.fragment.BookHistoryFragment;
import com.example.newbiechen.ireader.ui.fragment.BookShelfFragment;
import com.google.android.material.tabs.TabLayout;
import com.brireren.dubu.R;
import com.brireren.lotuspond.evnet.FinishReadActEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookshelfActivity extends BaseActivity {

    private static final String TAG = "BookshelfActivity";
    @BindView(R.id.deleteImgBtn)
    ImageButton deleteImgBtn;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.finishButton)
    TextView finishButton;

    TabPagerAdapter adapter;
    /**
     * Tab titles in page order: index 0 pairs with the shelf fragment and index 1 with the history
     * fragment added in initWidget.
     */
    private String[] titles = {"书架", "历史"};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getContentId() {
        return R.layout.activity_bookshelf;
    }

    BookShelfFragment bookShelfFragment;
    BookHistoryFragment bookHistoryFragment;

    @Override
    protected void initWidget() {
        super.initWidget();
        handleStatusbar();

        fragments.add(bookShelfFragment = new BookShelfFragment());// 0~书架
        fragments.add(bookHistoryFragment = new BookHistoryFragment());// 1~历史

        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles, this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The swap is checked again on every page change. Only page 0 with the shelf in
                // edit-delete mode shows the finish button; any other case restores the delete
                // button.
                if(i == 0 && bookShelfFragment.isEditDelete()){
                    deleteImgBtn.setVisibility(View.GONE);
                    finishButton.setVisibility(View.VISIBLE);
                }else {
                    deleteImgBtn.setVisibility(View.VISIBLE);
                    finishButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // 判断跳转到哪个tab页
        String type = getIntent().getStringExtra("type");
        // Only the value "2" (any case) opens the history tab, and a missing or other value leaves
        // page 0. Example: type "2" selects tab 1 and moves the pager to index 1.
        if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("2")){
            tabLayout.getTabAt(1).select();
            viewPager.setCurrentItem(1);
        }
        // The isRegistered guard avoids a duplicate registration if initWidget runs again;
        // onDestroy unregisters.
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

    public TextView getFinishButton() {
        return finishButton;
    }

    public ImageButton getDeleteImgBtn() {
        return deleteImgBtn;
    }

    @Override
    protected void initClick() {
        super.initClick();

        deleteImgBtn.setOnClickListener(v -> {
            // The pager index decides the action: page 1 clears all history at once, while page 0
            // only switches the shelf into edit-delete mode.
            if(viewPager.getCurrentItem() == 1){
                bookHistoryFragment.deleteAllHistory();
            }else if(viewPager.getCurrentItem() == 0) {
                bookShelfFragment.editDelete();
            }
        });

        finishButton.setOnClickListener(v -> {
            // The finish button always acts on the shelf fragment, since it is shown only while
            // page 0 is in edit-delete mode.
            bookShelfFragment.onFinishClick(v);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards this activity's resume to the history fragment by calling its onResume
        // directly, on top of the fragment's own lifecycle call. The null check covers a resume
        // before initWidget has created the fragment.
        if (bookHistoryFragment != null)
            bookHistoryFragment.onResume();
    }
}
