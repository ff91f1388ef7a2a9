/*
 * Fills one search result row with a cover, name, description, author and a row of tag chips.
 * initView looks up the views that onBind then fills. Each bind gives the tag layout a new adapter
 * built from the book's tags.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchBookHolder extends ViewHolderImpl<BookListBean> {
    private RoundedImageView mIvCover;
    private TextView mTvName;
    private TextView authorText;
    private TextView mTvBrief;
    private TagFlowLayout tagFlowLayout;

    @Override
    public void initView() {
        mIvCover = findById(R.id.search_book_iv_cover);
        mTvName = findById(R.id.search_book_tv_name);
        mTvBrief =findById(R.id.briefText);
        authorText=findById(R.id.authorText);
        tagFlowLayout=findById(R.id.tagFlowLayout);
    }

    @Override
    public void onBind(BookListBean data, int pos) {
        ImageLoader.showImage(getContext(),data.getBookUrl(),mIvCover);
        mTvName.setText(data.getBookName());
        mTvBrief.setText(data.getDescription());
        authorText.setText(data.getAuthor());
        // The whole tags string becomes a single entry, so at most one chip is shown; null or
        // empty tags leave the list empty.
        List<String> tags=new ArrayList<>();
        if (data.getTags() != null && !data.getTags().isEmpty()){
            tags.add(data.getTags());
        }
        if (tags.size()==0){
            // INVISIBLE hides the tag row but keeps its space in the layout.
            tagFlowLayout.setVisibility(View.INVISIBLE);
        } else {
            tagFlowLayout.setVisibility(View.VISIBLE);
        }
        tagFlowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each chip is inflated from its own layout without attaching it, and the returned
                // view is handed to the flow layout.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tag_child, parent, false);
                TextView tv = view.findViewById(R.id.tag_child_btn_name);
                tv.setText(s);
                return view;
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_search_book;
    }
}
