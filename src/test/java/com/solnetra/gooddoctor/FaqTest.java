/*
 * Checks that the FAQ answers the cancel-order question with the customer service number and that
 * the service entry on the my page opens the dialer with that same number.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.MyFaqActivity;

import host.Host;

import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;

public class FaqTest extends AppTest {

    @Test
    public void faqAndCustomerService() {
        MainActivity main = myPage(logIn("13800000001", "123456"));
        Activity faq = next(touch(main, R.id.my_faq));
        assertTrue(faq instanceof MyFaqActivity);
        Host.idle(300);
        List<String> texts = Host.texts(faq);
        int q = texts.indexOf("如何取消订单？");
        // indexOf gives -1 when the question is absent, so q > 0 also guards get(q + 1), the
        // answer shown right after it.
        assertTrue(texts.toString(), q > 0 && texts.get(q + 1).contains("客服（4001234567）"));
        faq.onBackPressed();

        touch(main, R.id.my_kefu);
        // Robolectric records the intent the page tried to start instead of launching it, and this
        // reads it back.
        Intent dial = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("the dialer gets the service number the FAQ names", "tel:4001234567", dial.getDataString());
    }
}
