package com.obsato.khabar.listener;

/**
 * Receives progress for a file download keyed by its url.
 */
public interface FCDownloadManagerInterface {
    void fileAvailable(String url, String filePath, int progress, long downloadedLength);
}
