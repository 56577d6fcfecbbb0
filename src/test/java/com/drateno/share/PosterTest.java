/*
 * Builds a share poster with Yodo1ShareHelper from a picture copied out of the assets, a logo, an
 * icon, a URL with non-ASCII characters and a line of text. It then decodes the saved JPEG to
 * check one colour sample and that its QR code reads back as the URL. Native graphics mode is used
 * so that bitmaps hold real drawn pixels.
 */
package com.drateno.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.drateno.TestSupport;
import com.drateno.android.sdk.helper.Yodo1ShareHelper;
import com.drateno.share.constants.Yodo1SNSType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterTest {

    @Test
    public void posterHasThePictureAndAQrCodeOfTheUrl() throws Exception {
        Activity activity = TestSupport.launchGame().get();
        File picture = new File(activity.getFilesDir(), "picture.png");
        try (InputStream in = activity.getAssets().open("drateno_share_picture.png")) {
            // The poster takes a file path, so the asset is copied into the files dir first;
            // Files.copy fails if that file already exists.
            Files.copy(in, picture.toPath());
        }
        String path = Yodo1ShareHelper.getInstance().getYodo1Poster(activity, picture.getPath(), "drateno_share_logo.png",
                "drateno_share_icon.png", "https://example.com/邀请?name=Zoë", "Come and play", Yodo1SNSType.Yodo1SNSTypeWeixinMoments);

        assertTrue(path.endsWith("drateno_poster.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap poster = BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        // Samples the middle of a band whose height is 120/160 of the width: for a poster 720 px
        // wide, the point is (360, 270).
        int centre = poster.getPixel(poster.getWidth() / 2, poster.getWidth() * 120 / 160 / 2);
        // The three channel differences from the expected colour must add up to less than 12,
        // which allows for JPEG loss.
        assertTrue(Math.abs(Color.red(centre) - 0x3A) + Math.abs(Color.green(centre) - 0x7B) + Math.abs(Color.blue(centre) - 0xD5) < 12);

        int[] pixels = new int[poster.getWidth() * poster.getHeight()];
        poster.getPixels(pixels, 0, poster.getWidth(), 0, 0, poster.getWidth(), poster.getHeight());
        // The reader must return the URL exactly, so the QR code has to keep the non-ASCII
        // characters.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(poster.getWidth(), poster.getHeight(), pixels)));
        assertEquals("https://example.com/邀请?name=Zoë", new QRCodeReader().decode(image).getText());
    }
}
