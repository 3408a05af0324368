/*
 * Shows the weather system-notice screen by inflating its layout, with no data loading or
 * listeners.
 */
package cn.renlatec.fish.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renlatec.fish.R;

public class WeatherSystemNoticeFragmnet extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_weather_systemnotice,
				container, false);
	}
}
