/*
 * Binds one BookHomeType carrying a GuessLikeModel to a recommendation row: a Glide cover, name,
 * author, description, a tag chip, word count and serial status. A tap anywhere on the row opens
 * the book's detail screen. initView resolves the views once, onBind refills them for every
 * position, and the click listener captures the model bound at that moment.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.model.bean.GuessLikeModel;
import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/*
        猜你喜欢条目
 */
public class GuessLikeHolder extends ViewHolderImpl<BookHomePackage.BookHomeType> {
    /**
     * The log tag comes from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    private RoundedImageView bookImage;
    private TextView title_tip;

    private TextView book_name;
    private TextView tags;
    private TextView description;
    private View root_view;
    private TagFlowLayout tagFlowLayout;

    private TextView author_line;
    private TextView book_status;

    private TextView words;

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_guess_like_item;
    }

    @Override
    public void initView() {
        title_tip = findById(R.id.title_tip);

        bookImage = findById(R.id.bookImage);
        book_name = findById(R.id.book_name);
        tags = findById(R.id.tags);
        description = findById(R.id.description);
        root_view = findById(R.id.root_view);
        tagFlowLayout = findById(R.id.tagFlowLayout);

        author_line = findById(R.id.author_line);
        words = findById(R.id.words);
        book_status = findById(R.id.book_status);
    }

    @Override
    public void onBind(BookHomePackage.BookHomeType data, int pos) {
        // Every field below reads from this model, so a BookHomeType without one fails at the
        // first getter.
        final GuessLikeModel model = data.getGuessLikeModel();
        Glide.with(getContext())
                .load(model.getBook_url())
                .asBitmap()
                .into(bookImage);
        book_name.setText(model.getBook_name());
        // The view named tags receives the author, the same text that author_line gets below.
        tags.setText(model.getAuthor());

        description.setText(model.getDescription());
        // Visibility is set on both branches because holders are reused; INVISIBLE keeps the chip
        // area's space.
        if(TextUtils.isEmpty(model.getTags())){
            tagFlowLayout.setVisibility(View.INVISIBLE);
        }else {
            tagFlowLayout.setVisibility(View.VISIBLE);
            List<String> tags = new ArrayList<>();
            // The whole tag string becomes a single chip and is not split.
            tags.add(model.getTags());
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



        author_line.setText(model.getAuthor());
        // Utils.toNumber formats the word count, and the Chinese character for words is appended.
        words.setText(Utils.toNumber(model.getWords())+"字");
        // Status 0 reads as still serializing; any other value, for example 1 or 2, reads as
        // completed.
        book_status.setText(model.getBook_status()==0?"连载中":"已完结");

        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w(TAG,"DDDDD");
                // Concatenating with an empty string turns the id into the String the detail
                // screen takes, for example 1024 becomes "1024".
                BookDetailActivity.startActivity(getContext(),model.getBook_id()+"");
            }
        });
    }
}
