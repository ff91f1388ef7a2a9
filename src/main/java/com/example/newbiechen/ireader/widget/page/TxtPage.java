package com.example.newbiechen.ireader.widget.page;

import java.util.ArrayList;
import java.util.List;

/**
 * One laid-out page of a chapter: its index in the chapter, and its lines, the first titleLines of
 * which belong to the chapter title. A line ending in "\n" closes a paragraph.
 */
class TxtPage {
    int position;
    String title;
    int titleLines;
    List<String> lines = new ArrayList<>();
}
