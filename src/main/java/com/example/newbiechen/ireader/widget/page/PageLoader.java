/*
 * Drives the reading view: the reader calls refreshChapterList once the book's chapters are known
 * and then moves with the skip methods, while PageView calls prepareDisplay with its size, draw
 * for every frame, and prev or next on a turn. Each chapter move sets mCurChapterPos and goes
 * through parseCurChapter. That method either requests uncached text from the listener and shows a
 * loading state, or lays the cached text out into TxtPages and reports the chapter, page count and
 * page. mStatus, mCurPageList and mCurPage together form the shown state, and hasPages() guards
 * the turning and drawing code that reads them. After closeBook the loader stays closed.
 */
package com.example.newbiechen.ireader.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.example.newbiechen.ireader.model.bean.BookChapterBean;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.bean.HistorySeeModel;
import com.example.newbiechen.ireader.model.local.BookRepository;
import com.example.newbiechen.ireader.model.local.ReadSettingManager;
import com.example.newbiechen.ireader.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lays a book's chapters out in pages for the size of its PageView and the reading settings, and
 * keeps the position (chapter, page). Chapter text comes from BookRepository's cache; a chapter not
 * in it is asked for through OnPageChangeListener.requestChapters and opened by openChapter() once
 * it has arrived. The first time the chapter of the book's local history record is shown, it opens
 * at the recorded page.
 */
public class PageLoader {
    private static final String TAG = "PageLoader";

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_EMPTY = 4;
    public static final int STATUS_CATEGORY_EMPTY = 5;

    private static final int MARGIN_WIDTH_DP = 15;
    private static final int MARGIN_HEIGHT_DP = 28;
    private static final int TIP_SIZE_SP = 12;
    private static final int TITLE_EXTRA_SP = 4;
    /**
     * Marker in mPendingPagePos for the chapter's last page, turned into an index once the page
     * count is known; prev() uses it to step back into the previous chapter.
     */
    private static final int LAST_PAGE = -1;

    private static final int DAY_TEXT_COLOR = 0xFF3A3A3A;
    private static final int DAY_BG_COLOR = 0xFFF5EFDF;
    private static final int NIGHT_TEXT_COLOR = 0xFF8A8A8A;
    private static final int NIGHT_BG_COLOR = 0xFF1E1E1E;

    private final PageView mPageView;
    private final Context mContext;
    private final CollBookBean mCollBook;
    private final ReadSettingManager mSettingManager;
    private List<TxtChapter> mChapterList = new ArrayList<>();
    private OnPageChangeListener mPageChangeListener;

    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * The display minus a margin on each side; loadPages fits lines into this box, so
     * prepareDisplay must set it before any layout.
     */
    private int mVisibleWidth;
    private int mVisibleHeight;
    private final int mMarginWidth;
    private final int mMarginHeight;
    private int mTextSize;
    private int mTitleSize;
    private int mTextInterval;
    private int mTitleInterval;
    /**
     * Gap added after a paragraph's last line; the interval fields hold the gap after other lines.
     */
    private int mTextPara;
    private int mTitlePara;
    private int mBgColor;

    private int mStatus = STATUS_LOADING;
    /**
     * Set once refreshChapterList has run; isChapterOpen lets prepareDisplay lay an opened chapter
     * out again, and isClose is set for good by closeBook.
     */
    private boolean isChapterListPrepare;
    private boolean isChapterOpen;
    private boolean isClose;

    private int mCurChapterPos = 0;
    private List<TxtPage> mCurPageList;
    private TxtPage mCurPage;
    // The page to show when the current chapter is (re)laid out; LAST_PAGE for its last one.
    private int mPendingPagePos;
    // Chapter ids already asked for, so the next chapter is not asked for twice while it loads.
    private final Set<String> mRequestedIds = new HashSet<>();

    /**
     * Chapter and page read from the history record; -1 means there is none, or that the recorded
     * chapter has already been laid out once.
     */
    private int mRecordChapterPos = -1;
    private int mRecordPagePos;
    private int mBatteryLevel = 100;

    PageLoader(PageView pageView, CollBookBean collBook) {
        mPageView = pageView;
        mContext = pageView.getContext();
        mCollBook = collBook;
        mSettingManager = ReadSettingManager.getInstance();
        mMarginWidth = dpToPx(MARGIN_WIDTH_DP);
        mMarginHeight = dpToPx(MARGIN_HEIGHT_DP);
        mTipPaint.setTextSize(spToPx(TIP_SIZE_SP));
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        setUpTextParams(mSettingManager.getTextSize());
        setColors(mSettingManager.isNightMode());
        // Read last, so the recorded chapter is current before refreshChapterList opens it.
        readRecord();
    }

    private void readRecord() {
        HistorySeeModel record = BookRepository.getInstance().getHistorySee(mCollBook.get_id());
        if (record == null) {
            return;
        }
        try {
            // Both positions are stored as strings; a value that does not parse, such as "abc",
            // drops the record, and the book opens at chapter 0.
            mRecordChapterPos = Integer.parseInt(record.getBook_chapter_pos());
            mRecordPagePos = Integer.parseInt(record.getBook_page_pos());
        } catch (NumberFormatException e) {
            Log.w(TAG, "readRecord: " + e);
            mRecordChapterPos = -1;
        }
        if (mRecordChapterPos >= 0) {
            mCurChapterPos = mRecordChapterPos;
        }
    }

    /**
     * Every spacing follows the text size. At 16sp, density 2.0 and font scale 1: text 32px, title
     * 32 + 8 = 40px, line gaps 16 and 20px, paragraph gaps 32 and 40px.
     */
    private void setUpTextParams(int textSizeSp) {
        mTextSize = spToPx(textSizeSp);
        mTitleSize = mTextSize + spToPx(TITLE_EXTRA_SP);
        mTextInterval = mTextSize / 2;
        mTitleInterval = mTitleSize / 2;
        mTextPara = mTextSize;
        mTitlePara = mTitleSize;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    private void setColors(boolean isNightMode) {
        int textColor = isNightMode ? NIGHT_TEXT_COLOR : DAY_TEXT_COLOR;
        mBgColor = isNightMode ? NIGHT_BG_COLOR : DAY_BG_COLOR;
        mTextPaint.setColor(textColor);
        mTitlePaint.setColor(textColor);
        mTipPaint.setColor(textColor);
        // setColor also sets the alpha from the colour, so the dimming alpha (160 of 255) has to
        // come after it.
        mTipPaint.setAlpha(160);
    }

    private int dpToPx(int dp) {
        // The cast truncates: 15dp at density 2.625 is 39.375, giving 39px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                mContext.getResources().getDisplayMetrics());
    }

    /****************************** called by the reader ******************************/

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
        if (isChapterListPrepare && listener != null) {
            listener.onCategoryFinish(mChapterList);
        }
    }

    public CollBookBean getCollBook() {
        return mCollBook;
    }

    /**
     * Rebuilds the chapter list from the book's chapters and, if no chapter is open yet, opens the
     * current one.
     */
    public void refreshChapterList() {
        List<BookChapterBean> beans = mCollBook.getBookChapters();
        // null means the chapters are not known yet and nothing changes; an empty list is a real
        // answer and shows STATUS_CATEGORY_EMPTY.
        if (isClose || beans == null) {
            return;
        }
        List<TxtChapter> chapters = new ArrayList<>(beans.size());
        for (BookChapterBean bean : beans) {
            TxtChapter chapter = new TxtChapter();
            chapter.setBookId(mCollBook.get_id());
            chapter.setChapteId(bean.getId());
            chapter.setTitle(bean.getTitle());
            chapter.setIsVip(bean.getIsVip());
            chapters.add(chapter);
        }
        mChapterList = chapters;
        isChapterListPrepare = true;
        // Clamps a recorded position that the new list is too short for: 5 chapters and position 9
        // give 4, and no chapters give 0.
        if (mCurChapterPos >= mChapterList.size()) {
            mCurChapterPos = Math.max(0, mChapterList.size() - 1);
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
        // Once a chapter is open, a new list only updates the catalogue and leaves the reader
        // where it is.
        if (!isChapterOpen) {
            if (mChapterList.isEmpty()) {
                mStatus = STATUS_CATEGORY_EMPTY;
                mPageView.drawCurPage();
            } else {
                openChapterAt(mCurChapterPos, startPageOf(mCurChapterPos));
            }
        }
    }

    /**
     * Opens the chapter at index pos. The chapter already open is left as it is, unless it failed
     * to load.
     */
    public void skipToChapter(int pos) {
        if (isClose || pos < 0 || pos >= mChapterList.size()) {
            return;
        }
        // Opening the shown chapter again would send it back to its start page, so that is
        // skipped; after STATUS_ERROR it goes through, which requests the text again.
        if (isChapterOpen && pos == mCurChapterPos && mStatus != STATUS_ERROR) {
            return;
        }
        openChapterAt(pos, startPageOf(pos));
    }

    public boolean skipPreChapter() {
        if (isClose || mCurChapterPos - 1 < 0 || mCurChapterPos - 1 >= mChapterList.size()) {
            return false;
        }
        openChapterAt(mCurChapterPos - 1, 0);
        return true;
    }

    public boolean skipNextChapter() {
        if (isClose || mCurChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        openChapterAt(mCurChapterPos + 1, 0);
        return true;
    }

    public void skipToPage(int pos) {
        if (!hasPages()) {
            return;
        }
        // Clamped: on a 10-page chapter, -3 shows page 0 and 25 shows page 9.
        pos = Math.max(0, Math.min(pos, mCurPageList.size() - 1));
        mCurPage = mCurPageList.get(pos);
        // Kept so that openChapter(), which lays the chapter out again in place, returns to this
        // page.
        mPendingPagePos = pos;
        pageChangeCallback();
        mPageView.drawCurPage();
    }

    public boolean skipToPrePage() {
        return prev();
    }

    public boolean skipToNextPage() {
        return next();
    }

    /**
     * Current chapter index.
     */
    public int getChapterPos() {
        return mCurChapterPos;
    }

    /**
     * Current page index in the chapter, 0 while the chapter has no pages.
     */
    public int getPagePos() {
        return mCurPage == null ? 0 : mCurPage.position;
    }

    /**
     * One of STATUS_LOADING (1), STATUS_FINISH, STATUS_ERROR (3), STATUS_EMPTY,
     * STATUS_CATEGORY_EMPTY.
     */
    public int getPageStatus() {
        return mStatus;
    }

    /**
     * Lays the current chapter out again now that its text may have arrived. A chapter already
     * shown (a bought one reloaded) stays at its page and reports no chapter change.
     */
    public void openChapter() {
        if (isClose || !isChapterListPrepare || mChapterList.isEmpty()) {
            return;
        }
        // hasPages() is false while loading or after an error, so the text's arrival then counts
        // as a chapter change, and onChapterChange comes with the real page count.
        parseCurChapter(!hasPages());
    }

    /**
     * The current chapter failed to load.
     */
    public void chapterError() {
        if (isClose) {
            return;
        }
        mStatus = STATUS_ERROR;
        // With the pages gone, hasPages() is false, so draw shows the retry tip and the next
        // prev() or next() becomes a retry through canTurnPage.
        mCurPageList = null;
        mCurPage = null;
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageCountChange(0);
        }
        mPageView.drawCurPage();
    }

    public void setNightMode(boolean nightMode) {
        mSettingManager.setNightMode(nightMode);
        setColors(nightMode);
        mPageView.drawCurPage();
    }

    /**
     * Text size in sp; the current chapter is laid out again, at the same page index if it still
     * has one.
     */
    public void setTextSize(int textSizeSp) {
        mSettingManager.setTextSize(textSizeSp);
        setUpTextParams(textSizeSp);
        if (hasPages()) {
            mPendingPagePos = mCurPage.position;
            // A page index past the new count is clamped in parseCurChapter: page 12 of a layout
            // now 10 pages long shows page 9.
            parseCurChapter(false);
        } else {
            mPageView.drawCurPage();
        }
    }

    /**
     * Writes the position into the book's local history entry, where there is one.
     */
    public void saveRecord() {
        if (mChapterList.isEmpty()) {
            return;
        }
        HistorySeeModel record = BookRepository.getInstance().getHistorySee(mCollBook.get_id());
        // Only an existing record is updated; none is created here.
        if (record == null) {
            return;
        }
        record.setBook_chapter_pos(String.valueOf(mCurChapterPos));
        record.setBook_page_pos(String.valueOf(getPagePos()));
        BookRepository.getInstance().saveHistorySee(record);
    }

    public void closeBook() {
        // From here on, navigation and layout calls return early and draw paints only the
        // background; dropping the listener stops all callbacks.
        isClose = true;
        mPageChangeListener = null;
        mChapterList = new ArrayList<>();
        mCurPageList = null;
        mCurPage = null;
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        mPageView.drawCurPage();
    }

    public void updateTime() {
        mPageView.drawCurPage();
    }

    /****************************** called by the page view ******************************/

    void prepareDisplay(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        // At 1080x1920 and density 2.0 the margins are 30 and 56px, leaving a 1020x1808 text box.
        mVisibleWidth = width - mMarginWidth * 2;
        mVisibleHeight = height - mMarginHeight * 2;
        // Only an open, cached chapter is laid out again; mCurPageList null means the chapter has
        // no pages yet, so laying it out counts as a chapter change.
        if (isChapterOpen && !isClose && isCached(mCurChapterPos)) {
            if (mCurPage != null) {
                mPendingPagePos = mCurPage.position;
            }
            parseCurChapter(mCurPageList == null);
        } else {
            mPageView.drawCurPage();
        }
    }

    /**
     * Turns one page back, into the last page of the previous chapter at the first page. After a
     * failed load the chapter is asked for again instead and false is returned.
     */
    boolean prev() {
        if (!canTurnPage()) {
            return false;
        }
        // While a chapter is still loading it has no pages, so a turn moves straight to the
        // neighbouring chapter.
        if (hasPages() && mCurPage.position > 0) {
            skipToPage(mCurPage.position - 1);
            return true;
        }
        if (mCurChapterPos > 0) {
            openChapterAt(mCurChapterPos - 1, LAST_PAGE);
            return true;
        }
        return false;
    }

    boolean next() {
        if (!canTurnPage()) {
            return false;
        }
        if (hasPages() && mCurPage.position < mCurPageList.size() - 1) {
            skipToPage(mCurPage.position + 1);
            return true;
        }
        // At the last page the next chapter opens at page 0; at the end of the book nothing moves
        // and false is returned.
        if (mCurChapterPos + 1 < mChapterList.size()) {
            openChapterAt(mCurChapterPos + 1, 0);
            return true;
        }
        return false;
    }

    private boolean canTurnPage() {
        if (isClose || !isChapterListPrepare || mChapterList.isEmpty()) {
            return false;
        }
        // A turn after a failed load becomes a retry: the requested ids are forgotten so the next
        // chapter may be asked for again, and the current one is laid out or requested anew.
        if (mStatus == STATUS_ERROR) {
            mRequestedIds.clear();
            parseCurChapter(true);
            return false;
        }
        return true;
    }

    /****************************** layout ******************************/

    private int startPageOf(int chapterPos) {
        // parseCurChapter clears mRecordChapterPos after the first layout of that chapter, so
        // later visits start at page 0.
        return chapterPos == mRecordChapterPos ? mRecordPagePos : 0;
    }

    private boolean hasPages() {
        // STATUS_EMPTY counts, because an empty chapter still has one page holding its title.
        return !isClose && mCurPageList != null && mCurPage != null
                && (mStatus == STATUS_FINISH || mStatus == STATUS_EMPTY);
    }

    private boolean isCached(int pos) {
        if (pos < 0 || pos >= mChapterList.size()) {
            return false;
        }
        TxtChapter chapter = mChapterList.get(pos);
        return BookRepository.getInstance().hasChapter(chapter.getBookId(), chapter.getChapteId());
    }

    private void openChapterAt(int pos, int pagePos) {
        mCurChapterPos = pos;
        mPendingPagePos = pagePos;
        isChapterOpen = true;
        // Dropping the old pages first keeps hasPages() false until the new chapter is laid out,
        // so the old pages are never shown under the new index.
        mCurPageList = null;
        mCurPage = null;
        parseCurChapter(true);
    }

    private void parseCurChapter(boolean chapterChanged) {
        if (isClose) {
            return;
        }
        if (!isCached(mCurChapterPos)) {
            mStatus = STATUS_LOADING;
            mCurPageList = null;
            mCurPage = null;
            // When chapterChanged is set, the listener hears of the switch now with a page count
            // of 0; the count comes again once the text is laid out.
            if (chapterChanged) {
                chapterChangeCallback();
            }
            requestChapters();
            mPageView.drawCurPage();
            return;
        }
        if (!mPageView.isPrepare()) {
            // Laid out by prepareDisplay once the view has its size.
            mStatus = STATUS_LOADING;
            mPageView.drawCurPage();
            return;
        }
        TxtChapter chapter = mChapterList.get(mCurChapterPos);
        String content = BookRepository.getInstance().getChapterContent(chapter.getBookId(), chapter.getChapteId());
        mCurPageList = loadPages(chapter, content);
        // loadPages returns no page only when the title and the text are both blank; one page with
        // just the title is added so there is a page 0 to show.
        if (mCurPageList.isEmpty()) {
            mStatus = STATUS_EMPTY;
            TxtPage page = new TxtPage();
            page.title = chapter.getTitle();
            mCurPageList.add(page);
        } else {
            mStatus = STATUS_FINISH;
        }
        // LAST_PAGE becomes the last index (7 pages give 6); any other index is clamped into
        // 0..size-1.
        int pos = mPendingPagePos == LAST_PAGE ? mCurPageList.size() - 1 : mPendingPagePos;
        pos = Math.max(0, Math.min(pos, mCurPageList.size() - 1));
        mCurPage = mCurPageList.get(pos);
        mPendingPagePos = pos;
        // The record is used once; from now on this chapter opens like any other.
        if (mCurChapterPos == mRecordChapterPos) {
            mRecordChapterPos = -1;
        }
        // A new chapter reports the chapter and page count; laying the same chapter out again
        // reports the count only.
        if (chapterChanged) {
            chapterChangeCallback();
        } else if (mPageChangeListener != null) {
            mPageChangeListener.onPageCountChange(mCurPageList.size());
        }
        pageChangeCallback();
        // Asks for the following chapter now, so it may already be cached when the reader turns to
        // it.
        preloadNextChapter();
        mPageView.drawCurPage();
    }

    /**
     * Asks for the current chapter first, then the next and the previous one, each if not cached.
     */
    private void requestChapters() {
        if (mPageChangeListener == null) {
            return;
        }
        List<TxtChapter> chapters = new ArrayList<>();
        // The current chapter is listed first; neighbours outside the list (-1 at the first
        // chapter, size at the last) are skipped.
        int[] order = {mCurChapterPos, mCurChapterPos + 1, mCurChapterPos - 1};
        for (int pos : order) {
            if (pos >= 0 && pos < mChapterList.size() && !isCached(pos)) {
                TxtChapter chapter = mChapterList.get(pos);
                chapters.add(chapter);
                mRequestedIds.add(chapter.getChapteId());
            }
        }
        if (!chapters.isEmpty()) {
            mPageChangeListener.requestChapters(chapters);
        }
    }

    private void preloadNextChapter() {
        int next = mCurChapterPos + 1;
        if (mPageChangeListener == null || next >= mChapterList.size() || isCached(next)) {
            return;
        }
        TxtChapter chapter = mChapterList.get(next);
        // Set.add is false for an id already present, so each next chapter is asked for at most
        // once, until canTurnPage clears the set after an error.
        if (mRequestedIds.add(chapter.getChapteId())) {
            mPageChangeListener.requestChapters(Collections.singletonList(chapter));
        }
    }

    private void chapterChangeCallback() {
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
            // The count is 0 while the chapter's text is still being loaded.
            mPageChangeListener.onPageCountChange(mCurPageList == null ? 0 : mCurPageList.size());
        }
    }

    private void pageChangeCallback() {
        if (mPageChangeListener != null && mCurPage != null) {
            mPageChangeListener.onPageChange(mCurPage.position);
        }
    }

    /**
     * Breaks the title and the paragraphs of the text into lines that fit the visible width, and
     * the lines into pages that fit the visible height.
     */
    private List<TxtPage> loadPages(TxtChapter chapter, String content) {
        List<TxtPage> pages = new ArrayList<>();
        String title = StringUtils.convertCC(chapter.getTitle(), mContext);
        // A null text lays out as the title alone.
        String text = StringUtils.convertCC(content == null ? "" : content, mContext);
        List<String> paragraphs = new ArrayList<>();
        // The title is always the first paragraph and is laid out with the title paint; an empty
        // title yields no lines.
        paragraphs.add(title == null ? "" : title.trim());
        for (String paragraph : text.replace("\r", "").split("\n")) {
            // U+3000 is turned into a plain space first because String.trim removes only chars up
            // to U+0020, and \r is stripped above so CRLF text splits like LF. Blank lines are
            // dropped, and each paragraph gets two U+3000 as its indent.
            paragraph = paragraph.replace("\u3000", " ").trim();
            if (!paragraph.isEmpty()) {
                paragraphs.add("\u3000\u3000" + paragraph);
            }
        }
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        int rHeight = mVisibleHeight;
        boolean isTitle = true;
        for (String paragraph : paragraphs) {
            TextPaint paint = isTitle ? mTitlePaint : mTextPaint;
            int lineSize = isTitle ? mTitleSize : mTextSize;
            int interval = isTitle ? mTitleInterval : mTextInterval;
            int para = isTitle ? mTitlePara : mTextPara;
            while (paragraph.length() > 0) {
                // A page closes when the next line would not fit; it never closes empty, so a line
                // taller than the box gets a page of its own.
                if (rHeight < lineSize && !lines.isEmpty()) {
                    pages.add(newPage(pages.size(), title, lines, titleLines));
                    lines = new ArrayList<>();
                    titleLines = 0;
                    rHeight = mVisibleHeight;
                }
                // Each line costs its size plus the line gap, or plus the paragraph gap after its
                // last line: at 32px text a body line costs 48px and a paragraph end 64px, charged
                // even if it overshoots.
                rHeight -= lineSize;
                // breakText gives how many chars fit in the width; at least one is taken so a
                // glyph wider than the box cannot stall the loop.
                int count = Math.max(1, paint.breakText(paragraph, true, mVisibleWidth, null));
                String line = paragraph.substring(0, count);
                paragraph = paragraph.substring(count);
                if (paragraph.isEmpty()) {
                    // The trailing newline marks a paragraph end for drawContent, which then adds
                    // the paragraph gap.
                    line += "\n";
                    rHeight -= para;
                } else {
                    rHeight -= interval;
                }
                lines.add(line);
                // Counted per page so drawContent knows how many leading lines use the title
                // paint; a long title can spill onto the next page.
                if (isTitle) {
                    titleLines++;
                }
            }
            isTitle = false;
        }
        if (!lines.isEmpty()) {
            pages.add(newPage(pages.size(), title, lines, titleLines));
        }
        return pages;
    }

    private TxtPage newPage(int position, String title, List<String> lines, int titleLines) {
        TxtPage page = new TxtPage();
        page.position = position;
        page.title = title;
        page.lines = lines;
        page.titleLines = titleLines;
        return page;
    }

    /****************************** drawing ******************************/

    void draw(Canvas canvas) {
        canvas.drawColor(mBgColor);
        // Width 0 means prepareDisplay has not run yet, so only the background is painted.
        if (mDisplayWidth <= 0 || isClose) {
            return;
        }
        drawStatusLine(canvas);
        if (hasPages()) {
            drawContent(canvas);
            return;
        }
        String tip;
        switch (mStatus) {
            case STATUS_ERROR:
                tip = "加载失败(点击边缘重试)";
                break;
            case STATUS_EMPTY:
                tip = "文章内容为空";
                break;
            case STATUS_CATEGORY_EMPTY:
                tip = "目录列表为空";
                break;
            default:
                tip = "正在拼命加载中...";
                break;
        }
        // The tip is centred across the width, with its baseline at half the height.
        float x = (mDisplayWidth - mTextPaint.measureText(tip)) / 2;
        canvas.drawText(tip, x, mDisplayHeight / 2f, mTextPaint);
    }

    private void drawStatusLine(Canvas canvas) {
        float tipSize = mTipPaint.getTextSize();
        String chapterTitle = mCurChapterPos < mChapterList.size() ? mChapterList.get(mCurChapterPos).getTitle() : "";
        if (!TextUtils.isEmpty(chapterTitle)) {
            CharSequence shown = TextUtils.ellipsize(chapterTitle, mTipPaint, mVisibleWidth, TextUtils.TruncateAt.END);
            // The baseline is centred in the top margin: a 56px margin and 24px tip text put it at
            // (56 + 24) / 2 = 40.
            canvas.drawText(shown.toString(), mMarginWidth, (mMarginHeight + tipSize) / 2, mTipPaint);
        }
        // Mirror of that in the bottom margin: height 1920 gives 1920 - (56 - 24) / 2 = 1904.
        float bottom = mDisplayHeight - (mMarginHeight - tipSize) / 2;
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        canvas.drawText(time + "  电量" + mBatteryLevel + "%", mMarginWidth, bottom, mTipPaint);
        if (hasPages()) {
            String page = (mCurPage.position + 1) + "/" + mCurPageList.size();
            canvas.drawText(page, mDisplayWidth - mMarginWidth - mTipPaint.measureText(page), bottom, mTipPaint);
        }
    }

    private void drawContent(Canvas canvas) {
        // Repeats loadPages' height accounting: step down by the line size to the baseline, draw,
        // then add the line or paragraph gap, so the drawing matches the page split.
        float top = mMarginHeight;
        for (int i = 0; i < mCurPage.lines.size(); i++) {
            boolean isTitle = i < mCurPage.titleLines;
            String line = mCurPage.lines.get(i);
            boolean paraEnd = line.endsWith("\n");
            String shown = paraEnd ? line.substring(0, line.length() - 1) : line;
            if (isTitle) {
                top += mTitleSize;
                canvas.drawText(shown, (mDisplayWidth - mTitlePaint.measureText(shown)) / 2, top, mTitlePaint);
                top += paraEnd ? mTitlePara : mTitleInterval;
            } else {
                top += mTextSize;
                canvas.drawText(shown, mMarginWidth, top, mTextPaint);
                top += paraEnd ? mTextPara : mTextInterval;
            }
        }
    }

    public interface OnPageChangeListener {
        /**
         * The current chapter changed, or was laid out again after its text arrived.
         */
        void onChapterChange(int pos);

        /**
         * These chapters' texts are needed; answer by caching them and calling openChapter().
         */
        void requestChapters(List<TxtChapter> requestChapters);

        /**
         * Called each time refreshChapterList rebuilds the list, and at once for a listener set
         * after that.
         */
        void onCategoryFinish(List<TxtChapter> chapters);

        /**
         * 0 while a chapter loads or after a failed load.
         */
        void onPageCountChange(int count);

        void onPageChange(int pos);
    }
}
