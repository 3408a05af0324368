package cn.renlatec.fish;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import fishserver.FishServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server replacement from stubs/ for each test, points the app at it through the http
 * proxy settings, and signs in user 3; helpers drive screens the way a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected FishServer server;

    @Before
    public void startServer() throws Exception {
        // The port in use is read back from server.port() rather than assumed.
        server = new FishServer(0, "stubs/seed.json");
        // The standard http proxy properties send the java.net http requests, the app's and
        // fetch's, to the local server in place of the named host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // User 3 is the default. Tests that need someone else call signIn again.
        signIn("3");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void signIn(String userId) {
        // commit writes synchronously, so a screen started right after reads the new id.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_id", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).commit();
    }

    /** Runs the main looper until the condition holds, while the app's requests finish. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        // Gives up after 500 rounds, about 10 seconds of sleep plus idle time.
        for (int i = 0; i < 500; i++) {
            // Idling first delivers results posted to the main thread. A condition that already
            // holds returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** What the server answers to an action, asked the way the app asks it. */
    protected static String fetch(String query) throws Exception {
        // Uses the same base address and parameters as the app's calls, so it too goes through the
        // proxy.
        URL url = new URL("http://api.angler-app.example/index.php?g=apps&token=YOUR_API_TOKEN&" + query);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the screen that the given one asked for, with its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // Each started intent is taken off Robolectric's queue, so every start is checked once and
        // in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // Built from that intent so extras such as list_id reach the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The texts of the list's row, as its adapter draws it. */
    protected static List<String> row(ListView list, int position) {
        List<String> texts = new ArrayList<>();
        // A null convertView makes a fresh row from the adapter's current data, not the one on
        // screen.
        collect(list.getAdapter().getView(position, null, list), texts);
        return texts;
    }

    protected static void collect(View view, List<String> texts) {
        // Only visible TextViews count, Buttons and EditTexts included, in layout order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
