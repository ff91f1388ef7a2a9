/*
 * Shows the invited friends in a ListView backed by a UserFriendAdapter, with the loading overlay
 * shown first. When scrolling stops on the last row, the uid of that row becomes the adapter's
 * cursor and the next page is requested while the adapter still reports loading.
 */
package com.brireren.lotuspond.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.UserFriendAdapter;
import com.brireren.lotuspond.widget.AppLoading;

import org.json.JSONException;

/**
 * "我的好友" tab: the friends the user invited, paged by the uid of the last row shown.
 */
public class FriendFragment extends Fragment {

    private static final String TAG = "FriendFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        ListView listview = view.findViewById(R.id.listview);
        // The adapter closes the loading overlay when its first answer arrives.
        AppLoading.show(getActivity());
        final UserFriendAdapter adapter = new UserFriendAdapter(getActivity(), view.findViewById(R.id.empty));
        listview.setAdapter(adapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // There is no row count check. With an empty list both sides are -1, so the lookup
                // below throws, is caught and leaves uid unchanged.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    try {
                        // uid is moved to the last row even when no further load follows.
                        adapter.uid = adapter.list.getJSONObject(view.getLastVisiblePosition()).getString("uid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // upData runs only while loading is true, so no request is sent once the
                    // adapter turns it off.
                    if (adapter.loading) adapter.upData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return view;
    }
}
