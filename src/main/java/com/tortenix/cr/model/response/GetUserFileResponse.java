/*
 * Adds no fields to Result, so this reply reads only the inherited ones.
 */
package com.tortenix.cr.model.response;

public class GetUserFileResponse extends Result {
}
