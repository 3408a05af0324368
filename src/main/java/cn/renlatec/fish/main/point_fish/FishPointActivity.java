/*
 * A menu screen with no title bar that opens one of two spot-listing screens or closes itself
 * through an exit control. onCreate inflates the layout, initView looks up the three views, and
 * initEvent then attaches this activity as their click listener. That order matters because
 * initEvent uses the fields that initView fills. onClick routes each tap by the clicked view's id.
 */
package cn.renlatec.fish.main.point_fish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renlatec.fish.R;

/**
 * 钓点
 */
public class FishPointActivity extends Activity implements View.OnClickListener {
    private RelativeLayout btn_exit;
    private TextView button1;
    private TextView button2;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title-bar request on the line above has to come before setContentView, because
        // Android rejects window feature requests once content has been added.
        setContentView(R.layout.activity_fishpoint);
        initView();
        initEvent();
    }

    /**
     * Must run after initView: each listener is set on a field that is still null until
     * findViewById has filled it.
     */
    private void initEvent() {
        btn_exit.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);


    }

    private void initView() {
        btn_exit= (RelativeLayout) findViewById(R.id.btn_exit);
        button1 = (TextView) findViewById(R.id.fish_point_sea);
        button2 = (TextView) findViewById(R.id.fish_point_water);

    }

    @Override
    public void onClick(View view) {
        // Each clickable view is told apart by its id; an id not listed here is ignored.
        switch (view.getId()) {
            case R.id.btn_exit:
               finish();
                break;
            case R.id.fish_point_sea:
                // An explicit intent naming the target class, so the listing screen starts on top
                // of this menu, which stays in the back stack.
                Intent intent = new Intent();
                intent.setClass(this, FishPointSeaActivity.class);
                startActivity(intent);
                break;
            case R.id.fish_point_water:
                Intent intent2 = new Intent();
                intent2.setClass(this, FishPointWaterActivity.class);
                startActivity(intent2);
                break;

            default:
                break;
        }

    }


}
