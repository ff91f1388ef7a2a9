package com.brireren.lotuspond.model;

/**
 * 只是一个标记
 */
public class DoubelClickEvent {
}
