/*
 * Builds the cursor loader for a loader id; ALL_BOOK_FILE is the only id with a case, and it
 * yields a LocalFileLoader.
 */
package com.example.newbiechen.ireader.utils.media;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.CursorLoader;

public class LoaderCreator {

    //文件
    public static final int ALL_BOOK_FILE = 1;

    public static CursorLoader create(Context context, int id, Bundle args) {
        CursorLoader loader = null;
        switch (id) {
            case ALL_BOOK_FILE:
                loader = new LocalFileLoader(context);
                break;
        }

        // Any id without a case leaves loader null, so callers get an exception instead of a null
        // loader.
        if (loader == null)
            throw new IllegalArgumentException("The id of Loader is invalid!");

        return loader;
    }
}
