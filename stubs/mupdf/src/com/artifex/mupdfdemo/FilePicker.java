/*
 * Stand-in for MuPDF's viewer class com.artifex.mupdfdemo.FilePicker (the MuPDF viewer is not served by any
 * registry). The viewer asks its host to pick a file through FilePickerSupport; this stand-in never asks.
 */
package com.artifex.mupdfdemo;

public class FilePicker {

    public interface FilePickerSupport {
        void performPickFor(FilePicker picker);
    }
}
