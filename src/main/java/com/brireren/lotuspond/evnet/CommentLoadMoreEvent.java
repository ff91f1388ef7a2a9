/*
 * Holds no state; VideoCommentAdapter posts one when a row near the end is bound.
 */
package com.brireren.lotuspond.evnet;

public class CommentLoadMoreEvent {

    public CommentLoadMoreEvent() {
    }
}
