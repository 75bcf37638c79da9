package com.solnetra.gooddoctor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.MyMessageActivity;
import com.solnetra.gooddoctor.push.MyPushIntentService;
import com.solnetra.gooddoctor.push.NotificationService;
import com.umeng.message.UmengBaseIntentService;

import host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushMessageTest extends AppTest {

    @Test
    public void pushedTopicsStartAndStopTheServiceAndTheMessagesAreListed() throws Exception {
        MainActivity main = logIn();
        UmengBaseIntentService.deliverMessage(RuntimeEnvironment.getApplication(), MyPushIntentService.class,
                server.push("13800000001", "您有新的订单消息", "{\"topic\":\"appName:startService\"}"));
        Host.runServices();
        assertTrue(Host.isRunning(NotificationService.class));
        UmengBaseIntentService.deliverMessage(RuntimeEnvironment.getApplication(), MyPushIntentService.class,
                server.push("13800000001", "消息服务已暂停", "{\"topic\":\"appName:stopService\"}"));
        Host.runServices();
        assertFalse(Host.isRunning(NotificationService.class));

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
        UmengBaseIntentService.deliverMessage(app, MyPushIntentService.class, server.push("13800000001", "普通通知", ""));
        UmengBaseIntentService.deliverMessage(app, MyPushIntentService.class, server.push("13800000001", "普通通知", "{\"topic\":\"other:startService\"}"));
        assertNull(host.getNextStartedService());

        String start = server.push("13800000001", "开启", "{\"topic\":\"appName:startService\"}");
        UmengBaseIntentService.deliverMessage(app, MyPushIntentService.class, start);
        Host.runServices();
        UmengBaseIntentService.deliverMessage(app, MyPushIntentService.class, start);
        assertNull("a running service gets no second start", host.getNextStartedService());
        assertTrue(Host.isRunning(NotificationService.class));
    }
}
