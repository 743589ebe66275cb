/*
 * Presenter contract for a record list, generic over the record type: initial load, refetching all
 * records or filtering by tag, remark or date, downloading a record's report, deleting a record,
 * and teardown.
 */
package com.tortenix.cr.presenter;

import java.util.Date;

public interface RecordListPresenter<T> {

    void initialized();

    /**
     * 获取所有的记录
     */
    void updateBySortAll();

    /**
     * 获取所有的标记记录
     */
    void updateBySortTagged();

    /**
     * 根据心情获取对应的记录
     *
     * @param sort
     */
    void updateBySortRemark(String sort);

    /**
     * 根据时间筛选获取对应的记录
     *
     * @param date
     */
    void updateBySort(Date date);

    void onDestroy();

    void fetchReport(T t);

    void deleteEcgCrData(T ecgCrData);


}
