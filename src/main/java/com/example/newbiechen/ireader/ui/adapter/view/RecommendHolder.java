/*
 * Renders one recommendation entry on the home list: a title, a description, an optional wide
 * cover image and an optional nested list of books. The nested list's manager, adapter and click
 * handling are set up once in initView and only refilled in onBind, so rebinding reuses them.
 * Tapping a nested row opens the detail screen for that row's book id. onBind chooses which
 * layouts show from whether the entry has nested books and from its type id.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.newbiechen.ireader.model.bean.RecommendBean;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.adapter.HomeTujiAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.ImageLoader;

public class RecommendHolder extends ViewHolderImpl<RecommendBean> {
    private final static String TAG="CollBookView";

    private ImageView coverImage;
    private TextView titleText;
    private TextView descriptionText;

    private TextView timeText;
    private TextView innerTitleText;
    private RecyclerView recyclerView;
    private HomeTujiAdapter tujiAdapter;
    private LinearLayout firstRichLayout;
    private RelativeLayout imageLayout;

    @Override
    public void initView() {
        coverImage=findById(R.id.coverImage);
        titleText=findById(R.id.titleText);
        descriptionText=findById(R.id.descriptionText);
        timeText=findById(R.id.timeText);
        innerTitleText=findById(R.id.innerTitleText);
        recyclerView=findById(R.id.recyclerView);
        // The nested list is configured here rather than in onBind, so one manager and one adapter
        // serve every item this holder shows.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        firstRichLayout=findById(R.id.firstRichLayout);
        tujiAdapter=new HomeTujiAdapter();
        recyclerView.setAdapter(tujiAdapter);
        tujiAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int pos) {
                // The row is looked up through the adapter at click time, so it follows the items
                // from the most recent refreshItems call.
                BookDetailActivity.startActivity(getContext(),tujiAdapter.getItem(pos).getBookId());
            }
        });
        imageLayout=findById(R.id.imageLayout);
    }

    @Override
    public void onBind(RecommendBean value,int pos) {
        titleText.setText(value.getTitle());
        innerTitleText.setText(value.getTitle());
        descriptionText.setText(value.getDescription());
        // With, say, three nested books, the inner title shows and the rich layout is hidden; a
        // null or empty list shows the rich layout instead.
        if (value.getTuji()!=null&&value.getTuji().size()>0){
            innerTitleText.setVisibility(View.VISIBLE);
            firstRichLayout.setVisibility(View.GONE);
        }else{
            firstRichLayout.setVisibility(View.VISIBLE);
            innerTitleText.setVisibility(View.GONE);
        }
        tujiAdapter.refreshItems(value.getTuji());
        // Type id 1 hides the whole image area and skips loading; any other value shows the area
        // and loads the title picture as a wide image.
        if (value.getTypeid()==1){
            imageLayout.setVisibility(View.GONE);
        }else{
            imageLayout.setVisibility(View.VISIBLE);
            ImageLoader.showWiderImage(getContext(), value.getTitlepic(), coverImage);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_list;
    }
}
