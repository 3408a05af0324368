/*
 * Starts the home screen with native graphics, waits until both feed rows are laid out, prints
 * every visible text under the window and draws the window into a PNG under target/. A second test
 * taps each entry button and checks which activity it asked to start, then taps each tab and
 * checks the fragment placed in the main content area. The button and tab arrays are paired with
 * their expected classes by index.
 */
package cn.renlatec.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import cn.renlatec.fish.fragment.FishNewFragment;
import cn.renlatec.fish.fragment.KownFishFragment;
import cn.renlatec.fish.fragment.WeatherSystemNoticeFragmnet;
import cn.renlatec.fish.fragment.WeatherWdMeFragmnet;
import cn.renlatec.fish.fragment.WeatherWindMoreFragmnet;
import cn.renlatec.fish.main.MainActivity;
import cn.renlatec.fish.main.FisherMessageActivity;
import cn.renlatec.fish.main.boat_fish.Boat_Fish_MyboatActivity;
import cn.renlatec.fish.main.boat_fish.Boat_Fish_MycollectionActivity;
import cn.renlatec.fish.main.boat_fish.Boat_Fish_ToFishingActivity;
import cn.renlatec.fish.main.now_fish.Now_Fish_Public_QueActivity;
import cn.renlatec.fish.main.point_fish.FishPointActivity;
import cn.renlatec.fish.main.weather.WeatherBaseThreeActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher. Run alone it is also the app's start (see README): it prints the texts of
 * the home screen and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest extends ServerTest {

    @Test
    public void homeShowsTheFeedFromTheServer() throws Exception {
        final MainActivity home = start(MainActivity.class);
        final ListView list = (ListView) home.findViewById(R.id.list);
        // Both waits are needed: the adapter count shows the data arrived, and the child count
        // shows the rows are laid out, so only then do their texts reach collect and the picture.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        until(() -> list.getChildCount() == 2);
        List<String> texts = new ArrayList<>();
        View screen = home.getWindow().getDecorView();
        collect(screen, texts);
        System.out.println("Home screen: " + texts);
        assertTrue(texts.contains("今天在养马岛钓到一条大黑鲷"));
        assertTrue(texts.contains("渔获消息"));
        // The bitmap takes the window's laid-out size; drawing into it relies on the native
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void buttonsOpenEachScreenAndFragment() throws Exception {
        MainActivity home = start(MainActivity.class);
        // Buttons and screens are paired by index; next fails if a different activity, or none,
        // was started.
        int[] buttons = {R.id.btn_fisher_message, R.id.btn_public_que, R.id.btn_myboat, R.id.btn_mycollection,
                R.id.btn_tofishing, R.id.btn_fish_point, R.id.btn_weather_base};
        Class<?>[] screens = {FisherMessageActivity.class, Now_Fish_Public_QueActivity.class,
                Boat_Fish_MyboatActivity.class, Boat_Fish_MycollectionActivity.class, Boat_Fish_ToFishingActivity.class,
                FishPointActivity.class, WeatherBaseThreeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            next(home, screens[i].asSubclass(android.app.Activity.class));
        }
        int[] tabs = {R.id.tab_kown_fish, R.id.tab_weather_wdme, R.id.tab_weather_wind_more, R.id.tab_weather_notice,
                R.id.tab_fish_new};
        Class<?>[] fragments = {KownFishFragment.class, WeatherWdMeFragmnet.class, WeatherWindMoreFragmnet.class,
                WeatherSystemNoticeFragmnet.class, FishNewFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // An always-true condition idles the main looper once, so the fragment change is
            // applied before the fragment is looked up.
            until(() -> true);
            assertEquals(fragments[i], home.getSupportFragmentManager().findFragmentById(R.id.main_content).getClass());
        }
    }
}
