/*
 * Builds a share poster: a picture scaled to 720 px wide above a 280 px white footer holding an
 * icon, wrapped text and a QR code of a link. The logo and icon come from the activity's assets.
 * An unreadable asset or a failed QR encoding is logged and that piece is left out.
 */
package com.drateno.android.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drateno.sdk.kit.YLog;
import com.drateno.share.constants.Yodo1SNSType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class YBitmapUtils {
    private static final int WIDTH = 720;
    private static final int FOOTER = 280;
    private static final int QR_SIZE = 240;
    private static final int TEXT_LEFT = 176;

    /**
     * The share poster, WIDTH wide: the picture scaled across the top with the logo on its corner;
     * below it on white the icon, the text (broken into lines) and a QR code of the url. Every
     * platform (type) gets the same poster.
     */
    public static Bitmap add2Bitmap(Activity activity, String picturePath, String logoAssetName, String iconAssetName,
                                    String url, String txt, Yodo1SNSType type) {
        Bitmap picture = BitmapFactory.decodeFile(picturePath);
        // Multiplying before dividing keeps the aspect ratio: a 1080x1440 picture gives
        // 720*1440/1080 = 960 px, so the poster is 1240 px tall.
        int pictureHeight = WIDTH * picture.getHeight() / picture.getWidth();
        Bitmap poster = Bitmap.createBitmap(WIDTH, pictureHeight + FOOTER, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.WHITE);
        // A null source rect takes the whole picture and stretches it into the destination; the
        // filter flag smooths the scaling.
        canvas.drawBitmap(picture, null, new Rect(0, 0, WIDTH, pictureHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        drawAsset(activity, canvas, logoAssetName, 24, 24, 96);
        // The icon sits in the footer, 76 px below the picture and 128 px tall.
        drawAsset(activity, canvas, iconAssetName, 24, pictureHeight + 76, 128);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int i = 0; i < pixels.length; i++) {
                // Row-major order: index i is column i % 240 and row i / 240, so i = 481 is column
                // 1, row 2.
                pixels[i] = matrix.get(i % QR_SIZE, i / QR_SIZE) ? Color.BLACK : Color.WHITE;
            }
            // x = 720 - 240 - 20 = 460, so the code fills footer rows 20 to 260.
            canvas.drawBitmap(Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888),
                    WIDTH - QR_SIZE - 20, pictureHeight + 20, null);
        } catch (WriterException e) {
            YLog.e("YBitmapUtils, no QR code for " + url + ": " + e);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(28);
        // 720 - 240 - 36 - 176 = 268 px, so the text ends at x = 444, 16 px left of the QR code.
        float maxWidth = WIDTH - QR_SIZE - 36 - TEXT_LEFT;
        int start = 0;
        // Baselines are 40 px apart, starting 110 px into the footer and stopping 20 px above the
        // bottom. +110, +150, +190 and +230 fit but +270 does not, so at most four lines show and
        // later text is dropped.
        for (int y = pictureHeight + 110; txt != null && start < txt.length() && y < poster.getHeight() - 20; y += 40) {
            // Returns how many characters from start fit in 268 px, measured forward.
            int n = paint.breakText(txt, start, txt.length(), true, maxWidth, null);
            canvas.drawText(txt, start, start + n, TEXT_LEFT, y, paint);
            start += n;
        }
        return poster;
    }

    /** Draws the asset name scaled to height, its left top corner at (left, top). */
    private static void drawAsset(Activity activity, Canvas canvas, String name, int left, int top, int height) {
        try {
            InputStream in = activity.getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Width follows the asset's aspect ratio: a 200x100 asset drawn 96 px tall is 192 px
            // wide.
            int width = height * bitmap.getWidth() / bitmap.getHeight();
            canvas.drawBitmap(bitmap, null, new Rect(left, top, left + width, top + height), null);
        } catch (IOException e) {
            YLog.e("YBitmapUtils, asset " + name + " can't be read: " + e);
        }
    }
}
