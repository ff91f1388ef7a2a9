/*
 * Shows a dialog pinned to the bottom of the screen at full display size, with agree and disagree
 * buttons that forward each tap to a YinSiDialogClick callback. setContent turns every occurrence
 * of the bracketed titles 《隐私政策》 and 《用户服务协议》 in the given text into colored links without
 * underlines that open WebActivity with a title and page extras. onCreate sets the layout, wires
 * the buttons and sizes the window through init. The buttons never dismiss the dialog themselves,
 * so closing it is up to the callback.
 */
package com.example.newbiechen.ireader.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brireren.dubu.R;
import com.brireren.lotuspond.activity.WebActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YinSiDialog extends Dialog {
    private static final String TAG = "YinSiDialog";
    /**
     * Kept so the span callbacks can start WebActivity and read colors.
     */
    private Context mContext;

    private YinSiDialogClick yinSiDialogClick;

    /**
     * Read at click time, so it can be set before or after the dialog is shown; with none set,
     * both buttons do nothing.
     */
    public void setYinSiDialogClick(YinSiDialogClick yinSiDialogClick) {
        this.yinSiDialogClick = yinSiDialogClick;
    }

    public YinSiDialog(@NonNull Context contex) {
        super(contex , R.style.DialogActivity2);
        this.mContext = contex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yi_si_layout);

        findViewById(R.id.no_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yinSiDialogClick != null){
                    yinSiDialogClick.noAgreeClick();
                }
            }
        });
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yinSiDialogClick != null){
                    yinSiDialogClick.agreeClick();
                }
            }
        });

        init();
    }

    public void setContent(String content){
        // If the view is not found, for example before onCreate has set the layout, the spans are
        // still built but nothing is displayed.
        TextView contentTv = findViewById(cn.jzvd.R.id.content);
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // The pattern is a fixed literal and each find resumes after the previous match, so every
        // occurrence gets linked.
        Pattern privacyPattern = Pattern.compile("《隐私政策》");
        Matcher privacyMatcher = privacyPattern.matcher(ssb);
        while (privacyMatcher.find()) {
            linkPrivacyPolicy(ssb, privacyMatcher);
        }

        // Adding spans leaves the text unchanged, so the second matcher over the same builder sees
        // the original offsets.
        Pattern agreementPattern = Pattern.compile("《用户服务协议》");
        Matcher agreementMatcher = agreementPattern.matcher(ssb);
        while (agreementMatcher.find()) {
            linkUserAgreement(ssb, agreementMatcher);
        }

        if (contentTv!=null) {
            contentTv.setText(ssb);
            // LinkMovementMethod is what routes taps on the ClickableSpans to their onClick.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Marks one matched range with a color span for its look and a ClickableSpan that starts
     * WebActivity with title and url extras.
     */
    private void linkPrivacyPolicy(SpannableStringBuilder ssb, Matcher matcher) {
        int start = matcher.start();
        int end = matcher.end();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.w(TAG, "onClick: 1111");
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url","https://reader.example/html/ys.html?t=20210927");
                mContext.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline; the color comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.tab_select_color)),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // With EXCLUSIVE_INCLUSIVE, text inserted right at the end of the match would join the
        // clickable range, while the color span would not grow.
        ssb.setSpan(clickableSpan,
                start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );
    }

    /**
     * Works like linkPrivacyPolicy, but for the user agreement title and its page.
     */
    private void linkUserAgreement(SpannableStringBuilder ssb, Matcher matcher) {
        int start = matcher.start();
        int end = matcher.end();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title","用户服务协议");
                intent.putExtra("url","https://reader.example/html/yhxy.html?t=20210927");
                mContext.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.tab_select_color)),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        ssb.setSpan(clickableSpan,
                start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );
    }

    private void init() {
        Window window = this.getWindow();
        //获取当前Activity所在的窗体
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // A dimAmount of 0.1 only lightly darkens what lies behind the dialog, the height and
        // width take the full display size in pixels, and BOTTOM gravity anchors the window to the
        // bottom edge.
        WindowManager.LayoutParams p = window.getAttributes();
        //获取对话框当前的参数值
        p.dimAmount = 0.1f;
        //窗口的背景
        p.height = dm.heightPixels*1;
        //设置高度
        p.width = dm.widthPixels*1;
        //设置宽度
        //将属性设置给窗体
        window.setAttributes(p);
        //设置对话框所在的位置
        window.setGravity(Gravity.BOTTOM);
        // Keeps the soft keyboard hidden while the dialog is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    public interface YinSiDialogClick{
        void agreeClick();
        void noAgreeClick();
    }
}
