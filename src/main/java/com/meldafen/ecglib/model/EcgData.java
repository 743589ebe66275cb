/*
 * Holds one ECG recording as a two-dimensional short array plus a one-dimensional one; the setters
 * store and the getters return the same array references without copying.
 */
package com.meldafen.ecglib.model;

import java.io.Serializable;

public class EcgData implements Serializable {
    private short[][] datas;
    private short[] signData;

    public short[][] getDatas() {
        return datas;
    }

    public void setDatas(short[][] datas) {
        this.datas = datas;
    }

    public short[] getSignData() {
        return signData;
    }

    public void setSignData(short[] signData) {
        this.signData = signData;
    }
}
