/*
 * Writes a result text onto an image read from a file and returns the edited bitmap.
 */
package com.tortenix.cr.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BitmapUtil {
     
    public static Bitmap drawBitmap(String png_path,String doctorResult){
        Bitmap bitmap=BitmapFactory.decodeFile(png_path);
        // The copy is mutable because a Canvas can only draw into a mutable bitmap.
        bitmap=bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas=new Canvas(bitmap);
        Paint paint=new Paint(); 
        paint.setColor(Color.BLACK);//这里设置字体的颜色 
        paint.setTextSize(20);//设置字体的大小 
        // Text of 65 characters or more is split. A 100-character result puts 65 characters at
        // baseline 1194 and the other 35 at 1217, both starting at x 230.
        if(doctorResult.length()<65){
            canvas.drawText(doctorResult,230 , 1194, paint);
        }else{
            canvas.drawText(doctorResult.substring(0,65),230 , 1194, paint);
            canvas.drawText(doctorResult.substring(65),230 , 1217, paint);
        }

        canvas.save(); 
        canvas.restore(); 
        return bitmap; 
         
    }
}
