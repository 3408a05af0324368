/*
 * Walks from the spot menu to the sea and fresh-water article lists, checks their rows, opens an
 * article page and fetches the URL its web view loaded to check the article body. The helpers take
 * FishPointWaterActivity yet are given the sea screen too, so the sea screen is a subclass of it.
 */
package cn.renlatec.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import cn.renlatec.fish.main.ShowWebViewActivity;
import cn.renlatec.fish.main.point_fish.FishPointActivity;
import cn.renlatec.fish.main.point_fish.FishPointSeaActivity;
import cn.renlatec.fish.main.point_fish.FishPointWaterActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** The sea and fresh-water spot lists and an article's page. */
public class SpotsTest extends ServerTest {

    /**
     * Waits only for an adapter to be set, not for a row count.
     */
    private static ListView articles(FishPointWaterActivity screen) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.sea_list);
        until(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Taps the row at that position and starts the article page that the list asked for.
     */
    private static ShowWebViewActivity open(FishPointWaterActivity screen, int position) throws Exception {
        articles(screen).performItemClick(null, position, position);
        return next(screen, ShowWebViewActivity.class);
    }

    @Test
    public void eachListShowsItsArticlesAndOpensThem() throws Exception {
        FishPointActivity spots = start(FishPointActivity.class);
        spots.findViewById(R.id.fish_point_sea).performClick();
        FishPointSeaActivity sea = next(spots, FishPointSeaActivity.class);
        assertEquals(2, articles(sea).getAdapter().getCount());
        assertEquals(Arrays.asList("烟台-海钓-养马岛", ""), row(articles(sea), 0));

        ShowWebViewActivity page = open(sea, 0);
        assertEquals("养马岛", text(page, R.id.tv_title));
        assertEquals("原创", text(page, R.id.tv_source));
        // The web view's last URL is fetched through the proxy settings, so the stub server
        // answers and the page body can be checked.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("养马岛东侧礁石区"));
        }
        page.findViewById(R.id.rl_back).performClick();
        assertTrue(page.isFinishing());
        assertEquals("长岛", text(open(sea, 1), R.id.tv_title));

        spots.findViewById(R.id.fish_point_water).performClick();
        FishPointWaterActivity water = next(spots, FishPointWaterActivity.class);
        assertEquals(1, articles(water).getAdapter().getCount());
        assertEquals(Arrays.asList("烟台-淡水-门楼水库", ""), row(articles(water), 0));
        water.findViewById(R.id.rl_back).performClick();
        // Back on the water list and exit on the menu both finish their screens.
        spots.findViewById(R.id.btn_exit).performClick();
        assertTrue(water.isFinishing() && spots.isFinishing());
    }
}
