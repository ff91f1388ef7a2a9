package com.brireren.lotuspond.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Pager of MyMoneyActivity: the same gold (page 0) and cash (page 1) record pages as the wallet's.
 */
public class MyMoneyListAdapter extends UserWalletAdapter {

    public MyMoneyListAdapter(Context mContext, ArrayList<String> listName) {
        super(mContext, listName);
    }
}
