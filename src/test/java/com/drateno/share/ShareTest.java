/*
 * Checks, under Robolectric, how Yodo1ShareHelper routes a share by its platform mask: a single
 * platform is shared at once and reported, several platforms open a chooser dialog that reports
 * the pick or a cancel, and a mask with no usable platform or a missing app reports code 2. setUp
 * clears the sandbox channel's own-share flag, launches the game and registers the packages
 * com.tencent.mm and com.tencent.mobileqq as installed. share() sets the mask, starts the share,
 * idles and returns the shared results list, so a test clears that list before its next share.
 */
package com.drateno.share;

import static com.drateno.share.constants.Yodo1SNSType.Yodo1SNSTypeSinaWeibo;
import static com.drateno.share.constants.Yodo1SNSType.Yodo1SNSTypeTencentQQ;
import static com.drateno.share.constants.Yodo1SNSType.Yodo1SNSTypeTwitter;
import static com.drateno.share.constants.Yodo1SNSType.Yodo1SNSTypeWeixinMoments;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.drateno.TestSupport;
import com.drateno.android.sdk.helper.Yodo1ShareHelper;
import com.drateno.sdk.share.ShareAdapterSandbox;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Each callback appends "code msg type". share returns this same list, so a callback that
     * comes after share returns, such as a chooser pick, still shows up in it.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Reset before each test because the flag is static and aChannelThatShowsItsOwnShareIsUsed
        // sets it to true.
        ShareAdapterSandbox.showsOwnShare = false;
        activity = TestSupport.launchGame().get();
        // Only these two packages are made installed; com.twitter.android is left out on purpose,
        // which gives the missing-app report in noPlatformOrAMissingAppReports2.
        for (String app : new String[] {"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
    }

    /** Shares info on the platforms of mask and returns the results reported so far. */
    private List<String> share(ChannelShareInfo info, int mask) {
        info.setshareplatform(mask);
        Yodo1ShareHelper.getInstance().share(activity, info, new Yodo1ShareCallback() {
            @Override
            public void onResult(int code, String msg, Yodo1SNSType type) {
                results.add(code + " " + msg + " " + type);
            }
        });
        // Results are read only after TestSupport.idle returns. A share that is waiting on a
        // chooser choice still returns an empty list here.
        TestSupport.idle();
        return results;
    }

    /**
     * Copies the bundled picture into the app's files directory, because setImgPath takes a file
     * path and not an asset name. With composite image on, the share replaces that path with the
     * built poster.
     */
    private ChannelShareInfo poster() throws Exception {
        File picture = new File(activity.getFilesDir(), "picture.png");
        try (InputStream in = activity.getAssets().open("drateno_share_picture.png")) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ChannelShareInfo info = new ChannelShareInfo();
        info.setImgPath(picture.getPath());
        info.setNeedCompositeImg(true);
        info.setQrShareLogo("drateno_share_logo.png");
        info.setIconName("drateno_share_icon.png");
        info.setShareUrl("http://example.com/game");
        info.setQrText("Come and play");
        return info;
    }

    @Test
    public void oneAppSharesAtOnceSeveralOpenTheChooser() throws Exception {
        ChannelShareInfo info = poster();
        // A mask with one bit shares directly and reports 1 success at once. The same info object
        // is changed in place: the moments flag is set and the image path now ends in
        // drateno_poster.jpg.
        assertEquals("[1 success Yodo1SNSTypeWeixinMoments]", share(info, Yodo1SNSTypeWeixinMoments.getValue()).toString());
        assertTrue(info.isShareMoments());
        assertTrue(info.getImgPath().endsWith("drateno_poster.jpg"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
        assertEquals("Come and play http://example.com/game", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The image reaches the other app as a content Uri, not as a file path.
        assertEquals("content", sent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());

        results.clear();
        // OR-ing two platform bits asks for a choice, so nothing is reported until the chooser is
        // used.
        int two = Yodo1SNSTypeTencentQQ.getValue() | Yodo1SNSTypeSinaWeibo.getValue();
        ChannelShareInfo text = new ChannelShareInfo();
        text.setQrText("Come and play");
        assertTrue(share(text, two).isEmpty());
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        // The chooser tags each platform's view with its Yodo1SNSType constant, so clicking the QQ
        // tag picks that platform. The click closes the dialog and reports 1 success.
        chooser.getWindow().getDecorView().findViewWithTag(Yodo1SNSTypeTencentQQ).performClick();
        assertFalse(chooser.isShowing());
        assertEquals("[1 success Yodo1SNSTypeTencentQQ]", results.toString());
        assertEquals("com.tencent.mobileqq", shadowOf(activity).getNextStartedActivity().getPackage());

        results.clear();
        share(new ChannelShareInfo(), two);
        // Backing out of the chooser without a pick reports 0 cancel with type Yodo1SNSTypeNone.
        // The test idles again because the back press comes after share's own idle.
        ShadowDialog.getLatestDialog().onBackPressed();
        TestSupport.idle();
        assertEquals("[0 cancel Yodo1SNSTypeNone]", results.toString());
    }

    @Test
    public void noPlatformOrAMissingAppReports2() {
        // Bit 1 << 8 is a bit this test expects no platform to use. It gives code 2, a message
        // meaning "no client platform usable for sharing" and a null type. A known platform whose
        // app is missing also gives code 2, with a message meaning "share client not installed"
        // followed by the package name.
        assertEquals("[2 没有可以用于分享的客户端平台 null]", share(new ChannelShareInfo(), 1 << 8).toString());
        results.clear();
        assertEquals("[2 没有安装分享客户端: com.twitter.android Yodo1SNSTypeTwitter]",
                share(new ChannelShareInfo(), Yodo1SNSTypeTwitter.getValue()).toString());
        // Neither failure starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aChannelThatShowsItsOwnShareIsUsed() {
        // When the channel shows its own share, its result replaces the helper's: the callback
        // reports "1 Sandbox Yodo1SNSTypeNone", and no chooser is shown and no activity is
        // started.
        ShareAdapterSandbox.showsOwnShare = true;
        assertEquals("[1 Sandbox Yodo1SNSTypeNone]", share(new ChannelShareInfo(), Yodo1SNSTypeTencentQQ.getValue()).toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
