/*
 * Draws lines of white text with a dark shadow onto a copy of a bitmap, stacked upward from its
 * bottom-right corner.
 */
package com.prisatro.basefoundation.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public class ImageWaterMarkUtil {

    /**
     * 在图片右下角逐行绘制水印文字，最后一行贴近底边；textSize 按 dp 换算为像素
     */
    public static Bitmap drawMoreTextToRightBottom(Context context, float textSize, Bitmap bitmap, List<String> texts) {
        // Drawing goes onto an ARGB_8888 mutable copy, so the input bitmap stays unchanged and may
        // be immutable.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(1f, 0f, 1f, Color.BLACK);
        paint.setTextSize(textSize * context.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.RIGHT);
        float lineHeight = paint.getFontSpacing();
        // With right alignment, x is the right edge of every line, half a line height in from the
        // border.
        float x = result.getWidth() - lineHeight / 2;
        // The first baseline starts high enough for the last one to land half a line above the
        // bottom: 3 lines of height 40 on a 1000 px bitmap start at 1000 - 20 - 80 = 900, then 940
        // and 980.
        float y = result.getHeight() - lineHeight / 2 - lineHeight * (texts.size() - 1);
        for (String text : texts) {
            canvas.drawText(text, x, y, paint);
            y += lineHeight;
        }
        return result;
    }
}
