/*
 * Renders ECG samples into bitmaps drawn on millimetre grid paper at 300 dpi. One drawBitmap
 * overload makes a preview on its own canvas size; the other makes a report page with a header
 * band holding patient fields from a map and measurements from an EcgAnalyzeResponse, plus a
 * footer box. Both draw a black frame, red big-grid lines and 1-pixel dots at the small-grid
 * points, then call drawWave once per lead, with the count and spacing chosen by the device type.
 * drawWave draws a calibration pulse and then the samples, scaled by CalcHorzSolution and
 * CalcVertSolution from the shared static speed, gain, AD step, sample rate and dpi.
 */
package com.meldafen.ecglib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.meldafen.ecglib.model.EcgAnalyzeResponse;

import java.util.Map;

public class DrawUitls {

    /**
     * These keys are looked up in the map passed to the report drawBitmap. A missing key prints as
     * the text "null", because String.format and string concatenation render null that way.
     */
    public static final String NAME = "name";
    public static final String SEX = "sex";
    public static final String AGE = "age";
    public static final String FILECODE_KEY = "fileCode";
    public static final String COLLICT_TIME = "collictTime";

    /**
     * drawWave receives these lead names by index. The 8-lead layouts take only the first eight,
     * so they label I, II, III, aVR, aVL, aVF, V1 and V5; the last four names appear only in the
     * 12-lead layouts.
     */
    public static final String[] Wilson_Labels = new String[]{"I",
            "II", "III",
            "aVR", "aVL", "aVF",
            "V1", "V5", "V2", "V3", "V4", "V6"
    };


    /**
     * data must hold at least 8, 12 or 5 rows for deviceT 3, 5 or 1, and each row must hold at
     * least as many samples as the length passed to drawWave. Any other deviceT draws only the
     * grid.
     */
    public static Bitmap drawBitmap(short[][] data,int deviceT) {
        // 预览图用自己的画布尺寸与网格数，不改动报告绘制使用的静态值
        int width = 2220;
        int height = 1200;
        int BigGridCountX = 37;
        int BigGridCountY = 20;
        if (3 == deviceT || 5 == deviceT) {
            height = 2681;
            BigGridCountY = 45;
        }
        BitmapFactory.Options opt2 = new BitmapFactory.Options();
        opt2.inDensity = 150;


        //创建图片
        Bitmap bitmap = Bitmap.createBitmap(
                width, height,
                Bitmap.Config.ARGB_8888
        );
        //创建Canvas对象
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width,
                height);
        canvas.drawColor(Color.WHITE);

        // Centres the grid using the shared static bigGridPixelX: 37 × 59.055 ≈ 2185.0 px, so
        // beginX = (2220 - 2185.0) / 2 ≈ 17.5. With 20 rows, beginY ≈ 9.4.
        float beginX = (width - bigGridPixelX
                * BigGridCountX) / 2;
        float beginY = (height - bigGridPixelX
                * BigGridCountY) / 2;
        float pos_x = beginX;
        float pos_y = beginY;
        float full_height = beginY + bigGridPixelX
                * BigGridCountY;
        float full_width = beginX + bigGridPixelX
                * BigGridCountX;
        // 11.811 px is 1 mm at 300 dpi, the same value as smallGridPixelX; five of them make one
        // big grid.
        float smaillGridPixelX = 11.811024f;
        Path path = new Path();
        path.moveTo(beginX, beginY);
        path.lineTo(full_width,
                beginY);
        path.moveTo(beginX, beginY);
        path.lineTo(beginX,
                full_height);
        path.moveTo(full_width,
                beginY);
        path.lineTo(full_width,
                full_height);
        path.moveTo(beginX,
                full_height);
        path.lineTo(full_width,
                full_height);
        Paint pp = new Paint();
        pp.setColor(Color.BLACK);
        pp.setStyle(Paint.Style.STROKE);
        pp.setStrokeWidth(2);
        canvas.drawPath(path, pp);
        canvas.save();
        canvas.restore();
        int GridColor = Color.rgb(0xfb, 0x4a, 0x52);
        Paint sp = new Paint();
        sp.setStrokeWidth(1);
        sp.setStyle(Paint.Style.STROKE);
        sp.setColor(GridColor);
        // Draws BigGridCountX + 1 vertical lines so both the left and right edges get one: 38
        // lines for 37 columns.
        for (int i = 1; i <= BigGridCountX + 1; ++i) {
            canvas.drawLine(pos_x, beginY,
                    pos_x,
                    full_height, sp);

            pos_x += bigGridPixelX;
        }
        // In every row except the last boundary line, fills 1 × 1 px squares at the small-grid
        // crossings. That gives four inner rows of dots per big row, and every fifth column is
        // skipped because those positions lie on a big-grid line.
        for (int i = 1; i <= BigGridCountY + 1; ++i) {
            canvas.drawLine(beginX, pos_y,
                    full_width, pos_y, sp);
            if (i != BigGridCountY + 1) {
                for (int ii = 1; ii < 5; ++ii) {
                    for (int iii = 1; iii < BigGridCountX
                            * 5; ++iii) {
                        if (iii % 5 != 0) {

                            canvas.drawRect(beginX
                                            + iii * smaillGridPixelX,
                                    pos_y + ii * smaillGridPixelX,
                                    iii * smaillGridPixelX + beginX + 1,
                                    ii * smaillGridPixelX + pos_y + 1,
                                    sp);

                        }

                    }

                }
            }

            pos_y += bigGridPixelX;
        }
        // Leads are stacked at a fixed pitch. For deviceT 3, lead i has its baseline 3 + 5i big
        // grids below the top, so the eighth lead sits at 38 of 45; for deviceT 5 the pitch is
        // 3.5, so the twelfth lead sits at 41.5.
        if (3 == deviceT) {
            for (int i = 0; i < 8; ++i) {
                drawWave(data[i], beginX,
                        i * 5 * bigGridPixelX + beginY + bigGridPixelX * 3,
                        canvas, Wilson_Labels[i], 2500);
            }
        } else if (5 == deviceT) {
            for (int i = 0; i < 12; ++i) {
                drawWave(data[i], beginX,
                        3.5f * i * bigGridPixelX + beginY + bigGridPixelX * 3,
                        canvas, Wilson_Labels[i], 2500);
            }
        } else if (1 == deviceT) {
            // Five unlabelled traces of 1500 samples: 1500 × 1.181 ≈ 1772 px plus the 82.7 px
            // calibration pulse fits inside the 2185 px grid.
            for (int i = 0; i < 5; ++i) {
                drawWave(data[i], beginX,
                        i * 4 * bigGridPixelX + beginY + bigGridPixelX * 2,
                        canvas, "", 1500);
            }
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Report page geometry in pixels at 300 dpi: 3508 × 2479 px is about 297 × 210 mm, a big grid
     * is 5 mm and a small grid 1 mm. drawWave reads these statics, so changing them also changes
     * the preview traces.
     */
    static int width = 3508, height = 2479;
    static int BigGridCountX = 55, BigGridCountY = 32;
    static float bigGridPixelX = 59.05512f, smallGridPixelX = 11.811024f;
    static float m_fDpiX = 300;

    /**
     * These feed CalcHorzSolution and CalcVertSolution: paper speed, gain and samples per second,
     * plus an AD step that is multiplied by the gain and divided by 1000 to give millimetres per
     * sample unit.
     */
    private static float m_WaveGain = 10;
    private static float m_WalkSpeed = 25;
    private static float m_ADBitVale = 3.052f;
    private static float m_sampleRate = 250f;

    /**
     * maps and rs must not be null. devT 1, 3 or 5 selects 3, 8 or 12 traces of 2500 samples, and
     * data must hold that many rows; any other devT draws the page without traces.
     */
    public static Bitmap drawBitmap(short[][] data, Map<String, String> maps,
                                    EcgAnalyzeResponse rs, int devT) {
        BitmapFactory.Options opt2 = new BitmapFactory.Options();
        opt2.inDensity = 150;
        //创建图片
        Bitmap bitmap = Bitmap.createBitmap(
                width, height,
                Bitmap.Config.ARGB_8888
        );
        //创建Canvas对象
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width,
                height);
        canvas.drawColor(Color.WHITE);
        // The 38 rows in the height are a 4-row header band, 32 grid rows and a 2-row footer. So
        // beginX = (3508 - 3248.0) / 2 ≈ 130 and beginY = (2479 - 2244.1) / 2 ≈ 117.5.
        float beginX = (width - bigGridPixelX
                * BigGridCountX) / 2;
        float beginY = (height - bigGridPixelX
                * 38) / 2;
        float top = 4 * bigGridPixelX;
        float pos_x = beginX;
        // full_height is the bottom of the grid, measured from the top of the header: 117.5 +
        // 236.2 + 1889.8 ≈ 2243.4.
        float full_height = beginY + top + bigGridPixelX
                * BigGridCountY;
        float full_width = beginX + bigGridPixelX
                * BigGridCountX;
        float smaillGridPixelX = 11.811024f;

        Path path = new Path();
        path.moveTo(beginX, beginY);
        path.lineTo(full_width,
                beginY);
        path.moveTo(beginX, beginY);
        path.lineTo(beginX,
                full_height);
        path.moveTo(full_width,
                beginY);
        path.lineTo(full_width,
                full_height);
        // This line separates the header band from the grid. It uses beginY + top because beginY
        // is shifted only on the next step.
        path.moveTo(beginX,
                beginY + top);
        path.lineTo(full_width,
                beginY + top);
        // From here on, beginY is the grid's top edge; the header text further down reaches back
        // up with beginY - top.
        beginY += top;
        path.moveTo(beginX,
                full_height);
        path.lineTo(full_width,
                full_height);
        // A footer box 2 big grids high hangs under the grid and holds the conclusion heading.
        path.moveTo(beginX,
                full_height);
        path.lineTo(beginX,
                full_height + 2
                        * bigGridPixelX);
        path.moveTo(beginX,
                full_height + 2
                        * bigGridPixelX);
        path.lineTo(full_width,
                full_height + 2
                        * bigGridPixelX);
        path.moveTo(full_width,
                full_height);
        path.lineTo(full_width,
                full_height + 2
                        * bigGridPixelX);
        Paint pp = new Paint();
        pp.setColor(Color.BLACK);
        pp.setStyle(Paint.Style.STROKE);
        pp.setStrokeWidth(2);
        canvas.drawPath(path, pp);
        canvas.save();
        canvas.restore();
        int GridColor = Color.rgb(0xfb, 0x4a, 0x52);
        Paint sp = new Paint();
        sp.setStrokeWidth(1);
        sp.setStyle(Paint.Style.STROKE);
        sp.setColor(GridColor);
        for (int i = 1; i <= BigGridCountX + 1; ++i) {
            canvas.drawLine(pos_x, beginY,
                    pos_x,
                    full_height, sp);

            pos_x += bigGridPixelX;
        }
        float pos_y = beginY;
        // 33 is BigGridCountY + 1 written as a constant, so the row count does not follow a change
        // to BigGridCountY.
        for (int i = 1; i <= 33; ++i) {
            canvas.drawLine(beginX, pos_y,
                    full_width, pos_y, sp);
            if (i != 33) {
                for (int ii = 1; ii < 5; ++ii) {
                    for (int iii = 1; iii < BigGridCountX
                            * 5; ++iii) {
                        if (iii % 5 != 0) {
                            canvas.drawRect(beginX
                                            + iii * smaillGridPixelX,
                                    pos_y + ii * smaillGridPixelX,
                                    iii * smaillGridPixelX + beginX + 1,
                                    ii * smaillGridPixelX + pos_y + 1,
                                    sp);

                        }

                    }

                }
            }

            pos_y += bigGridPixelX;
        }

        // One paint serves all the report text and its settings change in order. Text drawn before
        // setTextSize(40) is 30 px, and only text drawn after setTypeface is bold.
        Paint fpp = new Paint();
        fpp.setColor(Color.BLACK);
        fpp.setTextSize(30);
        TextPaint textPaint = new TextPaint();
        textPaint.setARGB(0, 0, 0, 1);
        //设置字体大小
        textPaint.setTextSize(30);

        String num = String
                .format("编号:%s     采集时间: %s  打印时间: %s",
                        maps.get(FILECODE_KEY),
                        maps.get(COLLICT_TIME),
                        StringUtils.getCurrentDate());

        // The header line sits 10 px above the outer frame; the scale note starts 300 px left of
        // the grid's right edge.
        canvas.drawText(num, beginX,
                beginY - top - 10, fpp);
        canvas.drawText("25mm/s  10mm/mv",
                full_width - 300, beginY
                        - top - 10, fpp);
        // The disclaimer baseline is 2.5 big grids below the grid, half a big grid under the
        // footer box.
        canvas.drawText("本产品的测量结果非医疗诊断，疾病诊断请咨询专业医生。",
                beginX, full_height + 2.5f
                        * bigGridPixelX, fpp);
        fpp.setTextSize(40);
        canvas.drawText("姓名: " + maps.get(NAME), bigGridPixelX + beginX, beginY
                - top + bigGridPixelX, fpp);
        canvas.drawText("性别: " + maps.get(SEX), bigGridPixelX + beginX, beginY
                - top + bigGridPixelX + 50, fpp);
        canvas.drawText("年龄: " + maps.get(AGE), bigGridPixelX + beginX, beginY
                - top + bigGridPixelX + 100, fpp);
        // Measurements are inserted with %s, so whatever the getters return is printed as text,
        // including null.
        String zhibao1 = String.format(
                "心率:%s bpm       P/QRS波时限: %s/%s ms",
                rs.getHeartRate(),
                rs.getPwaveT(), rs.getQRSwaveT());
        String zhibao2 = String.format(
                "           PR/QT/QTc间期: %s/%s/%s ms",
                rs.getPR(), rs.getQT(),
                rs.getQTc());
        String zhibao3 = String.format(
                "           P/QRS/T电轴: %s/%s/%s °",
                rs.getPwaveAxis(),
                rs.getRwaveAxis(),
                rs.getTwaveAxis());
        canvas.drawText(zhibao1, bigGridPixelX + beginX + 700,
                beginY - top + bigGridPixelX, fpp);
        canvas.drawText(zhibao2, bigGridPixelX + beginX + 700,
                beginY - top + bigGridPixelX + 50, fpp);
        canvas.drawText(zhibao3, bigGridPixelX + beginX + 700,
                beginY - top + bigGridPixelX + 100, fpp);

        // The diagnosis is drawn on a single line next to the "提示" label. Newlines become "、"
        // because Canvas.drawText lays out only one line.
        if (rs.getDGSResult() != null
                && !"".equals(rs.getDGSResult())) {
            String tip = rs.getDGSResult()
                    .replace("\n", "、");
            canvas.drawText(tip,
                    bigGridPixelX + beginX + 1900,
                    beginY - top + bigGridPixelX, fpp);
        }

        //声明字体样式
        Typeface font = Typeface.create(Typeface.SANS_SERIF,
                Typeface.BOLD);
        //应用字体样式
        fpp.setTypeface(font);

        // The bold labels are drawn last, 100 px left of their values: 600 against 700, and 1800
        // against 1900.
        canvas.drawText("指标: ", bigGridPixelX + beginX + 600, beginY
                - top + bigGridPixelX, fpp);
        canvas.drawText("提示: ", bigGridPixelX + beginX + 1800, beginY
                - top + bigGridPixelX, fpp);
        canvas.drawText("心电图结论: ", bigGridPixelX + beginX, full_height
                + 50, fpp);
        // Baselines below the grid top: for devT 1, 6 + 8i big grids (last at 22 of 32); for devT
        // 3, 2 + 4i (last at 30); for devT 5, 2.5 + 2.6i (last ≈ 31.1). 2500 samples span about
        // 2953 px, which with the 82.7 px pulse stays inside the 3248 px grid.
        if (1 == devT) {
            for (int i = 0; i < 3; ++i) {
                drawWave(data[i], beginX,
                        i * 8 * bigGridPixelX + beginY
                                + bigGridPixelX * 6, canvas,
                        "", 2500);
            }
        } else if (3 == devT) {
            for (int i = 0; i < 8; ++i) {
                drawWave(data[i], beginX,
                        i * 4 * bigGridPixelX + beginY
                                + bigGridPixelX * 2, canvas,
                        Wilson_Labels[i], 2500);
            }
        } else if (5 == devT) {
            for (int i = 0; i < 12; ++i) {
                drawWave(data[i], beginX,
                        2.6f * i * bigGridPixelX + beginY
                                + bigGridPixelX * 2.5f, canvas,
                        Wilson_Labels[i], 2500);
            }
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Draws one lead: the label one big grid above baseline y, a calibration pulse, then the
     * samples read from data[0] to data[len - 1]. data must hold at least len entries.
     */
    static void drawWave(short[] data, float x, float y, Canvas canvas,
                         String lab, int len) {
        Paint fpp = new Paint();
        fpp.setColor(Color.BLACK);
        fpp.setTextSize(40);
        canvas.drawText(lab, bigGridPixelX + x - 10, y
                - bigGridPixelX, fpp);

        Paint pp = new Paint();
        pp.setColor(Color.BLACK);
        pp.setStyle(Paint.Style.STROKE);
        pp.setStrokeWidth(2);
        Path p = new Path();
        // The calibration pulse runs 5 mm along the baseline, rises 2 big grids (10 mm), runs 2 mm
        // across and drops back. The pen ends 7 small grids right of x, which is where the trace
        // starts.
        p.moveTo(x, y);
        p.lineTo(smallGridPixelX * 5 + x, y);
        p.moveTo(smallGridPixelX * 5 + x, y);
        p.lineTo(smallGridPixelX * 5 + x, y - bigGridPixelX * 2);
        p.moveTo(smallGridPixelX * 5 + x, y
                - bigGridPixelX * 2);
        p.lineTo(smallGridPixelX * 7 + x, y
                - bigGridPixelX * 2);
        p.moveTo(smallGridPixelX * 7 + x, y
                - bigGridPixelX * 2);
        p.lineTo(smallGridPixelX * 7 + x, y);
        p.moveTo(smallGridPixelX * 7 + x, y);
        float horzSolution = CalcHorzSolution();
        float vertSolution = CalcVertSolution();
        float offsetX = x + smallGridPixelX * 7;
        int offset = 0;

        int val = data[offset];
        int beginVal, endVal;
        // Samples are negated because canvas y grows downwards, so a positive value is drawn above
        // baseline y.
        beginVal = endVal = -val;
        int maxVal = beginVal;
        int minVal = beginVal;
        // m_ZeroVal is 0, so a sample of 0 lies exactly on y.
        int m_ZeroVal = 0;
        float nowX = offsetX + horzSolution;
        // bMoveTo stays false, so the first point is joined by lineTo to the end of the
        // calibration pulse and the path stays continuous.
        boolean bMoveTo = false;
        float zeroLine = y;
        // Sample i maps to x = offsetX + (i + 1) × horzSolution. Samples at the same x, compared
        // by exact float equality, would merge into one vertical stroke through their min and max.
        // With a step of about 1.181 px, consecutive x values differ, so each column holds one
        // sample.
        for (int i = offset + 1; i < len; ++i) {
            float tmp = offsetX + (i - offset
                    + 1) * horzSolution;
            if (tmp
                    == nowX) {
                endVal = -data
                        [i];
                if (minVal > endVal) {
                    minVal = endVal;
                }
                if (maxVal < endVal) {
                    maxVal = endVal;
                }
            } else {
                // Flushes the finished column at nowX from its first value through min and max to
                // its last value, then starts a new column with sample i.
                if (bMoveTo) {
                    p.moveTo(nowX, (beginVal - m_ZeroVal)
                            * vertSolution + zeroLine);
                    bMoveTo = false;
                } else {
                    p.lineTo(nowX, (beginVal - m_ZeroVal)
                            * vertSolution + zeroLine);
                }
                p.lineTo(nowX, (minVal - m_ZeroVal)
                        * vertSolution + zeroLine);
                p.lineTo(nowX, (maxVal - m_ZeroVal)
                        * vertSolution + zeroLine);
                p.lineTo(nowX, (endVal - m_ZeroVal)
                        * vertSolution + zeroLine);
                nowX = tmp;
                beginVal = -data
                        [i];
                endVal = beginVal;
                minVal = maxVal = beginVal;
            }
        }
        canvas.drawPath(p, pp);
    }

    /**
     * Pixels per sample: 25 / 250 = 0.1 mm per sample, times 300 / 25.4 ≈ 11.811 px/mm, gives ≈
     * 1.181 px. So 250 samples span 25 mm.
     */
    private static float CalcHorzSolution() {
        float fMMperADit = m_WalkSpeed / m_sampleRate;

        float fPixelsPerMM = m_fDpiX / 25.4f;

        return fMMperADit * fPixelsPerMM * 1;
    }

    /**
     * Pixels per sample unit: 3.052 × 10 / 1000 = 0.03052 mm, times 11.811 px/mm, gives ≈ 0.3605
     * px. So a value of 328 is about 118 px, roughly two big grids.
     */
    private static float CalcVertSolution() {
        float fMMperADit = m_ADBitVale * m_WaveGain;

        float fPixelsPerMM = m_fDpiX / 25.4f;

        return fMMperADit * fPixelsPerMM * 1 / (float) 1000;
    }

}
