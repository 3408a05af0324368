/*
 * Shows the boat-fishing "to fishing" screen from its layout and has no behaviour of its own.
 */
package cn.renlatec.fish.main.boat_fish;

import android.app.Activity;
import android.os.Bundle;

import cn.renlatec.fish.R;

public class Boat_Fish_ToFishingActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boat_fish_tofishing);
	}
}
