/* Stand-in for the FileDownloader library (not served by any registry): download status callbacks,
 * called on the main thread; override the ones wanted. */
package org.wlf.filedownloader.listener.simple;

import org.wlf.filedownloader.DownloadFileInfo;

public class OnSimpleFileDownloadStatusListener {

    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
    }

    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, Exception failReason) {
    }
}
