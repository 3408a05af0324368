/*
 * Exercises the question screens hosted on the home activity: switching between the two tag tabs,
 * opening a question, answering it and asking a new one under a tag. Both tabs share one list
 * view, so questions waits for a given text in its first row to know which tab's data is shown.
 * The home activity is built through a controller so that pause and resume can be driven, which
 * reloads the marked tab.
 */
package cn.renlatec.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import cn.renlatec.fish.main.MainActivity;
import cn.renlatec.fish.main.now_fish.Now_Fish_Public_QueActivity;
import cn.renlatec.fish.main.now_fish.Now_Fish_Que_Activity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The question list with its two tabs, reading and answering, asking. */
public class QuestionsTest extends ServerTest {

    /**
     * The list view exists only after the tab's fragment is added, so the helper first waits for
     * it, then for a first row containing the given text.
     */
    private ListView questions(MainActivity home, String first) throws Exception {
        until(() -> home.findViewById(R.id.lv_now_fish) != null);
        ListView list = (ListView) home.findViewById(R.id.lv_now_fish);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && row(list, 0).contains(first));
        return list;
    }

    @Test
    public void eachTabListsItsOwnQuestions() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        home.findViewById(R.id.tab_kown_fish).performClick();
        // The sea tab is shown first, with one question that has one answer.
        ListView list = questions(home, "冬天海钓用什么饵好？");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList("冬天海钓用什么饵好？", "1个回答"), row(list, 0));
        home.findViewById(R.id.ll_water).performClick();
        // a row tapped while the other tab loads opens the question that it shows
        Thread.sleep(1000);
        list.performItemClick(null, 0, 0);
        assertEquals("冬天海钓用什么饵好？", text(next(home, Now_Fish_Que_Activity.class), R.id.now_fish_que));
        // Once the fresh-water question shows, the same list view is in use, so the earlier
        // reference reads its new row.
        questions(home, "水库钓鲫鱼几点开口？");
        assertEquals(Arrays.asList("水库钓鲫鱼几点开口？", "0个回答"), row(list, 0));
        // coming back to the screen reloads the tab that is marked
        Object shown = list.getAdapter();
        // Pause and resume must set a new adapter, compared by identity, while the fresh-water tab
        // stays marked.
        controller.pause().resume();
        until(() -> list.getAdapter() != shown);
        assertEquals(Arrays.asList("水库钓鲫鱼几点开口？", "0个回答"), row(list, 0));
    }

    @Test
    public void aQuestionIsReadAndAnswered() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        home.findViewById(R.id.tab_kown_fish).performClick();
        ListView list = questions(home, "冬天海钓用什么饵好？");
        list.performItemClick(null, 0, 0);
        Now_Fish_Que_Activity question = next(home, Now_Fish_Que_Activity.class);
        assertEquals("冬天海钓用什么饵好？", text(question, R.id.now_fish_que));
        assertEquals("1个回答", text(question, R.id.now_fish_ans));
        ListView answers = (ListView) question.findViewById(R.id.lv_now_fish);
        assertEquals(Arrays.asList("老渔夫", "沙蚕最稳"), row(answers, 0));

        // An empty answer only shows a toast and keeps the page open; a real one finishes the
        // page.
        question.findViewById(R.id.now_fish_reans_bt).performClick();
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(!question.isFinishing());

        type(question, R.id.now_fish_reans_ed, "虾肉也行");
        question.findViewById(R.id.now_fish_reans_bt).performClick();
        assertTrue(question.isFinishing());
        // The label parameter is percent-encoded UTF-8 text.
        until(() -> fetch("a=GetQuestionList&label=%E6%B5%B7%E9%92%93").contains("虾肉也行"));
        controller.pause().resume();
        // After resume the first row's count becomes 2, and reopening the question lists the new
        // answer second, under user 3's name.
        questions(home, "2个回答");
        list.performItemClick(null, 0, 0);
        question = next(home, Now_Fish_Que_Activity.class);
        assertEquals(Arrays.asList("海钓客", "虾肉也行"), row((ListView) question.findViewById(R.id.lv_now_fish), 1));
    }

    @Test
    public void aQuestionNeedsATagAndShowsUnderIt() throws Exception {
        Now_Fish_Public_QueActivity ask = start(Now_Fish_Public_QueActivity.class);
        type(ask, R.id.now_fish_que_edit, "淡水用什么竿？");
        // Asking without a tag is refused with a toast and the page stays open.
        ask.findViewById(R.id.now_fish_que_btn).performClick();
        assertEquals("请为问题加一个标签，方便钓友查看该类问题", ShadowToast.getTextOfLatestToast());
        assertTrue(!ask.isFinishing());

        // Tapping the fresh-water tag switches its circle to the selected drawable, after which
        // publishing goes through.
        ask.findViewById(R.id.ll_waterTager).performClick();
        assertEquals(R.drawable.now_fish_pb_circle_is,
                shadowOf(ask.findViewById(R.id.image_waterTager).getBackground()).getCreatedFromResId());
        ask.findViewById(R.id.now_fish_que_btn).performClick();
        assertTrue(ask.isFinishing());
        until(() -> fetch("a=GetQuestionList&label=%E6%B7%A1%E6%B0%B4").contains("淡水用什么竿？"));

        // A new home screen still shows one sea question; the fresh-water tab then lists the new
        // question as its second row.
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.tab_kown_fish).performClick();
        ListView list = questions(home, "冬天海钓用什么饵好？");
        assertEquals(1, list.getAdapter().getCount());
        home.findViewById(R.id.now_fish_triger1).performClick();
        questions(home, "水库钓鲫鱼几点开口？");
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("淡水用什么竿？", "0个回答"), row(list, 1));
    }
}
