package com.example.newbiechen.ireader.ui.adapter.view;

import com.example.newbiechen.ireader.model.bean.DownloadTaskBean;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;

/**
 * Row of DownLoadAdapter. A download task carries no fields to show, so the row has nothing to
 * bind.
 */
public class DownloadHolder extends ViewHolderImpl<DownloadTaskBean> {

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_download;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onBind(DownloadTaskBean data, int pos) {
    }
}
