/*
 * Builds marquee rows like ComplexViewMF, but from the complex_view2 layout. The text is the
 * model's info string as given, and the avatar comes from the taobao_user_head field instead of
 * user_head. Each call inflates a new RelativeLayout and starts an asynchronous, circle-cropped
 * image load into it.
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

public class ComplexViewMF2 extends MarqueeFactory<RelativeLayout, PiaoFuModel> {
    private LayoutInflater inflater;
    private Context mContext;
    public ComplexViewMF2(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RelativeLayout generateMarqueeItemView(PiaoFuModel data) {
        RelativeLayout mView = (RelativeLayout) inflater.inflate(R.layout.complex_view2, null);

        TextView textView = mView.findViewById(R.id.info);
        // The text is shown without any change, so a null info leaves the text view empty.
        textView.setText(data.getInfo());
        ImageView avater = mView.findViewById(R.id.avater);
        ImageLoader.circle(mContext, data.getTaobao_user_head(), new Utils.CircleTransform(mContext), avater);
        return mView;
    }


}
