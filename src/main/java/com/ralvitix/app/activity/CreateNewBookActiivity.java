/*
 * Collects a book name and a publisher name for a custom book. Once both are non-blank, it passes
 * them to CreateNewBookTakePhotoActivity as the "bookname" and "pressname" extras. The overridden
 * setContentView, initViews and setListener bind the layout, views and click handlers; the
 * remaining hooks are empty.
 */
package com.ralvitix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.takephoto.activity.CreateNewBookTakePhotoActivity;
import com.ralvitix.app.util.StringUtils;

public class CreateNewBookActiivity extends BaseActivity {
    private ImageButton btn_back;
    private TextView tv_tittle;
    private EditText et_book_name;
    private EditText et_published_name;
    private Button btn_no_book;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_create_new_book);
    }

    @Override
    public void initViews() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_tittle = (TextView) findViewById(R.id.tv_title);
        tv_tittle.setText("私人定制");
        et_book_name = (EditText) findViewById(R.id.et_book_name);
        et_published_name = (EditText) findViewById(R.id.et_published_name);
        btn_no_book = (Button) findViewById(R.id.btn_no_book);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateNewBookActiivity.this.finish();
            }
        });
        btn_no_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book name is checked before the publisher name, so with both empty only the
                // book-name message appears. Blankness is judged by StringUtils.isBlank.
                if(StringUtils.isBlank(et_book_name.getText().toString())){
                    Toast.makeText(getApplicationContext(),"书名不能为空",Toast.LENGTH_SHORT).show();
                }else if(StringUtils.isBlank(et_published_name.getText().toString())){
                    Toast.makeText(getApplicationContext(),"出版名称社不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    // The raw field text is sent untrimmed. This activity is not finished, so
                    // going back from the photo screen returns to this form.
                    Intent intent = new Intent(CreateNewBookActiivity.this,CreateNewBookTakePhotoActivity.class);
                    intent.putExtra("bookname",et_book_name.getText().toString());
                    intent.putExtra("pressname",et_published_name.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }
}
