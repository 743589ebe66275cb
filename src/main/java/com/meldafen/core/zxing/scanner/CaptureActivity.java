/*
 * Polls the camera for a still picture every SCAN_INTERVAL milliseconds while the activity is
 * resumed and tries to read a QR code from it with ZXing. On the first success it returns the text
 * in the result extra with RESULT_OK and finishes. The polling runnable reposts itself after each
 * miss; onResume starts it and onPause removes it, so no attempts run while the activity is in the
 * background.
 */
package com.meldafen.core.zxing.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meldafen.core.zxing.camera.CameraManager;

/**
 * 扫码页：不断从摄像头取图，用ZXing识别其中的二维码，识别出后把内容以"result"返回(RESULT_OK)
 */
public class CaptureActivity extends Activity {
    private static final long SCAN_INTERVAL = 300;
    private final Handler handler = new Handler();

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            Bitmap picture = CameraManager.get().takePicture();
            // A null picture counts as a miss, so the loop keeps polling until a frame arrives.
            String text = picture == null ? null : decode(picture);
            if (text != null) {
                setResult(RESULT_OK, new Intent().putExtra("result", text));
                finish();
            } else {
                handler.postDelayed(this, SCAN_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("将二维码放入框内，即可自动扫描");
        setContentView(hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(scan);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(scan);
        super.onPause();
    }

    /**
     * 图中二维码的内容，没有识别出时为null
     */
    static String decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        // Copies the ARGB pixels row by row with a stride equal to the width; for example, a 640
        // by 480 picture fills 307200 ints, which RGBLuminanceSource turns into gray values for
        // the binarizer.
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            // ReaderException covers a missing code as well as checksum and format failures; each
            // of them means trying again with the next frame.
            return null;
        }
    }
}
