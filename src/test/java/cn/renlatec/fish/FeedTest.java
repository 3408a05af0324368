/*
 * Checks the home feed drawn from the stub server: the row texts and counts, liking and unliking
 * with the icon and toast, a like refused when nobody is signed in, opening the picture viewer
 * from a post's grid, reading and adding comments, and the toast shown with no network. Rows are
 * read as the adapter draws them, through ServerTest.row, so each read reflects the adapter's
 * current data.
 */
package cn.renlatec.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.renlatec.fish.main.CircleImagesActivity;
import cn.renlatec.fish.main.CommentActivity;
import cn.renlatec.fish.main.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The news feed, likes, pictures and comments. */
public class FeedTest extends ServerTest {

    /**
     * Waits for the feed adapter to hold exactly the given number of posts.
     */
    private ListView feed(MainActivity home, int posts) throws Exception {
        ListView list = (ListView) home.findViewById(R.id.list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == posts);
        return list;
    }

    @Test
    public void feedShowsThePostsWithTheirCounts() throws Exception {
        ListView list = feed(start(MainActivity.class), 2);
        // A row reads as author, text, like count, the comment label and comment count; the second
        // post has no pictures, so its grid is hidden.
        assertEquals(Arrays.asList("老渔夫", "今天在养马岛钓到一条大黑鲷", "1", "评论 ", "1"), row(list, 0));
        assertEquals(Arrays.asList("海钓客", "周末水库鲫鱼开口了", "0", "评论 ", "0"), row(list, 1));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, second.findViewById(R.id.fish_new_gridview).getVisibility());
    }

    @Test
    public void likeThenUnlikeChangesTheServersLikes() throws Exception {
        // User 1 is signed in before the screen starts, so the first post begins unliked with the
        // plain icon.
        signIn("1");
        ListView list = feed(start(MainActivity.class), 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.like, shadowOf(((ImageView) row.findViewById(R.id.fish_new_like)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.fish_new_like).performClick();
        // A freshly drawn row carries the new count, going from 1 to 2 after liking and back to 1
        // after unliking; the icon is also read off a freshly drawn row, so it shows the adapter's
        // current state.
        until(() -> row(list, 0).get(2).equals("2"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        View liked = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.like_red, shadowOf(((ImageView) liked.findViewById(R.id.fish_new_like)).getDrawable()).getCreatedFromResId());
        liked.findViewById(R.id.fish_new_like).performClick();
        until(() -> row(list, 0).get(2).equals("1"));
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedLikeShowsTheServersReason() throws Exception {
        // An empty user id counts as signed out; the server's refusal reaches the toast and the
        // second row's count stays 0.
        signIn("");
        ListView list = feed(start(MainActivity.class), 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.fish_new_like).performClick();
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", row(list, 1).get(2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the bytes for real, so a non-picture fails
    public void tappingAPictureOpensTheViewerOnIt() throws Exception {
        MainActivity home = start(MainActivity.class);
        ListView list = feed(home, 2);
        GridView grid = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.fish_new_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping the second picture opens the viewer on page 1 of 2.
        grid.performItemClick(null, 1, 1);
        CircleImagesActivity viewer = next(home, CircleImagesActivity.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.circle_images);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        until(() -> pager.getChildCount() == 2 && pager.getScrollX() > 0); // laid out on page 1
        // The pager child whose left edge equals the scroll offset is the one on screen; the test
        // waits until its drawable is no longer the placeholder, which needs native graphics to
        // decode the downloaded bytes.
        ImageView page = (ImageView) pager.getChildAt(pager.getChildAt(0).getLeft() == pager.getScrollX() ? 0 : 1);
        until(() -> shadowOf(page.getDrawable()).getCreatedFromResId() != R.drawable.img_placeholder);
    }

    @Test
    public void commentsAreReadAndAdded() throws Exception {
        MainActivity home = start(MainActivity.class);
        ListView list = feed(home, 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.fish_new_comment).performClick();
        CommentActivity comments = next(home, CommentActivity.class);
        ListView rows = (ListView) comments.findViewById(R.id.list);
        assertEquals(Arrays.asList("海钓客", "厉害，用的什么饵？"), row(rows, 0));

        // Sending an empty comment only shows a toast; a real one is added as the second row under
        // the signed-in user's name, and the input is cleared.
        comments.findViewById(R.id.now_fish_reans_bt).performClick();
        assertEquals("发送评论内容不能为空！", ShadowToast.getTextOfLatestToast());

        type(comments, R.id.now_fish_reans_ed, "沙蚕");
        comments.findViewById(R.id.now_fish_reans_bt).performClick();
        until(() -> rows.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("海钓客", "沙蚕"), row(rows, 1));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(comments, R.id.now_fish_reans_ed));
    }

    @Test
    public void withoutNetworkTheFeedSaysSo() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared before the screen starts, so the feed shows the network
        // toast, and exactly one toast is shown.
        shadowOf(manager).setActiveNetworkInfo(null);
        start(MainActivity.class);
        until(() -> "网络问题，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.shownToastCount() == 1);
    }
}
