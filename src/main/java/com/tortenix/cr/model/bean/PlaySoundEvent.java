/*
 * Holds one sound name, set and read through its accessors; an event that was never set returns
 * null.
 */
package com.tortenix.cr.model.bean;

/**
 * 播放提示音的事件：fileName为res/raw下的声音名，"stopAll"停止播放
 */
public class PlaySoundEvent {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
