/*
 * Base presenter lifecycle: start work on initialization, release it on destroy.
 */
package com.tortenix.cr.presenter;

public interface Presenter {

    void initialized();

    void onDestroy();

}
