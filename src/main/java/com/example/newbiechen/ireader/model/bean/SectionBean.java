package com.example.newbiechen.ireader.model.bean;

/**
 * A section row, the row type of SectionAdapter.
 */
public class SectionBean {
}
