/*
 * Checks the invite screen and the home banner's article sharing for a newly added user. It reads
 * the invite code, decodes the shown QR image with ZXing and checks the link points at the test
 * server and ends with that code, fetches it, and checks the share intent carries it. Then on the
 * home page it waits for the banner's article page to settle, opens it, and checks the loaded URL
 * and the share text.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solnetra.gooddoctor.activity.ArticleActivity;
import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.MyInviteActivity;

import host.Host;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Shadows;

public class InviteTest extends AppTest {

    @Test
    public void inviteCodeQrAndShare() throws Exception {
        server.addUser("13700000404", "123456", "邀请用户");
        MainActivity main = myPage(logIn("13700000404", "123456"));
        Activity invite = next(touch(main, R.id.my_qrcode));
        assertTrue(invite instanceof MyInviteActivity);
        waitFor("invite code shown", () -> ((android.widget.TextView) invite.findViewById(R.id.my_invite_code)).length() > 0, 5000);
        List<String> texts = Host.texts(invite);
        assertTrue(texts.toString(), texts.contains("邀请用户的二维码") && texts.get(texts.indexOf("邀请用户的二维码") + 1).matches("邀请码：\\w+"));
        // substring(4) drops the four-character label the regex above matched, leaving the code.
        String code = texts.get(texts.indexOf("邀请用户的二维码") + 1).substring(4);
        SimpleDraweeView qr = invite.findViewById(R.id.my_invite_img);
        // The drawee controller's caller context is read as the image URL, fetched with ImageIO,
        // and decoded from its pixels.
        BufferedImage img = ImageIO.read(new URL(String.valueOf(((AbstractDraweeController) qr.getController()).getCallerContext())));
        // getRGB packs the pixels row by row with a scansize of the width, the layout
        // RGBLuminanceSource reads.
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText();
        assertTrue("the QR code shown holds the user's invite link: " + link, link.startsWith(server.baseUrl()) && link.endsWith("recom_code=" + code));
        assertEquals(200, httpStatus(link));
        touch(invite, R.id.my_invite_share);
        assertTrue("the system's share is offered the invite link", sharedText(invite).endsWith(link));
        // The toast text is compared exactly, leading space included.
        assertEquals(" 分享成功啦", Host.lastToast());
        invite.onBackPressed();

        ((android.view.ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0).performClick();   // back to the home page
        ViewPager banner = main.findViewById(R.id.home_banner);
        View shown = null;
        // Up to 20 one-second steps are given for the banner to reach the article page.
        for (int second = 0; second < 20 && shown == null; second++) {
            Host.idle(1000);   // the banner turns by itself and scrolls to its page as the screen draws
            // The inner loop runs only while the current item modulo 4 is 3 (item 7 gives 3), and
            // picks the child whose left edge equals the scroll, the page fully in view.
            for (int i = 0; i < banner.getChildCount() && banner.getCurrentItem() % 4 == 3; i++) {   // the 4th advert links to an article
                if (banner.getChildAt(i).getLeft() == banner.getScrollX()) shown = banner.getChildAt(i);
            }
        }
        assertTrue("the article banner turns up", shown != null);
        shown.performClick();
        Activity article = Host.next(main, 5000);
        assertTrue(article instanceof ArticleActivity);
        assertEquals(server.baseUrl() + "/service/Tools/getDealInfo?type=5",
                Shadows.shadowOf((WebView) article.findViewById(R.id.article_web)).getLastLoadedUrl());
        assertEquals(200, httpStatus(server.baseUrl() + "/service/Tools/getDealInfo?type=5"));
        touch(article, R.id.article_share);
        assertTrue(sharedText(article).endsWith(server.baseUrl() + "/service/Tools/getDealInfo?type=5"));
    }

    /** The text of the share the screen offered through the system's chooser. */
    private static String sharedText(Activity a) {
        Intent chooser = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT is
        // returned.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }
}
