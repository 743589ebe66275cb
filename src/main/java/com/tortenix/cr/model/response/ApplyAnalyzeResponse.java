/*
 * Result subtype that adds one private Status string to the inherited fields.
 */
package com.tortenix.cr.model.response;

public class ApplyAnalyzeResponse extends Result {
    private String Status ;
}
