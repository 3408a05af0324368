/*
 * Shows two tide chart images that change with the city picked in a spinner, plus an exit control.
 * initView hides the title, inflates the layout, looks up the views and attaches the spinner
 * listener, and initEvent then wires the exit control. Spinner positions 0 to 2 show one pair of
 * drawables, and any later position shows a second pair.
 */
package cn.renlatec.fish.main.weather;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import cn.renlatec.fish.R;

/**
 * 垂钓天气
 */
public class WeatherBaseThreeActivity extends Activity implements View.OnClickListener {
    private RelativeLayout btn_exit;
    private Spinner spCity = null;
    private ImageView iv_tide_data;
    private ImageView iv_tide_data2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView makes the title-bar request, so it must stay the first call after
        // super.onCreate, ahead of anything that adds content.
        initView();
        initEvent();
    }

    private void initEvent() {
        btn_exit.setOnClickListener(this);
    }

    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weather_base_three);
        btn_exit = (RelativeLayout) findViewById(R.id.btn_exit);
        iv_tide_data = (ImageView) findViewById(R.id.iv_tide_data);
        iv_tide_data2 = (ImageView) findViewById(R.id.iv_tide_data2);
        spCity = (Spinner) findViewById(R.id.spinnerCityStatic);
        //绑定事件处理
        spCity.setOnItemSelectedListener(new OnItemSelectedListenerImpl());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_exit:
                finish();
                break;

        }
    }

    /**
     * The spinner fires this once when it first lays out with its default selection, so the images
     * are set without any user action.
     */
    private class OnItemSelectedListenerImpl implements Spinner.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            parent.getItemAtPosition(position).toString();
            // Positions 0, 1 and 2 all get the same pair of charts.
            if (position == 0) {
                iv_tide_data.setBackgroundResource(R.drawable.weather_cxb);
                iv_tide_data2.setBackgroundResource(R.drawable.weather_cxb2);
            } else if (position == 1) {
                iv_tide_data.setBackgroundResource(R.drawable.weather_cxb);
                iv_tide_data2.setBackgroundResource(R.drawable.weather_cxb2);
            } else if (position == 2) {
                iv_tide_data.setBackgroundResource(R.drawable.weather_cxb);
                iv_tide_data2.setBackgroundResource(R.drawable.weather_cxb2);
            } else {
                // Any position from 3 up, for example 3 or 5, gets this second pair of charts.
                iv_tide_data.setBackgroundResource(R.drawable.weather_rushan_cxb1);
                iv_tide_data2.setBackgroundResource(R.drawable.weater_rushan_cxb2);
            }
        }

        /**
         * With nothing selected the images keep their last pair.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
