/*
 * Drives the weather screens under Robolectric and checks what they show. The tide test switches
 * the city spinner and compares the drawable resource ids behind the two chart views. The report
 * test reads the anglers' feed tab, posts a report through WeatherWdMeActivity, and checks that
 * the new report heads the feed. The forecast and notice tests open their tabs from MainActivity
 * and check dates, formats and page text against the current clock.
 */
package cn.renlatec.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import cn.renlatec.fish.main.MainActivity;
import cn.renlatec.fish.main.weather.WeatherBaseThreeActivity;
import cn.renlatec.fish.main.weather.WeatherWdMeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Tide charts, anglers' reports and posting one, the forecast, the notice page. */
public class WeatherTest extends ServerTest {

    /**
     * Robolectric records which resource each drawable was loaded from, so the charts are compared
     * by R.drawable id rather than by pixels.
     */
    private static int chart(WeatherBaseThreeActivity screen, int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachCityShowsItsTideCharts() throws Exception {
        WeatherBaseThreeActivity tides = start(WeatherBaseThreeActivity.class);
        Spinner cities = (Spinner) tides.findViewById(R.id.spinnerCityStatic);
        // Index 3 must give the weather_rushan_cxb1 and weater_rushan_cxb2 pair. Going back to
        // index 0 then checks that the charts change on a later selection too.
        cities.setSelection(3);
        // Only the first chart is waited on, and the second is asserted right away, so both charts
        // must be set by the time the first one matches.
        until(() -> chart(tides, R.id.iv_tide_data) == R.drawable.weather_rushan_cxb1);
        assertEquals(R.drawable.weater_rushan_cxb2, chart(tides, R.id.iv_tide_data2));
        cities.setSelection(0);
        until(() -> chart(tides, R.id.iv_tide_data) == R.drawable.weather_cxb);
        assertEquals(R.drawable.weather_cxb2, chart(tides, R.id.iv_tide_data2));
    }

    /**
     * Waits for an exact row count, so a list still holding the old rows is not read before a new
     * post appears.
     */
    private static ListView reports(MainActivity home, int count) throws Exception {
        home.findViewById(R.id.tab_weather_wdme).performClick();
        until(() -> home.findViewById(R.id.lv_main) != null);
        ListView list = (ListView) home.findViewById(R.id.lv_main);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void aPostedReportComesFirstInTheFeed() throws Exception {
        signIn("2");
        MainActivity home = start(MainActivity.class);
        ListView list = reports(home, 1);
        // The date is formatted in the test's own time zone, so the expected day is whatever that
        // instant falls on locally.
        assertEquals(Arrays.asList("老渔夫", "早上有雾。温度:8℃；风向:北风；风力:3级",
                "烟台山  " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1765440000000L))), row(list, 0));

        home.findViewById(R.id.iv_post).performClick();
        WeatherWdMeActivity post = next(home, WeatherWdMeActivity.class);
        // Submitting with nothing typed must be refused with the "请输入内容" toast and leave the
        // screen open.
        post.findViewById(R.id.positiveButton).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(post, R.id.ed_content, "风大浪高");
        type(post, R.id.ed_location, "蓬莱阁");
        type(post, R.id.ed_temperature, "5");
        type(post, R.id.ed_winddirection, "西北风");
        ((SeekBar) post.findViewById(R.id.sb_windscale)).setProgress(6);
        // Progress 6 on the wind-scale bar is expected back as "风力:6级" in the feed row.
        post.findViewById(R.id.positiveButton).performClick();
        // Waiting for the screen to finish ensures that the latest toast is the success one.
        until(post::isFinishing);
        assertEquals("发布天气成功", ShadowToast.getTextOfLatestToast());

        // A just-created report shows "刚刚" where the older row shows a date.
        list = reports(home, 2);
        assertEquals(Arrays.asList("钓友678", "风大浪高。温度:5℃；风向:西北风；风力:6级", "蓬莱阁  刚刚"), row(list, 0));
    }

    @Test
    public void theForecastShowsSevenDaysAndFourHours() throws Exception {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.tab_weather_wind_more).performClick();
        until(() -> home.findViewById(R.id.ll_next_4) != null && home.findViewById(R.id.ll_next_4).isShown());
        Calendar day = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), text(home, R.id.tv_date_1));
        // Calendar.add rolls into the next month or year, so the seventh date is today plus six
        // days even across a month end.
        day.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(new SimpleDateFormat("MM/dd").format(day.getTime()), text(home, R.id.tv_date_7));
        // The fourth hourly slot must be a time on the hour, and its wind field must be exactly
        // four digits.
        assertTrue(text(home, R.id.tv_next_date4).matches("\\d\\d:00"));
        assertTrue(text(home, R.id.tv_next_fs4).matches("\\d{4}"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_base_two_two).getVisibility());
    }

    @Test
    public void theNoticePageShows() throws Exception {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.tab_weather_notice).performClick();
        ViewGroup content = (ViewGroup) home.findViewById(R.id.main_content);
        // The notice page counts as shown once main_content holds exactly one child view.
        until(() -> content.getChildCount() == 1);
        List<String> texts = new ArrayList<>();
        collect(content, texts);
        assertEquals(Arrays.asList("系统公告：暂无新公告"), texts);
    }
}
