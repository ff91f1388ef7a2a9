/*
 * Lists SdBookBean entries. Each row shows the cover through ImageLoader, plus the name, author
 * and description, and a button labelled with the bean's typeinfo. Tapping the button or the whole
 * row runs the same check. A typeid of "1" starts trial reading in ReadActivity with the book id,
 * sort id, sdtoken and the sdmiao value as an int. Any other typeid shows the bean's typemsg in a
 * toast.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.SdBookBean;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.ImageLoader;

public class SdBookListAdapter extends BaseListAdapter<SdBookBean> {
    private static final String TAG = "SdBookListAdapter";

    @Override
    protected IViewHolder<SdBookBean> createViewHolder(int viewType) {
        return new SdBookHolder();
    }


    /**
     * Looks up its views once in initView, and onBind fills them again for each bean.
     */
    private static class SdBookHolder extends ViewHolderImpl<SdBookBean> {
        private ImageView mIvPortrait;
        private TextView mTvTitle;
        private TextView mTvAuthor;
        private TextView mTvBrief;
        private TextView readButton;
        private View root_view;
        @Override
        protected int getItemLayoutId() {
            return R.layout.item_book_brief;
        }

        @Override
        public void initView() {
            mIvPortrait = findById(R.id.book_brief_iv_portrait);
            mTvTitle = findById(R.id.book_brief_tv_title);
            mTvAuthor = findById(R.id.book_brief_tv_author);
            mTvBrief = findById(R.id.book_brief_tv_brief);
            readButton = findById(R.id.readButton);
            root_view = findById(R.id.root_view);
        }

        @Override
        public void onBind(SdBookBean data, int pos) {
            ImageLoader.showImage(getContext() ,data.getTitlepic() ,mIvPortrait);
            mTvTitle.setText(data.getBookName());
            mTvAuthor.setText(data.getAuthor());
            mTvBrief.setText(data.getDescription());
            readButton.setText(data.getTypeinfo());
            // The listener is replaced on each bind so that it captures the current bean.
            readButton.setOnClickListener(v -> {
                Log.w(TAG, "onBind: 1111      "+data.getTypeid() );
                if(data.getTypeid().equals("1")){
                    int sdtime = 0;
                    // sdmiao text that does not parse as an int, null included, falls back to 0
                    // and the launch still happens. For example, "30" gives 30 and "abc" gives 0.
                    try {
                        sdtime = Integer.parseInt(data.getSdmiao());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ReadActivity.startActivityTrialReading(getContext(), data.getBookId(),  data.getSortId(), data.getSdtoken(),sdtime);
                }else{
                    ToastUtils.show(data.getTypemsg());
                }
            });
            // Repeats the read button's handling, so a tap anywhere on the row behaves the same
            // way.
            root_view.setOnClickListener(v -> {
                Log.w(TAG, "onBind: 2222  "+data.getTypeid() );
                if(data.getTypeid().equals("1")){
                    int sdtime = 0;
                    try {
                        sdtime = Integer.parseInt(data.getSdmiao());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ReadActivity.startActivityTrialReading(getContext(), data.getBookId(),  data.getSortId(), data.getSdtoken(),sdtime);
                }else{
                    ToastUtils.show(data.getTypemsg());
                }
            });

        }
    }

}
