package com.obsato.khabar.listener;

/**
 * Receives the outcome of a file download keyed by its url: the file's path and whether it failed.
 */
public interface FCDownloadManagerInterface {
    void fileAvailable(String url, String filePath, boolean error, long downloadedLength);
}
