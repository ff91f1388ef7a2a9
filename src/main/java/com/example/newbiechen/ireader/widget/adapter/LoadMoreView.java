/*
 * WholeAdapter creates and binds this row as its last item, and the state set by setLoadMoreStatus
 * decides what each bind shows. In TYPE_LOAD_MORE a bind asks the listener once. mLoading holds
 * that request until the adapter reports the next page through setLoadMoreStatus, so rebinding the
 * footer while a page loads does not ask again.
 */
package com.example.newbiechen.ireader.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Footer row of a WholeAdapter. While more may come, binding it asks the listener for the next
 * page once; an empty page turns it into "no more".
 */
public class LoadMoreView implements WholeAdapter.ItemView {
    public static final int TYPE_HIDE = 0;
    public static final int TYPE_LOAD_MORE = 1;
    public static final int TYPE_NO_MORE = 2;

    private final Context mContext;
    private int mStatus = TYPE_HIDE;
    /**
     * Cleared only by setLoadMoreStatus; if no page ever arrives, the footer keeps showing the
     * loading text without asking again.
     */
    private boolean mLoading = false;
    private OnLoadMoreListener mListener;

    public LoadMoreView(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        TextView view = new TextView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12dp in px: density 3.0 gives 36px of padding.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        return view;
    }

    @Override
    public void onBindView(View view) {
        TextView textView = (TextView) view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A hidden footer stays in the list with height 0, so the adapter's row count is the same
        // in every state.
        params.height = mStatus == TYPE_HIDE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        switch (mStatus) {
            case TYPE_LOAD_MORE:
                textView.setText("正在加载...");
                if (!mLoading && mListener != null) {
                    mLoading = true;
                    // Not from inside the bind: the listener may change the adapter at once.
                    view.post(() -> mListener.onLoadMore());
                }
                break;
            case TYPE_NO_MORE:
                textView.setText("没有更多了");
                break;
            default:
                textView.setText("");
                break;
        }
    }

    public void setLoadMoreStatus(int status) {
        mStatus = status;
        // Re-arms the request for the next bind.
        mLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
