/*
 * Shows reading-history entries as rows with a cover, a title, the last chapter reached and a read
 * button, and opens the reader when that button is tapped. The holder binds each HistoryBook and
 * hands the tap to readBook. readBook picks the resume point from the login state. When logged
 * out, it passes the stored chapter and page positions. When logged in, it turns the sort id into
 * a zero-based chapter and always starts at page "0".
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.HistoryBook;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.example.newbiechen.ireader.widget.adapter.WholeAdapter;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.LoginManager;
import com.makeramen.roundedimageview.RoundedImageView;

public class BookHistoryAdapter extends WholeAdapter<HistoryBook> {
    /**
     * Log tag used by readBook when it reports the chosen chapter.
     */
    private static final String TAG = "BookHistoryAdapter";

    public BookHistoryAdapter(Context context, Options options) {
        super(context, options);
    }

    @Override
    protected IViewHolder<HistoryBook> createViewHolder(int viewType) {
        return new BookHistoryHolder();
    }


    /**
     * Holder for one history row. initView must run before onBind, because onBind writes into the
     * four views that initView looks up.
     */
    public static class BookHistoryHolder extends ViewHolderImpl<HistoryBook> {
        RoundedImageView bookImage;
        TextView bookNameText;
        TextView lastChapterText;
        Button readButton;
        @Override
        protected int getItemLayoutId() {
            return R.layout.item_book_history_list;
        }

        @Override
        public void initView() {
            bookImage = findById(R.id.bookImage);
            bookNameText = findById(R.id.bookNameText);
            lastChapterText = findById(R.id.lastChapterText);
            readButton = findById(R.id.readButton);
        }


        @Override
        public void onBind(HistoryBook data, int pos) {
            // The title picture replaces the cover URL only when the URL is empty and the title
            // picture is not. Otherwise the book URL goes to the image loader as is, even if it is
            // empty.
            String imgUrl = data.getBookUrl();
            if(TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(data.getTitlepic())){
                imgUrl = data.getTitlepic();
            }
            ImageLoader.showImage(getContext(),imgUrl,bookImage);
            // The text source depends on login state: logged out shows the book name, logged in
            // shows the title field.
            if(!LoginManager.isLogin()){
                bookNameText.setText(data.getBookName());
            }else{
                bookNameText.setText(data.getTitle());
            }
            lastChapterText.setText("上次看到:" + data.getChapteName());
            // The click handler captures this binding's data, so a recycled row opens the book it
            // was last bound to.
            readButton.setOnClickListener(v -> {
                readBook(getContext(),data);
            });
        }
    }

    public static void readBook(Context context,HistoryBook book){
        if(!LoginManager.isLogin()){
            ReadActivity.startActivity(context, HistoryBook.toCollBook(book), true,  book.getChapterPos(),book.getPagePos());
        }else{
            int sortId = 0;
            try {
                // The sort id is read as one-based, so "5" becomes chapter 4. A null or
                // non-numeric id makes Integer.parseInt throw, and the catch leaves the value at
                // 0.
                sortId = Integer.parseInt(book.getSortId())-1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A sort id of "0" or below gives a negative value here, which is clamped to the first
            // chapter.
            if(sortId < 0){
                sortId = 0;
            }
            Log.w(TAG, "readBook: sortId: "+sortId );
            ReadActivity.startActivity(context, HistoryBook.toCollBook(book), true,  ""+sortId,"0");
        }
    }

}
