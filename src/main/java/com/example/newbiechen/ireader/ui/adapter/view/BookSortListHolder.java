/*
 * Binds one SortBookBean to a book row. initView looks up the cover, title, author, brief, tag
 * text, tag flow and read button once, and onBind fills them again for each position. The tag
 * string appears twice: as plain text and as a single chip in the flow layout, which is hidden
 * when the string is empty. The read button copies the row's fields into a CollBookBean and opens
 * the reader with it.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.bean.SortBookBean;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class BookSortListHolder extends ViewHolderImpl<SortBookBean> {
    private ImageView mIvPortrait;
    private TextView mTvTitle;
    private TextView mTvBrief;
    private TextView mTvAuthor;
    private Button readButton;
    private TextView book_brief_tv_tag;
    private TagFlowLayout tagFlowLayout;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_brief;
    }

    @Override
    public void initView() {
        mIvPortrait =  findById(R.id.book_brief_iv_portrait);
        mTvTitle = findById(R.id.book_brief_tv_title);
        mTvAuthor = findById(R.id.book_brief_tv_author);
        mTvBrief = findById(R.id.book_brief_tv_brief);
        readButton = findById(R.id.readButton);
        book_brief_tv_tag = findById(R.id.book_brief_tv_tag);
        tagFlowLayout = findById(R.id.tagFlowLayout);

    }

    @Override
    public void onBind(final SortBookBean value, int pos) {
        ImageLoader.showImage(getContext(),value.getBookUrl(),mIvPortrait);
        mTvTitle.setText(value.getBookName());
        mTvAuthor.setText(value.getAuthor());
        mTvBrief.setText(value.getDescription());
        book_brief_tv_tag.setText(value.getTags());

        // Both branches set visibility because holders are reused, so a row that showed tags must
        // be hidden again for an untagged book; INVISIBLE keeps the flow layout's space, unlike
        // GONE.
        if(TextUtils.isEmpty(value.getTags())){
            tagFlowLayout.setVisibility(View.INVISIBLE);
        }else {
            tagFlowLayout.setVisibility(View.VISIBLE);
            // The whole tag string becomes one chip and is not split, so a value such as "a,b"
            // shows as a single chip.
            List<String> tags = new ArrayList<>();
            tags.add(value.getTags());
            tagFlowLayout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tag_child,parent,false);
                    TextView textView = view.findViewById(R.id.tag_child_btn_name);
                    textView.setText(s);
                    return view;
                }
            });
        }
        // A new listener is set on every bind so a recycled row's button opens the book bound now,
        // not an earlier one; value is final so the anonymous class can capture it.
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only id, name, author, cover URL and description are copied; every other
                // CollBookBean field keeps its default.
                CollBookBean bookBean = new CollBookBean();
                bookBean.set_id(value.getBookId());
                bookBean.setBookName(value.getBookName());
                bookBean.setAuthor(value.getAuthor());
                bookBean.setBookUrl(value.getBookUrl());
                bookBean.setDescription(value.getDescription());
                ReadActivity.startActivity(getContext(),bookBean,false);
            }
        });
    }
}
