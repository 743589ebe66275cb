/*
 * Callback interface that receives a single string key on invalidation.
 */
package com.tortenix.cr.common;

public interface OnInvalidateListener {
    void onInvalidate(String aKey);
}
