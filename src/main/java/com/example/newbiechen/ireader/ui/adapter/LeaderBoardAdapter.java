/*
 * Shows leaderboard cards, each holding a nested vertical RecyclerView of books. The sex string
 * given to the adapter is handed to every LeaderBoardHolder and is later passed to
 * BookListActivity. Each holder builds its inner adapter once. On every bind it refills that
 * adapter from the board's list, picks an icon from the type id and replaces both click listeners.
 * Tapping the card opens the whole board, and tapping an inner row opens that book's detail page.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.LeaderBoardBean;
import com.example.newbiechen.ireader.presenter.contract.BookListContract;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.activity.BookListActivity;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;

public class LeaderBoardAdapter extends BaseListAdapter<LeaderBoardBean> {
    /**
     * Kept only to pass into each holder that createViewHolder makes.
     */
    private String sex;

    public LeaderBoardAdapter(String sex) {
        this.sex = sex;
    }

    @Override
    protected IViewHolder<LeaderBoardBean> createViewHolder(int viewType) {
        return new LeaderBoardHolder(sex);
    }


    public static class LeaderBoardHolder extends ViewHolderImpl<LeaderBoardBean> {
        private LinearLayout itemLayout;
        private TextView boardNameText;
        private ImageView typeImage;
        private RecyclerView recyclerView;
        private BookHomeTextListAdaper adaper;
        private String sex;

        public LeaderBoardHolder(String sex) {
            this.sex = sex;
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_leader_board_list;
        }

        @Override
        public void initView() {
            itemLayout = findById(R.id.itemLayout);
            boardNameText = findById(R.id.boardNameText);
            typeImage = findById(R.id.typeImage);
            recyclerView = findById(R.id.recyclerView);
            // The inner adapter and layout manager are attached once per holder. onBind only swaps
            // the items, so the nested list is not rebuilt on each bind.
            adaper = new BookHomeTextListAdaper();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adaper);
        }

        @Override
        public void onBind(LeaderBoardBean data, int pos) {
            boardNameText.setText(data.getTypename());
            adaper.refreshItems(data.getList());
            typeImage.setImageResource(getTypeImage(data.getTypeid()));
            // Both listeners are set again on every bind, so a reused holder's clicks refer to the
            // board now shown rather than an earlier one.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookListActivity.startActivity(getContext(), BookListContract.ModuleType.LEADER_BOARD, sex, data.getTypeid(), data.getTypename());
                }
            });
            adaper.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the same list given to refreshItems above. Each element is
                    // cast to BookListBean to read its book id.
                    BookDetailActivity.startActivity(getContext(), ((BookListBean) data.getList().get(position)).getBookId());
                }
            });
        }

        /**
         * Maps a board type id to its icon: "1" hot, "2" rcmd, "3" new, "4" changx, "5" renqi. Any
         * other id yields 0, which onBind passes to setImageResource as is.
         */
        private int getTypeImage(String typeId) {
            int image = 0;
            switch (typeId) {
                case "1":
                    image = R.mipmap.ic_phb_hot;
                    break;
                case "2":
                    image = R.mipmap.ic_phb_rcmd;
                    break;
                case "3":
                    image = R.mipmap.ic_phb_new;
                    break;
                case "4":
                    image = R.mipmap.ic_phb_changx;
                    break;
                case "5":
                    image = R.mipmap.ic_phb_renqi;
                    break;
                default:
                    image = 0;
                    break;

            }
            return image;
        }
    }


}
