/*
 * Lets a presenter load the chapter list for a book id and hand the view a list of TxtChapter
 * entries for the page widget.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.ui.base.BaseContract;
import com.example.newbiechen.ireader.widget.page.TxtChapter;

import java.util.List;

public interface ChapterListContract {
    interface Presenter extends BaseContract.BasePresenter<View>{
        void loadChapterList(String bookId);
    }

    interface View extends BaseContract.BaseView{
        void finishChapterList(List<TxtChapter> txtChapters);
    }
}
