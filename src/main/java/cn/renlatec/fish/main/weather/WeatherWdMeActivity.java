/*
 * A form for publishing a weather report. The location is prefilled from saved preferences, and
 * the wind scale is picked on a seek bar and mirrored into a text field. The publish button reads
 * every field on the main thread, then runs the request on a background thread. That thread stores
 * the raw reply in result_data and signals the handler, which parses it on the main thread, shows
 * a toast and closes the screen on "success". Message 1 means a reply arrived and 2 means there
 * was no connection.
 */
package cn.renlatec.fish.main.weather;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import cn.renlatec.fish.R;
import cn.renlatec.fish.net.HttpTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布天气
 */
public class WeatherWdMeActivity extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
    private EditText ed_content,ed_location,ed_temperature,ed_winddirection,ed_windscale;
    private Button negativeButton,positiveButton;
    private RadioGroup rg_temp;
    private SeekBar sb_windscale;
    private RadioButton rb_temp_low, rb_temp_mid, rb_temp_high;
    private String user_id,location,content,winddirection,windscale,temperature;
    private String result_data;
    private SharedPreferences sharedPreferences;

    /**
     * For case 1, a reply that isn't JSON or lacks "status" is caught as JSONException and only
     * printed, so no toast appears.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result_data);
                        String status=jsonObject.getString("status");
                        Log.i("status",status);
                        if (status.equals("success")){
                            Toast.makeText(WeatherWdMeActivity.this, "发布天气成功", Toast.LENGTH_SHORT).show();
                            // Closing only on success keeps the typed fields on screen after a
                            // failure, so the user can try again.
                            finish();
                        }else{
                            Toast.makeText(WeatherWdMeActivity.this, "发布天气失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    Toast.makeText(WeatherWdMeActivity.this, "网络问题，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initEvent() {
        // getLocate writes into ed_location, so initEvent has to run after initView.
        getLocate();
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        sb_windscale.setOnSeekBarChangeListener(this);
    }

    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weather_wdme);
        ed_content= (EditText) findViewById(R.id.ed_content);
        ed_location= (EditText) findViewById(R.id.ed_location);
        ed_temperature= (EditText) findViewById(R.id.ed_temperature);
        ed_winddirection= (EditText) findViewById(R.id.ed_winddirection);
        ed_windscale= (EditText) findViewById(R.id.ed_windscale);
        negativeButton= (Button) findViewById(R.id.negativeButton);
        positiveButton= (Button) findViewById(R.id.positiveButton);
        rg_temp= (RadioGroup) findViewById(R.id.rg_temp);
        rb_temp_low= (RadioButton) findViewById(R.id.rb_temp_low);
        rb_temp_mid= (RadioButton) findViewById(R.id.rb_temp_mid);
        rb_temp_high= (RadioButton) findViewById(R.id.rb_temp_high);
        sb_windscale= (SeekBar) findViewById(R.id.sb_windscale);
        // The wind scale ranges from 0 to 12, starting at 3, so the field first reads "3级".
        sb_windscale.setMax(12);
        sb_windscale.setProgress(3);
        // The seek bar listener is attached only later in initEvent, so setProgress(3) fires no
        // callback; this line fills the field by hand.
        ed_windscale.setText(sb_windscale.getProgress()+"级");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.negativeButton:
                finish();
                break;
            case R.id.positiveButton:
                postWeather();
                break;
        }
    }

    //上传天气
    private void postWeather() {
        // The user id is read at send time from the "user_id" preferences. If it was never saved,
        // "" is sent.
        sharedPreferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);

        user_id=sharedPreferences.getString("user_id","");
        // All field values are copied into member strings here on the main thread, so the
        // background thread never touches the views.
        location=ed_location.getText().toString();
        content=ed_content.getText().toString();
        winddirection=ed_winddirection.getText().toString();
        windscale=ed_windscale.getText().toString();
        temperature=ed_temperature.getText().toString();
        // Content is the only required field; the others may be empty.
        if (!content.isEmpty()&&content!=""){
        new Thread(){
            @Override
            public void run() {
                // The connectivity check runs on the background thread together with the request.
                if(HttpTool.isConnnected(WeatherWdMeActivity.this)){
                    result_data = HttpTool.PublishWeather(user_id,location,content,winddirection,windscale,temperature,temperature);
                    // result_data is assigned before the message is posted, so the handler parses
                    // the reply that triggered it.
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
        }else{
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Reads the bar's current value, so dragging it to 7 shows "7级".
        ed_windscale.setText(sb_windscale.getProgress()+"级");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void getLocate(){
        // Reads key "Locate" from the "locate" preferences; if nothing was saved, it gets "" and
        // the field stays blank.
        String userlocate=getSharedPreferences("locate", Context.MODE_PRIVATE).getString("Locate","");
        ed_location.setText(userlocate);
    }

}
