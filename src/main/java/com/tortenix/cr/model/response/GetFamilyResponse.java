/*
 * Adds the family member list to Result; Gson fills it from the reply's List key and leaves it
 * null when that key is absent.
 */
package com.tortenix.cr.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFamilyResponse extends Result {
    @SerializedName("List")
    private List<FamilyMember> familyMemberList;

    public List<FamilyMember> getFamilyMemberList() {
        return familyMemberList;
    }
}
