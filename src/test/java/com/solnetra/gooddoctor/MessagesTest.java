/*
 * Has the fake server record review messages for a new account, then checks the my page's unread
 * badge, the message list's order and time text, pull-to-refresh, and the badge clearing after the
 * list was read.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.MyMessageActivity;
import com.solnetra.gooddoctor.activity.StartActivity;

import host.Host;

import java.util.List;

import org.junit.Test;

public class MessagesTest extends AppTest {

    @Test
    public void unreadCountAndMessageList() {
        server.addUser("13700000403", "123456", "消息用户");
        // Each setAudit call adds one message, so these two calls account for the unread count of
        // 2 checked below.
        server.setAudit("13700000403", 2, "执照照片不清晰");   // the administrator's reviews: the server records a message for each
        server.setAudit("13700000403", 1, "");
        MainActivity main = myPage(logIn("13700000403", "123456"));
        TextView badge = main.findViewById(R.id.my_message_num);
        // The badge is polled for up to five seconds because the count arrives from the server
        // after the page shows.
        waitFor("unread count shown", () -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()), 5000);

        Activity messages = next(touch(main, R.id.my_message));
        assertTrue(messages instanceof MyMessageActivity);
        ListView list = messages.findViewById(R.id.my_message_list);
        waitFor("messages listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000);
        Host.idle(300);
        List<String> texts = Host.texts(messages);
        // The approval was recorded after the rejection and is expected to come first, so the list
        // runs newest first.
        assertTrue(texts.toString(), texts.indexOf("您的认证资料已审核通过") < texts.indexOf("您的认证资料未通过审核，请修改后重新提交"));
        // The text right after a message is read as its time, which must match one of the relative
        // forms or a plain date.
        String when = texts.get(texts.indexOf("您的认证资料已审核通过") + 1);
        assertTrue("the time the server gives reads as a time: " + when, when.matches("刚刚|\\d+分钟前|\\d+小时前|昨天|\\d+天前|\\d{4}-\\d{2}-\\d{2}"));

        server.setAudit("13700000403", 2, "执照照片不清晰");   // a new message; pulling the list down loads it
        // A third review makes three messages, and only the pull-down reload brings the new one
        // into the list.
        Host.pull(list, 300);
        waitFor("the pulled list reloaded", () -> list.getAdapter().getCount() == 3, 5000);

        // A fresh start re-reads the count, and since the list was opened the badge is expected to
        // be gone.
        MainActivity again = myPage((MainActivity) Host.next(Host.launch(StartActivity.class, null), 6000));
        TextView badgeAgain = again.findViewById(R.id.my_message_num);
        waitFor("read messages leave no badge", () -> badgeAgain.getVisibility() == View.GONE, 5000);
    }
}
