/*
 * Shows a full-screen gallery of two fixed images in an XBanner. initView wires the close control,
 * then initdata binds the image list, loads each page's URL with Glide and keeps a "current/total"
 * page counter in step with the selected page.
 */
package com.brireren.lotuspond.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.model.BannerModel;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class TuJiActivity extends BaseActivity {

    private XBanner tuji_banner;
    private TextView numPage;
    private View shanchu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tu_ji);
        handleStatusbar();
        // initView must run first, because initdata uses tuji_banner and numPage.
        initView();
        initdata();
    }

    private void initdata() {
        // The counter's total always follows this list's size.
        List<BannerModel> list = new ArrayList<>();
        list.add(new BannerModel("https://d301.paixin.com/thumbs/4021867/59715063/staff_1024.jpg?imageView2/2/interlace/1/w/699/h/375"));
        list.add(new BannerModel("https://d301.paixin.com/thumbs/2124221/461268844/staff_1024.jpg?imageView2/2/interlace/1/w/550/h/375"));

        tuji_banner.setBannerData(R.layout.tuji_banner_layout, list);
        // Runs for each page view inflated from tuji_banner_layout, which must contain tuji_iv.
        tuji_banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = view.findViewById(R.id.tuji_iv);
                BannerModel banner1 = (BannerModel) model;
                Glide.with(TuJiActivity.this)
                        .load(banner1.getXBannerUrl())
                        .into(imageView);
            }
        });
        tuji_banner.setPageTransformer(Transformer.Default);
        tuji_banner.setBannerCurrentItem(0);

        // Set directly for the first page; with two images it reads "1/2".
        numPage.setText("1/" + list.size());
        tuji_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so selecting position 1 shows "2/2".
                numPage.setText((position + 1) + "/" + (list == null ? 0 : list.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initView() {
        tuji_banner = findViewById(R.id.tuji_banner);
        numPage = findViewById(R.id.numPage);
        shanchu = findViewById(R.id.shanchu);

       shanchu.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The close control behaves the same as the system back action.
               onBackPressed();
           }
       });
    }
}
