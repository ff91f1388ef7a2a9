package com.example.newbiechen.ireader.model.local;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brireren.lotuspond.http.MyApplication;
import com.example.newbiechen.ireader.model.bean.BookChapterBean;
import com.example.newbiechen.ireader.model.bean.ChapterInfoBean;
import com.example.newbiechen.ireader.model.bean.HistorySeeModel;
import com.example.newbiechen.ireader.model.gen.DaoMaster;
import com.example.newbiechen.ireader.model.gen.DaoSession;
import com.example.newbiechen.ireader.model.gen.HistorySeeModelDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * What the reader keeps on the device: the local reading history (greenDAO, table
 * HISTORY_SEE_MODEL), the chapter texts it has loaded (files under the cache directory), the price
 * information of the chapters loaded in this process, and the chapter lists of shelved books (files
 * under the files directory).
 */
public class BookRepository {
    private static final String TAG = "BookRepository";
    private static final String DB_NAME = "IReader_DB";
    private static final String CACHE_DIR = "book_cache";
    private static final String SHELF_DIR = "book_shelf";
    private static final String SUFFIX_NB = ".nb";
    private static final String SUFFIX_JSON = ".json";

    private static volatile BookRepository sInstance;

    private Context mContext;
    private DaoSession mDaoSession;
    private final Map<String, ChapterInfoBean.SimpleChapterInfo> mChapterInfos = new ConcurrentHashMap<>();
    // The book each chapter list loaded from the server belongs to (BookChapterBean has no book id).
    private final Map<List<BookChapterBean>, String> mChapterOwners = Collections.synchronizedMap(new WeakHashMap<>());
    private final Gson mGson = new Gson();

    private BookRepository() {
    }

    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * The session on the current application's database, opened on first use, and again when the
     * application has been created anew.
     */
    private synchronized DaoSession session() {
        Context context = MyApplication.getContext();
        if (mDaoSession == null || context != mContext) {
            if (mDaoSession != null) {
                mDaoSession.getDatabase().close();
            }
            mContext = context;
            mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, DB_NAME).getWritableDb()).newSession();
            mChapterInfos.clear();
        }
        return mDaoSession;
    }

    private HistorySeeModelDao historyDao() {
        return session().getHistorySeeModelDao();
    }

    /****************************** local history ******************************/

    /**
     * Newest first.
     */
    public List<HistorySeeModel> getHistorySeeBooks() {
        return historyDao().queryBuilder()
                .orderDesc(HistorySeeModelDao.Properties.Book_create_time)
                .list();
    }

    public HistorySeeModel getHistorySee(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        return historyDao().load(bookId);
    }

    /**
     * Inserts or replaces the entry of the book.
     */
    public void saveHistorySee(HistorySeeModel historySeeModel) {
        historyDao().insertOrReplace(historySeeModel);
    }

    public void deleteHistorySee() {
        historyDao().deleteAll();
    }

    /****************************** chapter texts ******************************/

    private File chapterFile(String bookId, String chapterId) {
        File dir = new File(new File(MyApplication.getContext().getCacheDir(), CACHE_DIR), String.valueOf(bookId));
        return new File(dir, chapterId + SUFFIX_NB);
    }

    /**
     * Keeps a loaded chapter: its text (a locked chapter comes with none) and its price
     * information.
     */
    public void saveChapterInfo(String bookId, String chapterId, ChapterInfoBean chapterInfo) {
        session();
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        mChapterInfos.put(chapterId, new ChapterInfoBean.SimpleChapterInfo(chapterInfo));
        File file = chapterFile(bookId, chapterId);
        if (TextUtils.isEmpty(chapterInfo.getContent())) {
            file.delete();
            return;
        }
        try {
            writeText(file, chapterInfo.getContent());
        } catch (IOException e) {
            Log.w(TAG, "saveChapterInfo: " + e);
        }
    }

    /**
     * Whether the chapter has been loaded: its text is cached, or it was loaded locked in this
     * process.
     */
    public boolean hasChapter(String bookId, String chapterId) {
        session();
        if (TextUtils.isEmpty(chapterId)) {
            return false;
        }
        return mChapterInfos.containsKey(chapterId) || chapterFile(bookId, chapterId).exists();
    }

    /**
     * The cached text, "" when there is none.
     */
    public String getChapterContent(String bookId, String chapterId) {
        File file = chapterFile(bookId, chapterId);
        if (!file.exists()) {
            return "";
        }
        try {
            return readText(file);
        } catch (IOException e) {
            Log.w(TAG, "getChapterContent: " + e);
            return "";
        }
    }

    /**
     * Price information of a chapter loaded in this process; null for any other.
     */
    public ChapterInfoBean.SimpleChapterInfo getSimpleChapterInfo(String chapteId) {
        session();
        if (chapteId == null) {
            return null;
        }
        return mChapterInfos.get(chapteId);
    }

    /****************************** shelved books ******************************/

    private File shelfFile(String bookId) {
        return new File(new File(MyApplication.getContext().getFilesDir(), SHELF_DIR), bookId + SUFFIX_JSON);
    }

    /**
     * Records which book a chapter list loaded from the server belongs to, for
     * saveBookChaptersWithAsync.
     */
    public void setBookOfChapters(String bookId, List<BookChapterBean> chapters) {
        if (bookId != null && chapters != null) {
            mChapterOwners.put(chapters, bookId);
        }
    }

    /**
     * The stored chapter list of the book; empty when none is stored.
     */
    public Single<List<BookChapterBean>> getBookChaptersInRx(String bookId) {
        return Single.fromCallable(() -> {
            File file = shelfFile(bookId);
            if (!file.exists()) {
                return new ArrayList<BookChapterBean>();
            }
            String json = readText(file);
            List<BookChapterBean> chapters = mGson.fromJson(json, new TypeToken<List<BookChapterBean>>() {
            }.getType());
            return chapters == null ? new ArrayList<BookChapterBean>() : chapters;
        });
    }

    /**
     * Stores, in the background, a chapter list the reader got from the server.
     */
    public void saveBookChaptersWithAsync(List<BookChapterBean> chapters) {
        String bookId = chapters == null ? null : mChapterOwners.get(chapters);
        if (bookId == null) {
            Log.w(TAG, "saveBookChaptersWithAsync: chapters of unknown book");
            return;
        }
        String json = mGson.toJson(chapters);
        File file = shelfFile(bookId);
        Schedulers.io().scheduleDirect(() -> {
            try {
                writeText(file, json);
            } catch (IOException e) {
                Log.w(TAG, "saveBookChaptersWithAsync: " + e);
            }
        });
    }

    /**
     * Removes the stored copy of the book: chapter list, cached texts and price information.
     */
    public void deleteBook(String bookId) {
        session();
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        shelfFile(bookId).delete();
        File dir = chapterFile(bookId, "").getParentFile();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
        Iterator<ChapterInfoBean.SimpleChapterInfo> it = mChapterInfos.values().iterator();
        while (it.hasNext()) {
            if (bookId.equals(it.next().getBookId())) {
                it.remove();
            }
        }
    }

    private static void writeText(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
