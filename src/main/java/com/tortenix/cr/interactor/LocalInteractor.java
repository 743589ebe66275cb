/*
 * Declares access to locally stored EcgRunData records: fetching all of them, by remark or by
 * date, counting them, deleting one, and getting report data for one. Every call except datanum
 * hands its result asynchronously to an RxJava Subscriber, while datanum returns its count
 * directly.
 */
package com.tortenix.cr.interactor;

import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.model.response.GetPdfNewResponse;
import com.tortenix.cr.model.response.Result;

import java.util.Date;
import java.util.List;

import rx.Subscriber;

public interface LocalInteractor {

    /**
     * 获取本地数据
     * @param subscriber
     */
    void fetchLocalAll(Subscriber<List<EcgRunData>> subscriber);
    /**
     * 获取本地按备注查询回数据
     * @param subscriber
     */
    void fetchLocalRemark(String aRemark,Subscriber<List<EcgRunData>> subscriber);

    /**
     * 获取本地数据按时间查询
     * @param subscriber
     */
    void fetchLocalDate(Date aDate,Subscriber<List<EcgRunData>> subscriber);

    /**
     * 获取数据库数据总量
     */
    int datanum();

    /**
     * 删除本地数据
     * @param subscriber
     * @param crData
     */
    void deleteCRData(EcgRunData crData,Subscriber<Result> subscriber);

    /**
     * Unlike fetchPdfNew, this delivers only a Boolean for the given record.
     */
    void fetchReport(EcgRunData ecgRunData, Subscriber<Boolean> subscriber);

    /**
     * 向云端获取记录的报告地址(rpUrl)，成功时保存为记录的filePath
     */
    void fetchPdfNew(EcgRunData ecgRunData, Subscriber<GetPdfNewResponse> subscriber);

}
