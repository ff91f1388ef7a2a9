/*
 * Lists recharge options and tracks one selected row. setSelected stores a new index and calls
 * notifyDataSetChanged, so every row is bound again. onBindViewHolder first lets the base class
 * bind the data, then styles the row by comparing its position with the selected index.
 * refreshItems preselects a row according to the CheckType given at construction, before the list
 * reaches the base adapter.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.newbiechen.ireader.model.bean.RechargeTypeBean;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.BaseViewHolder;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.example.newbiechen.ireader.widget.RechargeDialog;
import com.brireren.dubu.R;

import java.util.List;

public class RechargeTypeAdapter extends BaseListAdapter<RechargeTypeBean> {
    /**
     * Starts at 0, so the first row is highlighted by default. It keeps its old value when
     * refreshItems finds no matching option.
     */
    private int selected = 0;

    /**
     * Chooses whether refreshItems preselects options flagged hot or options flagged VIP. Any
     * other value preselects nothing.
     */
    private RechargeDialog.CheckType checkType;

    public RechargeTypeAdapter(RechargeDialog.CheckType checkType) {
        this.checkType = checkType;
    }

    @Override
    protected IViewHolder<RechargeTypeBean> createViewHolder(int viewType) {
        return new RechargeTypeHolder();
    }

    public void setSelected(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // These casts rely on createViewHolder returning only RechargeTypeHolder, which
        // BaseViewHolder exposes through its holder field.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        RechargeTypeHolder rechargeTypeHolder = ((RechargeTypeHolder) baseViewHolder.holder);

        // Styling runs after the data bind. Both branches set colors, so a row bound again never
        // keeps a stale highlight.
        if (position == selected) {
            rechargeTypeHolder.setSelected(true);
        } else {
            rechargeTypeHolder.setSelected(false);
        }
    }

    @Override
    public void refreshItems(List<RechargeTypeBean> list) {
        // Every option is scanned, and when several match, the last one wins. For example, with
        // HOT and isHot "1" at indexes 1 and 3, selected ends at 3. A null list skips the scan.
        for (int i = 0; list != null && i < list.size(); i++) {
            RechargeTypeBean bean = list.get(i);
            if (checkType == RechargeDialog.CheckType.HOT && "1".equals(bean.getIsHot())) {
                setSelected(i);
            }
            if (checkType == RechargeDialog.CheckType.VIP && "1".equals(bean.getIsVip())) {
                setSelected(i);
            }
        }
        super.refreshItems(list);
    }

    public static class RechargeTypeHolder extends ViewHolderImpl<RechargeTypeBean> {
        RelativeLayout bgLayout;
        TextView salesText, bookCurrencyText, givingText;
        ImageView firstPayImage;
        View dividerView;

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_recharge_type_list;
        }

        @Override
        public void initView() {
            bgLayout = findById(R.id.bgLayout);
            firstPayImage = findById(R.id.firstPayImage);
            salesText = findById(R.id.salesText);
            bookCurrencyText = findById(R.id.bookCurrencyText);
            givingText = findById(R.id.givingText);
            dividerView = findById(R.id.divider_line);
        }

        @Override
        public void onBind(RechargeTypeBean data, int pos) {
            salesText.setText(data.getPrice() + "元");
            // VIP options show a fixed label in place of the yuedubi amount.
            if ("1".equals(data.getIsVip())) {
                bookCurrencyText.setText("年卡VIP");
            } else {
                bookCurrencyText.setText(data.getYuedubi() + "书币");
            }

            // giving is read as a number. For example, "10" shows the bonus line containing 10,
            // while "0" hides the line.
            if (Double.parseDouble(data.getGiving()) > 0) {
                givingText.setText("（多送" + data.getGiving() + "书币）");
                givingText.setVisibility(View.VISIBLE);
            } else {
                givingText.setVisibility(View.GONE);
            }

            // The first-pay badge appears only on the option whose id is "1".
            if ("1".equals(data.getId())) {
                firstPayImage.setVisibility(View.VISIBLE);
            } else {
                firstPayImage.setVisibility(View.GONE);
            }
        }

        /**
         * A selected row gets the checked background and orange price, bonus and divider. An
         * unselected row gets the unchecked background, the default text color and the
         * narrow-divider color.
         */
        public void setSelected(boolean isSlectec) {
            if (isSlectec) {
                bgLayout.setBackgroundResource(R.drawable.bg_recharge_type_checked);
                int color = getContext().getResources().getColor(R.color.orange);
                salesText.setTextColor(color);
                givingText.setTextColor(color);
                dividerView.setBackgroundColor(color);
            } else {
                bgLayout.setBackgroundResource(R.drawable.bg_recharge_tpye_unchecked);
                int color = getContext().getResources().getColor(R.color.nb_text_default);
                salesText.setTextColor(color);
                givingText.setTextColor(color);
                dividerView.setBackgroundColor(getContext().getResources().getColor(R.color.nb_divider_narrow));
            }

        }
    }

}
