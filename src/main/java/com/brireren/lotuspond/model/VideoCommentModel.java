/*
 * Empty type with no fields or methods; instances carry only their type.
 */
package com.brireren.lotuspond.model;

public class VideoCommentModel {
}
