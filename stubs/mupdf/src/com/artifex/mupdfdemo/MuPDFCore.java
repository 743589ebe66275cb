/*
 * Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFCore, a PDF renderer, which is not rebuilt: it hands on to
 * Android's android.graphics.pdf.PdfRenderer. Where that renderer cannot run (no native library, as under
 * Robolectric) the pages are counted from the file's page objects and drawn blank.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");
    private PdfRenderer renderer;
    private int pageCount;

    public MuPDFCore(Context context, String path) throws IOException {
        File file = new File(path);
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (!new String(bytes, 0, Math.min(5, bytes.length), StandardCharsets.ISO_8859_1).equals("%PDF-")) {
            throw new IOException("not a PDF: " + path);
        }
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            pageCount = renderer.getPageCount();
        } catch (IOException | RuntimeException | LinkageError e) {
            renderer = null;
            Matcher matcher = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            // Without a working renderer, pages are counted as "/Type /Page" matches not followed
            // by s or a word character, so three page objects plus one "/Type /Pages" give 3;
            // MuPDF reads the page tree instead.
            while (matcher.find()) {
                pageCount++;
            }
        }
    }

    public int countPages() {
        return pageCount;
    }

    /**
     * 第page页画成width×height的图
     */
    public Bitmap drawPage(int page, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (renderer != null) {
            PdfRenderer.Page current = renderer.openPage(page);
            current.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            current.close();
        }
        return bitmap;
    }

    public void onDestroy() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }
}
