/*
 * Builds one row for a scrolling marquee from a PiaoFuModel: a layout with the user's round avatar
 * and a line of text. The text says that user has collected the given amount of gold coins and has
 * withdrawn it. The marquee library calls generateMarqueeItemView once for each data item, and
 * this class inflates a new view on every call.
 */
package com.brireren.lotuspond.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.model.PiaoFuModel;

public class ComplexViewMF extends MarqueeFactory<RelativeLayout, PiaoFuModel> {
    private LayoutInflater inflater;
    private Context mContext;
    public ComplexViewMF(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RelativeLayout generateMarqueeItemView(PiaoFuModel data) {
        // Inflating with a null parent means the root layout params of complex_view are not
        // applied until the marquee adds the view.
        RelativeLayout mView = (RelativeLayout) inflater.inflate(R.layout.complex_view, null);

        TextView textView = mView.findViewById(R.id.info);
        textView.setText(data.getUser_nick()+ "已成功领取" + data.getUser_gold() + "金币了!还成功提现了。");
        ImageView avater = mView.findViewById(R.id.avater);
        // Loading is skipped when mContext is null; a failed load shows the default portrait.
        ImageLoader.circle(mContext, data.getUser_head(), new Utils.CircleTransform(mContext), avater);
        return mView;
    }


}
