/*
 * A Runnable that passes its LogUploader to the static checkAndUploadLog, which starts an upload
 * of the stored records.
 */
package com.cocos.analytics.upload;

final class LogCheckTask implements Runnable {

    private final LogUploader uploader;

    LogCheckTask(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        LogUploader.checkAndUploadLog(uploader);
    }
}
