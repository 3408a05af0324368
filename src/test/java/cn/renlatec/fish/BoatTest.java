/*
 * Drives the boat-trip screens against the stub server that ServerTest starts for each test,
 * signed in as user 3. One test fills the publish form through its date and time dialogs, checks
 * each validation toast in turn and then reads the new trip back from the server. Another stars
 * and unstars a favourite and polls the server's flag. A third opens a listing as its owner, who
 * edits the remaining places through a number picker, and as another user, who sees the contact
 * block. Server state is read through fetch, so every expectation rests on the seed data loaded
 * fresh for each test.
 */
package cn.renlatec.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;

import cn.renlatec.fish.main.boat_fish.Boat_Fish_ListActivity;
import cn.renlatec.fish.main.boat_fish.Boat_Fish_MyboatActivity;
import cn.renlatec.fish.main.boat_fish.Boat_Fish_MycollectionActivity;
import cn.renlatec.fish.main.boat_fish.Boat_Fish_ToFishingActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Publishing a boat trip, favourites, a trip's detail, the go-fishing page. */
public class BoatTest extends ServerTest {

    /**
     * Formats a server time given in seconds in the JVM's default zone; the seconds are multiplied
     * by 1000 because Date takes milliseconds, so the expected strings follow whatever zone the
     * tests run in.
     */
    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /**
     * Reads a trip straight from the server by its list id and returns the data object of the
     * answer, so a test can check what a screen really sent.
     */
    private static JSONObject trip(String id) throws Exception {
        return new JSONObject(fetch("a=boat_fish_info&list_id=" + id)).getJSONObject("data");
    }

    /**
     * Returns the favorite flag of the trip at that index in the user's boat list on the server;
     * the tests poll it for 0 after unstarring and 1 after starring again.
     */
    private static int favorite(String userId, int index) throws Exception {
        JSONArray trips = new JSONObject(fetch("a=BoatFish&user_id=" + userId)).getJSONArray("data");
        return trips.getJSONObject(index).getInt("favorite");
    }

    /**
     * Taps publish and requires the latest toast to be exactly the given text, which is how each
     * refused publish is told apart.
     */
    private void publish(Boat_Fish_MyboatActivity form, String toast) {
        form.findViewById(R.id.button_boat_fish_public).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The dialog is taken as the latest one shown, so it must be read right after the click; the
     * time is set and then confirmed with the positive button.
     */
    private void pickTime(Boat_Fish_MyboatActivity form, int button, int hour, int minute) {
        form.findViewById(button).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aTripIsPublishedWithItsDateAndTimes() throws Exception {
        Boat_Fish_MyboatActivity form = start(Boat_Fish_MyboatActivity.class);
        form.findViewById(R.id.boat_fish_button_time).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.datePicker)).updateDate(2027, 0, 15);
        dateDialog.findViewById(R.id.dialog_confirm).performClick();
        pickTime(form, R.id.boat_fish_button_settime, 7, 5);
        pickTime(form, R.id.boat_fish_button_endtime, 16, 30);
        // The end time is written after its dialog closes, so the test waits for it; by then the
        // date reads as year.month.day and the times are zero-padded, as in 07:05.
        until(() -> text(form, R.id.editview_boat_fish_returntime).equals("16:30"));
        assertEquals("2027.01.15", text(form, R.id.editview_boat_fish_time));
        assertEquals("07:05", text(form, R.id.editview_boat_fish_settime));

        // With only the dates set the generic fill-everything-in toast comes first; after that a
        // head count of 0 has its own toast, then the missing real name is reported, so the checks
        // must run in this order and the form stays open.
        publish(form, "以上各项信息对钓友非常重要，请您认真填写");
        type(form, R.id.editview_boat_fish_point_info, "岛南礁石");
        type(form, R.id.editview_boat_fish_shipinformation, "渔船3号");
        type(form, R.id.boat_fish_maxnum, "0");
        type(form, R.id.editview_boat_fish_money, "150");
        publish(form, "船钓总人数怎么可以是0呢？");
        type(form, R.id.boat_fish_maxnum, "8");
        publish(form, "为了方便钓友联系，请您填上真实姓名！");
        assertTrue(!form.isFinishing());

        type(form, R.id.editview_boat_fish_point, "长岛");
        type(form, R.id.boat_fish_nowmaxnum, "5");
        type(form, R.id.boat_fish_realname, "张三");
        type(form, R.id.boat_fish_realtel, "13600000000");
        // Clearing only the fare brings back the generic toast, which shows that the fare is one
        // of the required fields.
        type(form, R.id.editview_boat_fish_money, "");
        publish(form, "以上各项信息对钓友非常重要，请您认真填写");
        assertTrue(!form.isFinishing());
        type(form, R.id.editview_boat_fish_money, "150");
        // With every field filled the form finishes at once, while the success toast arrives only
        // after the request returns, hence the wait.
        form.findViewById(R.id.button_boat_fish_public).performClick();
        assertTrue(form.isFinishing());
        until(() -> ShadowToast.getTextOfLatestToast().startsWith("ok！"));
        // The test expects the new trip to be stored under list id 4.
        JSONObject trip = trip("4");
        // begin_time is seconds in the default zone; end_time is 16:30 on the same day, that is
        // begin plus 9 h 25 min = (9 * 60 + 25) * 60 = 33900 seconds.
        long begin = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2027-01-15 07:05").getTime() / 1000;
        assertEquals(begin, trip.getLong("begin_time"));
        assertEquals(begin + (9 * 60 + 25) * 60, trip.getLong("end_time"));
        // Each form field maps to a server key: spot to title, spot detail to content, boat to
        // sting, the remaining-places field to nownum, and userid is the signed-in user 3.
        assertEquals(Arrays.asList("长岛", "岛南礁石", "渔船3号", "8", "150", "5", "张三", "13600000000", "3"),
                Arrays.asList(trip.getString("title"), trip.getString("content"), trip.getString("sting"),
                        trip.getString("maxnum"), trip.getString("money"), trip.getString("nownum"),
                        trip.getString("linkman"), trip.getString("phone"), trip.getString("userid")));
    }

    @Test
    public void favouritesAreListedAndStarred() throws Exception {
        Boat_Fish_MycollectionActivity favourites = start(Boat_Fish_MycollectionActivity.class);
        ListView list = (ListView) favourites.findViewById(R.id.lv_main);
        until(() -> list.getAdapter() != null);
        // User 3's favourites hold two trips; the first row reads spot, an empty field, date,
        // start~end in HH.mm and the head limit.
        assertEquals(2, list.getAdapter().getCount());
        long begin = 1767250800L;
        assertEquals(Arrays.asList("养马岛", "", format("yyyy.MM.dd", begin),
                format("HH.mm", begin) + "~" + format("HH.mm", 1767294000L), "限10人"), row(list, 0));

        // The star belongs to a row view drawn straight from the adapter; the row starts starred,
        // so the first click removes the favourite and the second adds it back.
        View star = list.getAdapter().getView(0, null, list).findViewById(R.id.boat_fish_stars);
        star.performClick();
        assertEquals("取消收藏！", ShadowToast.getTextOfLatestToast());
        // The toast appears at once, but the server's flag is polled because the request finishes
        // later.
        until(() -> favorite("3", 0) == 0);
        star.performClick();
        assertEquals("已成功收藏！", ShadowToast.getTextOfLatestToast());
        until(() -> favorite("3", 0) == 1);
    }

    @Test
    public void theOwnerChangesRemainingPlacesOthersSeeTheContact() throws Exception {
        Boat_Fish_MycollectionActivity favourites = start(Boat_Fish_MycollectionActivity.class);
        ListView list = (ListView) favourites.findViewById(R.id.lv_main);
        until(() -> list.getAdapter() != null);

        // Position 1 is a trip owned by user 3, so its button offers to change the remaining
        // places instead of showing the contact.
        list.performItemClick(null, 1, 1);
        Boat_Fish_ListActivity own = next(favourites, Boat_Fish_ListActivity.class);
        until(() -> text(own, R.id.boat_fish_point).equals("崆峒岛"));
        assertEquals("修改剩余名额", text(own, R.id.boat_fish_list_tofishing));
        assertEquals("8", text(own, R.id.boat_fish_nownum));
        // confirming the picker untouched keeps the count that it shows
        own.findViewById(R.id.boat_fish_list_tofishing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Idling lets the dialog's result reach the screen before the count is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8", text(own, R.id.boat_fish_nownum));
        own.findViewById(R.id.boat_fish_list_tofishing).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // setValueInternal is called with notify set to true, which fires the picker's
        // value-change listener; the plain setValue does not notify.
        ReflectionHelpers.callInstanceMethod(dialog.findViewById(R.id.np2), "setValueInternal",
                ClassParameter.from(int.class, 5), ClassParameter.from(boolean.class, true));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // The new count is checked on screen first and then polled on the server as trip 2.
        until(() -> text(own, R.id.boat_fish_nownum).equals("5"));
        until(() -> trip("2").getString("nownum").equals("5"));
        // For the owner the contact block stays hidden.
        assertEquals(View.GONE, own.findViewById(R.id.boat_fish_list_real).getVisibility());

        // Position 0 belongs to another user; its details come from the server, and the button
        // reveals the contact block with the skipper's name.
        list.performItemClick(null, 0, 0);
        Boat_Fish_ListActivity other = next(favourites, Boat_Fish_ListActivity.class);
        until(() -> text(other, R.id.boat_fish_point).equals("养马岛"));
        assertEquals(Arrays.asList("岛东侧礁石区", "鲁烟渔1号，可载12人", "300", "10", "6"),
                Arrays.asList(text(other, R.id.boat_fish_point_info), text(other, R.id.boat_fish_boat_info),
                        text(other, R.id.boat_fish_needmonty), text(other, R.id.boat_fish_maxnum),
                        text(other, R.id.boat_fish_nownum)));
        assertEquals(format("yyyy.MM.dd", 1767250800L), text(other, R.id.boat_fish_data));
        other.findViewById(R.id.boat_fish_list_tofishing).performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.boat_fish_list_real).getVisibility());
        assertEquals("王师傅", text(other, R.id.boat_fish_list_realname));

        // a listing that the server does not give has no owner, and the button shows the contact block
        Boat_Fish_ListActivity missing = Robolectric.buildActivity(Boat_Fish_ListActivity.class,
                new Intent().putExtra("list_id", "9").putExtra("user_id", "3")).setup().get();
        missing.findViewById(R.id.boat_fish_list_tofishing).performClick();
        assertEquals(View.VISIBLE, missing.findViewById(R.id.boat_fish_list_real).getVisibility());
    }

    @Test
    public void theGoFishingPageOpens() {
        // Only checks that the page starts and that its window is shown.
        Boat_Fish_ToFishingActivity page = start(Boat_Fish_ToFishingActivity.class);
        assertTrue(page.getWindow().getDecorView().isShown());
    }
}
