/*
 * Drives the catch-message list: it checks the seeded rows, opens a message's page, publishes a
 * new message, then polls for it on the server and finds it in a newly started list. Each list
 * read waits for an exact row count.
 */
package cn.renlatec.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cn.renlatec.fish.main.FisherMessageActivity;
import cn.renlatec.fish.main.FisherMessageContentActivity;
import cn.renlatec.fish.main.PublishActivity;

import java.util.Arrays;

import org.junit.Test;

/** Catch messages, opening one, publishing one. */
public class CatchMessagesTest extends ServerTest {

    /**
     * Waits until the adapter holds exactly the expected number of messages; ServerTest.until
     * fails the test if that count never appears.
     */
    private ListView messages(FisherMessageActivity activity, int count) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.lv_main);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void aPublishedMessageIsListedAndMessagesOpen() throws Exception {
        FisherMessageActivity messages = start(FisherMessageActivity.class);
        ListView list = messages(messages, 2);
        assertEquals(Arrays.asList("1", "今天在养马岛钓到一条大黑鲷"), row(list, 0));
        // The row at position 1 opens a page showing that message's number and text.
        list.performItemClick(null, 1, 1);
        FisherMessageContentActivity page = next(messages, FisherMessageContentActivity.class);
        assertEquals(Arrays.asList("3", "周末水库鲫鱼开口了"),
                Arrays.asList(text(page, R.id.tv_title), text(page, R.id.tv_content)));
        page.findViewById(R.id.btn_exit).performClick();
        assertTrue(page.isFinishing());

        // Publishing finishes the publish screen at once; the message is then polled on the
        // server, and a new list start shows it as the third row.
        messages.findViewById(R.id.iv_publish).performClick();
        PublishActivity publish = next(messages, PublishActivity.class);
        type(publish, R.id.ed_content, "黄海边上钓到三条鲈鱼");
        publish.findViewById(R.id.positiveButton).performClick();
        assertTrue(publish.isFinishing());

        messages.findViewById(R.id.btn_exit).performClick();
        assertTrue(messages.isFinishing());
        until(() -> fetch("a=GetMicroblog").contains("黄海边上钓到三条鲈鱼"));
        ListView again = messages(start(FisherMessageActivity.class), 3);
        assertEquals(Arrays.asList("3", "黄海边上钓到三条鲈鱼"), row(again, 2));
    }
}
