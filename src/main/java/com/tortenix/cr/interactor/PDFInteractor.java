package com.tortenix.cr.interactor;

import java.io.File;

import rx.Subscriber;

public interface PDFInteractor {
    /**
     * 下载PDF
     * @param url 地址
     * @param loadType 类型
     * @param subscriber 订阅者
     */
    void downloadPDF(String url, int loadType, String filename, Subscriber<File> subscriber);

    /**
     * Unlike downloadPDF, this takes no loadType. The downloaded File goes to the subscriber.
     */
    void downloadPDFFormUrl(String url, String filename, Subscriber<File> subscriber);
}
