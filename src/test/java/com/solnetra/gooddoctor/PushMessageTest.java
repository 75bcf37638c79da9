/*
 * Delivers push messages through the Umeng intent service and checks how the topic in their extra
 * JSON drives NotificationService. appName:startService starts it, and it posts an unread-count
 * notification; appName:stopService stops it and clears that notification. Both messages then
 * appear on the messages screen. The second test shows that an empty extra or another app's topic
 * starts nothing, and that a repeated start topic does not start the running service again.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.MyMessageActivity;
import com.solnetra.gooddoctor.push.NotificationService;
import com.umeng.message.UmengBaseIntentService;

import host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushMessageTest extends AppTest {

    @Test
    public void pushedTopicsStartAndStopTheUnreadCountsNotificationAndTheMessagesAreListed() throws Exception {
        MainActivity main = logIn();
        // The shadow of the system notification manager lets the test count and read what the
        // service posts.
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        UmengBaseIntentService.deliverMessage(RuntimeEnvironment.getApplication(),
                server.push("13800000001", "您有新的订单消息", "{\"topic\":\"appName:startService\"}"));
        Host.runServices();
        assertTrue(Host.isRunning(NotificationService.class));
        // The count arrives later, so the test waits up to six seconds for exactly one
        // notification.
        waitFor("the unread count notified", () -> notifications.size() == 1, 6000);
        Notification shown = notifications.getAllNotifications().get(0);
        // The one unread message is the push just delivered, and the notification's intent opens
        // MyMessageActivity.
        assertEquals("您有1条未读消息", Shadows.shadowOf(shown).getContentText());
        assertEquals(MyMessageActivity.class.getName(),
                Shadows.shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        UmengBaseIntentService.deliverMessage(RuntimeEnvironment.getApplication(),
                server.push("13800000001", "消息服务已暂停", "{\"topic\":\"appName:stopService\"}"));
        Host.runServices();
        assertFalse(Host.isRunning(NotificationService.class));
        // Stopping the service also removes its notification.
        assertEquals(0, notifications.size());

        // The stop message is listed too, so the list does not depend on the service still
        // running.
        touch(myPage(main), R.id.my_message);
        Activity messages = Host.next(main, 3000);
        assertTrue(messages instanceof MyMessageActivity);
        Host.idle(1500);
        assertTrue(Host.texts(messages).containsAll(java.util.Arrays.asList("您有新的订单消息", "消息服务已暂停")));
    }

    @Test
    public void aMessageWithoutATopicStartsNothingAndARunningServiceIsNotStartedTwice() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowApplication host = org.robolectric.Shadows.shadowOf(app);
        // An empty extra and a topic under another app name are both ignored; neither queues a
        // service start.
        UmengBaseIntentService.deliverMessage(app, server.push("13800000001", "普通通知", ""));
        UmengBaseIntentService.deliverMessage(app, server.push("13800000001", "普通通知", "{\"topic\":\"other:startService\"}"));
        assertNull(host.getNextStartedService());

        // The same message is delivered twice: the first start is run, and the second finds the
        // service running and queues nothing.
        String start = server.push("13800000001", "开启", "{\"topic\":\"appName:startService\"}");
        UmengBaseIntentService.deliverMessage(app, start);
        Host.runServices();
        UmengBaseIntentService.deliverMessage(app, start);
        assertNull("a running service gets no second start", host.getNextStartedService());
        assertTrue(Host.isRunning(NotificationService.class));
    }
}
