package com.example.newbiechen.ireader.ui.adapter.view;

/**
 * Row of a book list or ranking: the home page's list row (cover, name, author, brief and a
 * read button).
 */
public class BookListHolder extends HomeImageListHolder {
}
