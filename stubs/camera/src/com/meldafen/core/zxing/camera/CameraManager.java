/*
 * Stand-in for the camera that the QR-code scanner (CaptureActivity) looks through. A camera is a device and is not
 * rebuilt: what the lens sees is the picture last handed to pointAt() (by a test or the start command), and
 * takePicture() returns it, or null while the camera sees nothing.
 */
package com.meldafen.core.zxing.camera;

import android.graphics.Bitmap;

public class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();
    private Bitmap view;

    public static CameraManager get() {
        return INSTANCE;
    }

    public synchronized void pointAt(Bitmap picture) {
        view = picture;
    }

    public synchronized Bitmap takePicture() {
        return view;
    }
}
