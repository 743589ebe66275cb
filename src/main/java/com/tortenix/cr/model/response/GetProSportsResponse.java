/*
 * Result subtype whose JSON array under the key "List" becomes a list of SportData; the list stays
 * null when the key is absent.
 */
package com.tortenix.cr.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetProSportsResponse extends Result {
    @Expose
    @SerializedName("List")
    private List<SportData> list;

    public List<SportData> getList() {
        return list;
    }

    public void setList(List<SportData> list) {
        this.list = list;
    }
}
