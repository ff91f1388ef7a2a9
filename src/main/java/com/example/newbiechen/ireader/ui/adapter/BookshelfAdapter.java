/*
 * Shows the bookshelf as book tiles followed by one extra add tile, and supports a multi-select
 * mode. Selection is kept as a set of adapter positions. onBindViewHolder shows or hides the check
 * views and keeps each checkbox in step with that set. getCheckedIds and removeCheckedItems read
 * the set back. A registered listener is told when the selection changes by tapping or by removal,
 * but not by setCheckAll.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.newbiechen.ireader.model.bean.HistoryBook;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.BaseViewHolder;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookshelfAdapter extends BaseListAdapter<HistoryBook> {
    /**
     * Returned by getItemViewType for every data position.
     */
    public static final int VIEW_TYPE_BOOK = 100;
    /**
     * Returned only for the single slot just past the data.
     */
    public static final int VIEW_TYPE_ADD = 101;

    /**
     * Toggled through setShowCheck, which rebinds all rows so check views appear or disappear.
     */
    private boolean showCheck = false;
    /**
     * Holds positions, not ids, so it is valid only while the list is unchanged.
     * removeCheckedItems clears it before removing.
     */
    private Set<Integer> checkSet = new HashSet<>();
    private OnCheckedChangeListener onCheckedChangeListener;

    @Override
    protected IViewHolder<HistoryBook> createViewHolder(int viewType) {
        if (viewType == VIEW_TYPE_ADD) {
            return new BookShelfAddHolder();
        }
        return  new BookshelfHolder();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add tile, so an empty shelf still shows one item.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot equal to the data size is the footer. With 5 books, positions 0 to 4 are books
        // and 5 is the add tile.
        if (position == super.getItemCount()){
            return VIEW_TYPE_ADD;
        }
        return VIEW_TYPE_BOOK;
    }

    @Override
    public HistoryBook getItem(int position) {
        if (getItemViewType(position) == VIEW_TYPE_ADD){
            // Gives the footer an empty book, so base binding never indexes past the data.
            return new HistoryBook();
        }
        return super.getItem(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Base binding fills the tile first, then the check state is laid over it.
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == VIEW_TYPE_BOOK && holder instanceof BaseViewHolder){
            // The cast holds because createViewHolder builds a BookshelfHolder for every book view
            // type.
            BookshelfHolder bookshelfHolder = (BookshelfHolder) ((BaseViewHolder) holder).holder;
            if (showCheck){
                bookshelfHolder.checkBox.setVisibility(View.VISIBLE);
                bookshelfHolder.translucentText.setVisibility(View.VISIBLE);
                // The listener is set before setChecked below, so restoring a recycled checkbox
                // also updates the overlay and the set.
                bookshelfHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        bookshelfHolder.translucentText.setChecked(isChecked);
                        if(isChecked){
                            // Records the position captured at this bind.
                            checkSet.add(position);
                        }else{
                            checkSet.remove(position);
                        }
                        if(onCheckedChangeListener!=null){
                            onCheckedChangeListener.onCheckedChange(checkSet);
                        }
                    }
                });
                // Views are recycled, so the checkbox is always reset from the set and never from
                // its old state.
                if(checkSet.contains(position)){
                    bookshelfHolder.checkBox.setChecked(true);
                }else{
                    bookshelfHolder.checkBox.setChecked(false);
                }
            }else{
                // Only hides the check views; the set keeps any earlier selection.
                bookshelfHolder.checkBox.setVisibility(View.GONE);
                bookshelfHolder.translucentText.setVisibility(View.GONE);
            }
        }
    }

    public void setShowCheck(boolean showCheck){
        this.showCheck = showCheck;
        notifyDataSetChanged();
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public void setCheckAll(boolean isCheck){
        if(isCheck){
            // Selects every position below getItemSize(), which covers the books.
            for(int i=0;i<getItemSize();i++){
                checkSet.add(i);
            }
        }else{
            checkSet.clear();
        }
        // The listener is not called here, only a rebind.
        notifyDataSetChanged();
    }
    public Set<Integer> getCheckSet(){
        // Returns the live set, not a copy.
        return checkSet;
    }


    public List<String> getCheckedIds(){
        List<String> idList = new ArrayList<>();
        // Follows HashSet order, so the ids carry no guaranteed order.
        for(Integer pos:checkSet){
            idList.add(getItem(pos).getId());
        }
        return idList;
    }

    public void removeCheckedItems(){
        List<HistoryBook> removeItems = new ArrayList<>();
        // Items are gathered before the set is cleared, while positions still match the list.
        for(Integer pos:checkSet){
            removeItems.add(getItem(pos));
        }
        // Cleared before removal, so the listener sees an empty selection.
        checkSet.clear();
        if(onCheckedChangeListener != null)
            onCheckedChangeListener.onCheckedChange(checkSet);
        removeItems(removeItems);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }


    /**
     * Footer holder. It inflates the add layout and binds nothing.
     */
    public static class BookShelfAddHolder extends ViewHolderImpl{


        @Override
        protected int getItemLayoutId() {
            return R.layout.footer_book_shelf;
        }

        @Override
        public void initView() {

        }

        @Override
        public void onBind(Object data, int pos) {

        }
    }

    /**
     * Book tile holder. onBindViewHolder toggles its checkBox and translucentText for selection
     * mode.
     */
    public static class BookshelfHolder extends ViewHolderImpl<HistoryBook>{

        RoundedImageView bookImage;
        TextView bookText;
        CheckedTextView translucentText;
        CheckBox checkBox;
        TextView auth_name;
        @Override
        protected int getItemLayoutId() {
            return R.layout.item_book_home_item_image_grid;
        }

        @Override
        public void initView() {
            bookImage = findById(R.id.bookImage);
            bookText = findById(R.id.bookText);
            translucentText = findById(R.id.translucentText);
            checkBox = findById(R.id.checkBox);
            auth_name = findById(R.id.auth_name);
        }

        @Override
        public void onBind(HistoryBook data, int pos) {
            // Empty fallbacks keep a missing URL or name from reaching the loader or text view.
            String imageUrl = "";
            if(!TextUtils.isEmpty(data.getBookUrl())){
                imageUrl = data.getBookUrl();
            }
            ImageLoader.showImage(getContext(),imageUrl,bookImage);
            String bookName = "";
            if(!TextUtils.isEmpty(data.getBookName())){
                bookName = data.getBookName();
            }
            bookText.setText(bookName);
            auth_name.setText(""+data.getAuthor());

            // Tapping the overlay clicks the checkbox, so the adapter's checkbox listener handles
            // the selection.
            translucentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.performClick();
                }
            });




        }



    }


    /**
     * Called with the adapter's live set of selected positions.
     */
    public interface OnCheckedChangeListener{
        void onCheckedChange(Set<Integer> checkedPositions);

    }
}
