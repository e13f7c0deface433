/*
 * A Runnable that passes its LogUploader to the static sendHeartbeat, which queues a heartbeat
 * only while heartbeats are enabled.
 */
package com.cocos.analytics.upload;

final class HeartbeatTask implements Runnable {

    private final LogUploader uploader;

    HeartbeatTask(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        LogUploader.sendHeartbeat(uploader);
    }
}
