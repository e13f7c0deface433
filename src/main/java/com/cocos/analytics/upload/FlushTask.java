/*
 * A Runnable that, when run, has its LogUploader flush the events it holds pending.
 */
package com.cocos.analytics.upload;

final class FlushTask implements Runnable {

    private final LogUploader uploader;

    FlushTask(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.flushPendingEvents();
    }
}
