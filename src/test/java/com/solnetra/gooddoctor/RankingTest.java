/*
 * Checks the ranking blocks on the home screen and the staff lists and detail screens behind them,
 * once for a client and once for a staff member. Order on the home screen is read with after,
 * which takes the texts that follow a marker text. In this data each list shows 20 rows and grows
 * to 24 when scrolled to its end. On the detail screen, choosing a service leads either to a
 * calendar of visit dates or straight to the booking screen.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.solnetra.gooddoctor.activity.NurseActivity;
import com.solnetra.gooddoctor.activity.NurseDetailActivity;
import com.solnetra.gooddoctor.activity.NurseReleaseActivity;
import com.solnetra.gooddoctor.activity.NurseServiceActivity;
import com.solnetra.gooddoctor.model.Nurse;

import host.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;

public class RankingTest extends AppTest {

    /** The texts shown from one text on, as many as asked for. */
    private static List<String> after(Activity a, String from, int count) {
        List<String> t = Host.texts(a);
        // Only the first match of from counts; for example, texts [a, more, x, y, z] with from
        // "more" and count 2 give [x, y]. If from is missing, indexOf gives -1 and the slice
        // starts at 0; if fewer than count texts follow, subList throws.
        int i = t.indexOf(from);
        return t.subList(i + 1, i + 1 + count);
    }

    @Test
    public void rankingsListTheCitysStaffInOrderPageOnAndOpenTheDetailsServicesAndVisitDates() {
        Activity main = logIn("13800000001", "123456");
        // The blocks fill in later, so the top names of two blocks are awaited before order is
        // read.
        assertTrue(until(() -> Host.texts(main).containsAll(Arrays.asList("赵医生", "孙康复")), 5000));
        // The five texts after "good detail" are the good-vote block's rows; those after "detail"
        // are the new-staff block's.
        assertEquals(Arrays.asList("赵医生", "张护士", "李护士", "钱医生", "王护士"), after(main, "good detail", 5));
        assertEquals(Arrays.asList("孙康复", "王护士", "钱医生", "李护士", "张护士"), after(main, "detail", 5));

        click(main, R.id.home_rank_good_detail);
        Activity list = Host.next(main, 3000);
        assertTrue(list instanceof NurseActivity);
        assertTrue(shows(list, "赵医生", 5000));
        ListView rows = list.findViewById(R.id.nurse_list);
        assertEquals("first page", 20, rows.getCount());
        // Selecting the last of the 20 rows reaches the end, which loads more; 24 means four rows
        // came on the next page.
        rows.setSelection(19);
        assertTrue("the next page is loaded on scrolling to the end", until(() -> rows.getCount() == 24, 5000));
        // Starting at Integer.MAX_VALUE lets the first row pass; each later row may have no more
        // votes than the one before, so ties are allowed.
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < rows.getCount(); i++) {
            int votes = ((Nurse) rows.getItemAtPosition(i)).getService_good_vote();
            assertTrue("sorted by good votes", votes <= last);
            last = votes;
        }
        assertEquals("田护士", ((Nurse) rows.getItemAtPosition(23)).getReal_name());

        // The list goes back to the top, and the pause lets it redraw before 张护士 is tapped.
        rows.setSelection(0);
        Host.idle(300);
        assertTrue(Host.tapItem(rows, "张护士"));
        Activity detail = Host.next(list, 3000);
        assertTrue(detail instanceof NurseDetailActivity);
        // The detail separates name and price with four spaces, while the service screen below
        // uses six, so the texts must match exactly.
        assertTrue(shows(detail, "输液    80元", 5000));
        assertTrue(Host.texts(detail).contains("张护士"));

        GridView services = detail.findViewById(R.id.nurse_detail_service);
        // Ticking the first service's box and choosing opens the calendar, since this nurse has
        // visit dates, marked 约.
        View first = services.getChildAt(0).findViewById(R.id.nurse_service_check);
        first.performClick();
        click(detail, R.id.nurse_detail_select);
        Activity service = Host.next(detail, 3000);
        assertTrue(service instanceof NurseServiceActivity);
        Host.idle(500);
        assertTrue(Host.texts(service).contains("输液      80元"));
        assertTrue("the visit dates are marked in the calendar", Host.texts(service).contains("约"));
    }

    @Test
    public void staffSeeTheRankingTabsOfTheirKindAndDetailsWithoutOrdering() {
        // The staff phone sees income, good-vote and new-staff blocks, plus a doctors' tab.
        Activity main = logIn("13900000001", "123456");
        assertTrue(until(() -> Host.texts(main).containsAll(Arrays.asList("12800元", "好评 96", "王护士", "36000元")), 5000));
        assertEquals(Arrays.asList("12800元", "9900元", "4200元", "4000元", "3900元"), after(main, "more", 5));
        assertEquals(Arrays.asList("好评 96", "好评 80", "好评 40", "好评 30", "好评 29"), after(main, "good more", 5));
        assertEquals(Arrays.asList("王护士", "李护士", "张护士", "陈护士", "林护士"), after(main, "new more", 5));

        List<String> texts = Host.texts(main);
        // "more" labels two links; lastIndexOf picks the doctors' tab, while after above used the
        // first, the nurses' income block.
        int doctors = texts.lastIndexOf("more");
        assertEquals("the doctors' tab", Arrays.asList("36000元", "15000元"), texts.subList(doctors + 1, doctors + 3));

        click(main, R.id.home_rank_income_more);
        Activity list = Host.next(main, 3000);
        assertTrue(shows(list, "收入榜", 5000));
        assertTrue(shows(list, "张护士", 5000));
        ListView rows = list.findViewById(R.id.nurse_list);
        // Row 0 is 张护士 with 12800元, not the doctors' 36000元, which shows this list holds nurses
        // only.
        assertEquals("nurses only", "张护士", ((Nurse) rows.getItemAtPosition(0)).getReal_name());
        assertTrue(Host.tapItem(rows, "张护士"));
        Activity detail = Host.next(list, 3000);
        assertTrue(shows(detail, "张护士", 5000));
        assertEquals("staff can't book staff", View.GONE, detail.findViewById(R.id.nurse_detail_service_ll).getVisibility());
    }

    @Test
    public void aServiceMustBeChosenAndWithoutVisitDatesItIsBookedStraightAway() {
        Activity main = logIn("13800000001", "123456");
        assertTrue(shows(main, "孙康复", 5000));
        click(main, R.id.home_rank_new_detail);
        Activity list = Host.next(main, 3000);
        assertTrue(shows(list, "新人榜", 5000));
        assertTrue(shows(list, "孙康复", 5000));
        ListView rows = list.findViewById(R.id.nurse_list);
        rows.setSelection(19);
        assertTrue(until(() -> rows.getCount() == 24, 5000));
        assertEquals("the longest registered comes last", "田护士", ((Nurse) rows.getItemAtPosition(23)).getReal_name());
        assertTrue(Host.tapItem(rows, "田护士"));
        Activity detail = Host.next(list, 3000);
        assertTrue(shows(detail, "输液    80元", 5000));

        // A press with no service ticked only toasts; a tile is then touched where it is drawn,
        // and the second press starts NurseReleaseActivity directly.
        click(detail, R.id.nurse_detail_select);
        assertEquals("请先选择一项服务", Host.lastToast());
        assertTrue("the service is shown", Host.touch(((GridView) detail.findViewById(R.id.nurse_detail_service)).getChildAt(0).findViewById(R.id.nurse_service_check)));
        click(detail, R.id.nurse_detail_select);
        // The started intent is read from the shadow; its name extra carries the chosen service,
        // 输液.
        Intent booking = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(NurseReleaseActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("输液", booking.getStringExtra("name"));
    }
}
