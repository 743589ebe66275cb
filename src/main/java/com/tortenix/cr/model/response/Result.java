/*
 * Common base of the response types; the fields keep the capitalised names of the reply keys, and
 * subclasses add theirs beside them.
 */
package com.tortenix.cr.model.response;

/**
 * 接口返回的公共结果：Result为1时成功，否则Msg为失败原因
 */
public class Result {
    /**
     * A reply without this key leaves it 0, which is not the success value 1.
     */
    private int Result;
    private String Msg;
    private String ID;

    public int getResult() {
        return Result;
    }

    public String getMsg() {
        return Msg;
    }

    public String getID() {
        return ID;
    }

    @Override
    public String toString() {
        return "Result{" +
                "Result=" + Result +
                ", Msg='" + Msg + '\'' +
                ", ID='" + ID + '\'' +
                '}';
    }
}
