package com.example.newbiechen.ireader.model.bean;

/**
 * A chapter download task, the row type of DownLoadAdapter.
 */
public class DownloadTaskBean {
}
