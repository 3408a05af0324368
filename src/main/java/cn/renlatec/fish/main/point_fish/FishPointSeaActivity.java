package cn.renlatec.fish.main.point_fish;

/**
 * 海钓钓点: the fresh-water spot screen, listing the sea category's articles.
 */
public class FishPointSeaActivity extends FishPointWaterActivity {
    {
        // Runs after the parent's constructor, so it overrides the parent's catid.
        catid = "34";
    }
}
