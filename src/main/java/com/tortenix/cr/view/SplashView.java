/*
 * Callbacks for a splash screen, which gets the new version string and its text, or is told to
 * wait.
 */
package com.tortenix.cr.view;

public interface SplashView {
    void initializeViews(String newVersion,String versionContent);
    void waitForAWhile();
}
