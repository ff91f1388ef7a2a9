/* Stand-in for the FileDownloader library (not served by any registry): what is known about one
 * download, its URL and the file it is saved to. */
package org.wlf.filedownloader;

public class DownloadFileInfo {

    private final String url;
    private final String filePath;

    DownloadFileInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}
