/*
 * A CursorLoader on the external MediaStore files table that returns the id, path, display name,
 * size and modification time of every row whose path ends in .txt, newest change first; the loader
 * framework runs the query off the main thread.
 */
package com.example.newbiechen.ireader.utils.media;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Finds the text files (.txt) in the device's shared storage through the media store, newest
 * first.
 */
public class LocalFileLoader extends CursorLoader {
    private static final String[] FILE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED
    };
    private static final String SELECTION = MediaStore.Files.FileColumns.DATA + " LIKE ?";
    /**
     * In LIKE, % matches any prefix; passed as an argument, the pattern stays out of the SQL text.
     */
    private static final String[] SELECTION_ARGS = {"%.txt"};

    public LocalFileLoader(Context context) {
        super(context, MediaStore.Files.getContentUri("external"), FILE_PROJECTION, SELECTION, SELECTION_ARGS,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
    }
}
