/*
 * Shows the custom-book guidance list under a translucent overlay. Tapping any row records in the
 * "selectionrecord" preferences that the book guide was done, then shows a success dialog.
 * initDatas opens the preferences and reads the flag; setListener's row handler writes it and
 * builds the dialog, so initDatas must have run before any tap.
 */
package com.ralvitix.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.util.DensityUtil;

public class GuideBookResultActivity extends BaseActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    private ListView lv_book_guidance_search;
    private ImageView iv_dialog_layer;
    /**
     * Opened in initDatas and used by the row click handler to store the guide flag.
     */
    private SharedPreferences sp;
    private int book_is_guide;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_guide_book_result);
    }

    @Override
    public void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        lv_book_guidance_search = (ListView) findViewById(R.id.lv_book_guidance_search);
        iv_dialog_layer = (ImageView) findViewById(R.id.iv_dialog_layer);
    }

    @Override
    public void initDatas() {
        sp = this.getSharedPreferences("selectionrecord", Context.MODE_PRIVATE);
        // Defaults to 0 when the flag has never been written; a tapped row stores 1.
        book_is_guide = sp.getInt("book_is_guide", 0);
        tv_title.setText("私人定制");
        // Alpha is on a 0 to 255 scale, so 100 gives an overlay about 39 percent opaque (100 / 255
        // ≈ 0.39). The overlay view needs a background drawable for this call.
        iv_dialog_layer.getBackground().setAlpha(100);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        lv_book_guidance_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit() writes synchronously, and every tap writes 1 again, whatever the stored
                // value was.
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt("book_is_guide", 1);
                edit.commit();
                View tempview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.book_guide_success_dialog, null);
                final Dialog book_success_dialog = new Dialog(GuideBookResultActivity.this, R.style.NotWanted);
                book_success_dialog.setContentView(tempview);
                // The dialog cannot be cancelled, so only tapping tv_bottom closes it.
                book_success_dialog.setCancelable(false);
                Window window = GuideBookResultActivity.this.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
                // The dialog window is fixed at 300 by 250 dp, converted to pixels for the current
                // density.
                book_success_dialog.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300),
                        (DensityUtil.dip2px(getApplicationContext(), 250)));
                TextView tv_bottom = (TextView) tempview.findViewById(R.id.tv_bottom);
                tv_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        book_success_dialog.dismiss();
                    }
                });
                book_success_dialog.show();
            }
        });

    }

    @Override
    public void ResumeDatas() {

    }
}
