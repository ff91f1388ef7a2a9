/*
 * Shows a book's chapter table of contents and opens the reader at a tapped chapter. The book id
 * arrives as an intent extra through start, is read in initData, and is handed to the presenter in
 * processLogic. The presenter answers through finishChapterList, which fills the adapter. Taps
 * read the adapter's item at the tapped position, so they act only on chapters that have already
 * been delivered.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.presenter.ChapterListPresenter;
import com.example.newbiechen.ireader.presenter.contract.ChapterListContract;
import com.example.newbiechen.ireader.ui.adapter.CategoryAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.widget.page.TxtChapter;
import com.brireren.dubu.R;

import java.util.List;

public class ChapterListActivity extends BaseMVPActivity<ChapterListContract.Presenter>
        implements ChapterListContract.View{
    /**
     * Intent key shared by start and initData; both must use the same string or bookId reads back
     * as null.
     */
    private static final String EXTRA_BOOK_ID="extra_book_id";
    @BindView(R.id.read_iv_category)
    ListView listView;
    CategoryAdapter categoryAdapter;

    private String bookId;


    public static void start(Context context,String bookId){
        Intent intent=new Intent(context,ChapterListActivity.class);
        intent.putExtra(EXTRA_BOOK_ID,bookId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_chapter_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Read here so that bookId is set before processLogic passes it to the presenter.
        bookId=getIntent().getStringExtra(EXTRA_BOOK_ID);
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        setTitle("章节目录");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        categoryAdapter=new CategoryAdapter();
        listView.setAdapter(categoryAdapter);
        // Enables the fast-scroll thumb so long chapter lists can be jumped through.
        listView.setFastScrollEnabled(true);
    }

    @Override
    protected void initClick() {
        super.initClick();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TxtChapter txtChapter=categoryAdapter.getItem(position);
                // The reader gets a minimal book bean holding only the tapped chapter's book id
                // and chapter id, plus the list position as a separate argument.
                CollBookBean collBookBean=new CollBookBean();
                collBookBean.set_id(txtChapter.getBookId());
                collBookBean.setChapteId(txtChapter.getChapteId());
                ReadActivity.startActivity(ChapterListActivity.this,collBookBean,position);
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mPresenter.loadChapterList(bookId);
    }

    @Override
    public void finishChapterList(List<TxtChapter> data) {
        // Replaces the adapter contents with the loaded chapters; item clicks look up their
        // positions in this list.
        categoryAdapter.refreshItems(data);
    }

    @Override
    public void showError(String... msg) {

    }

    @Override
    public void complete() {

    }

    @Override
    protected ChapterListContract.Presenter bindPresenter() {
        return new ChapterListPresenter();
    }
}
