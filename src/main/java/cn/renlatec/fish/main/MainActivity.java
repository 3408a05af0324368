/*
 * Hosts the main screen: one container shows a fragment picked by the tab row, and a second set of
 * buttons starts other activities. Both sets share one onClick, which looks the clicked id up in
 * the two id arrays and acts on its position.
 */
package cn.renlatec.fish.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import cn.renlatec.fish.R;
import cn.renlatec.fish.fragment.FishNewFragment;
import cn.renlatec.fish.fragment.KownFishFragment;
import cn.renlatec.fish.fragment.WeatherSystemNoticeFragmnet;
import cn.renlatec.fish.fragment.WeatherWdMeFragmnet;
import cn.renlatec.fish.fragment.WeatherWindMoreFragmnet;
import cn.renlatec.fish.main.boat_fish.Boat_Fish_MyboatActivity;
import cn.renlatec.fish.main.boat_fish.Boat_Fish_MycollectionActivity;
import cn.renlatec.fish.main.boat_fish.Boat_Fish_ToFishingActivity;
import cn.renlatec.fish.main.now_fish.Now_Fish_Public_QueActivity;
import cn.renlatec.fish.main.point_fish.FishPointActivity;
import cn.renlatec.fish.main.weather.WeatherBaseThreeActivity;
import cn.renlatec.fish.utils.IntentUtils;

/**
 * 主界面: shows one of the five fragments at a time, switched by the tab row, and opens the
 * screens that nothing else opens.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private static final int[] TABS = {R.id.tab_fish_new, R.id.tab_kown_fish, R.id.tab_weather_wdme,
			R.id.tab_weather_wind_more, R.id.tab_weather_notice};
	/**
	 * SCREEN_BUTTONS and SCREENS pair by index, so both arrays must keep the same length and
	 * order; for example, the sixth button, btn_fish_point, opens FishPointActivity.
	 */
	private static final int[] SCREEN_BUTTONS = {R.id.btn_fisher_message, R.id.btn_public_que, R.id.btn_myboat,
			R.id.btn_mycollection, R.id.btn_tofishing, R.id.btn_fish_point, R.id.btn_weather_base};
	private static final Class<?>[] SCREENS = {FisherMessageActivity.class, Now_Fish_Public_QueActivity.class,
			Boat_Fish_MyboatActivity.class, Boat_Fish_MycollectionActivity.class, Boat_Fish_ToFishingActivity.class,
			FishPointActivity.class, WeatherBaseThreeActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : SCREEN_BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		// On a recreate, the fragment manager restores the shown fragment itself, so the first tab
		// is put in only on a fresh start.
		if (savedInstanceState == null) {
			showTab(0);
		}
	}

	@Override
	public void onClick(View v) {
		// A tab's index in TABS is the index that showTab switches on; a button found in neither
		// array does nothing.
		for (int i = 0; i < TABS.length; i++) {
			if (v.getId() == TABS[i]) {
				showTab(i);
			}
		}
		for (int i = 0; i < SCREEN_BUTTONS.length; i++) {
			if (v.getId() == SCREEN_BUTTONS[i]) {
				IntentUtils.getIntent(this, SCREENS[i]);
			}
		}
	}

	private void showTab(int index) {
		Fragment fragment;
		switch (index) {
			case 0:
				fragment = new FishNewFragment();
				break;
			case 1:
				fragment = new KownFishFragment();
				break;
			case 2:
				fragment = new WeatherWdMeFragmnet();
				break;
			case 3:
				fragment = new WeatherWindMoreFragmnet();
				break;
			// Index 4, and any other value past 3, gives the notice fragment.
			default:
				fragment = new WeatherSystemNoticeFragmnet();
				break;
		}
		// Each switch builds a new fragment and replaces the old one without using the back stack.
		// A tab therefore keeps no state, and Back leaves the activity rather than returning to
		// the previous tab.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
	}
}
