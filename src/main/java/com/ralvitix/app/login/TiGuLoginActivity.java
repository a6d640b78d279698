/*
 * Account-switch login screen: checks a name and password, sends a "users" login request, then
 * fetches "userinfos" before opening the home page. OnReceive picks a handler by the request tag.
 * A code-0 login reply sets up TiguApplication.user, starts stats and saves the entered
 * credentials. When the role is 0, SelectRoleActivity runs for a result, and onActivityResult then
 * sends the user info request. A code-0 user info reply updates the user and opens
 * HomepageActivity, closing this screen.
 */
package com.ralvitix.app.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.account.activity.SelectRoleActivity;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean3.UserBean;
import com.ralvitix.app.bean3.UserInfoBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.framework.MD5Hex;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

public class TiGuLoginActivity extends BaseActivity {
    private static final String TAG = "Activity";
    /**
     * Tags passed to get and matched in OnReceive's switch; each must stay distinct.
     */
    private static final String requestGetUser = "users";
    private static final String requestGetUserinfos = "userinfos";
    private EditText et_name;
    private EditText et_pasword;
    private Button btn_login, number_clear;
    private ImageButton btn_login_back;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getText(
                R.string.title_user_account_chg));
        et_name = (EditText) findViewById(R.id.et_name);
        et_pasword = (EditText) findViewById(R.id.et_pasword);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login_back = (ImageButton) findViewById(R.id.btn_back);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);

        // Back controls are hidden only when the isexit extra is true; otherwise they keep their
        // layout visibility.
        if(getIntent().getExtras() != null && getIntent().getBooleanExtra("isexit", false)) {
            btn_login_back.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
        }
        // Its visibility is driven by the name field's focus listener set in setListener.
        number_clear = (Button) findViewById(R.id.number_clear);
    }

    public void initDatas() {
    }

    @Override
    public void setDatas() {

    }

    /**
     * Builds the login request from metadata tg_app_id and tg_channel_id, the MAC address, version
     * name, login name, location and an MD5 hash of the password field's current text. The null
     * argument is passed through as given.
     */
    private void doLogin(String loginName, String password) {
        
        get(requestGetUser, HttpUtil.requestGetUser(StringUtils.getMetaValue(getApplicationContext(), "tg_app_id"), 
                InterHand.getLocalMacAddress(this),
                StringUtils.getMetaValue(this, "tg_channel_id"),
                StringUtils.getVersionName(this),
                loginName, 
                MD5Hex.encodeMd5(et_pasword.getText().toString()),
                null,
                ((TiguApplication) getApplication()).getLocation()));
    }

    @Override
    public void setListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Name is validated first, so empty name and password give only the name prompt.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    alertText(R.string.login_username_please);
                } else if (TextUtils.isEmpty(et_pasword.getText().toString())) {
                    alertText(R.string.login_password_please);
                } else {
                    doLogin(et_name.getText().toString(), et_pasword.getText()
                            .toString());
                }
            }
        });

        // Runs whetherOpenHome before closing, the same step the non-exit back key path takes in
        // onKeyDown.
        btn_login_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                whetherOpenHome();
                finish();
            }
        });

        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only while the name field holds focus.
                if(hasFocus) {
                    number_clear.setVisibility(View.VISIBLE);
                } else {
                    number_clear.setVisibility(View.GONE);
                }
            }
        });

        number_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears both fields together.
                et_name.setText(null);
                et_pasword.setText(null);
            }
        });
    }

    @Override
    public void ResumeDatas() {
    }

    /**
     * Request code that ties the SelectRoleActivity result back to the user info request.
     */
    private static final int REQUEST_CODE_SELECT_ROLE = 1001;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK continues. With requestCode 1001 it calls getUserInfo, and any other code
        // or result does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_ROLE:
                    getUserInfo();
                    break;
                default:
            }
        }
    }

    /**
     * Issues the "userinfos" request whose reply goes to handleRequestGetUserinfos.
     */
    private void getUserInfo() {
        get(requestGetUserinfos, HttpUtil.queryByUsrid());
    }

    @Override
    public void OnReceive(String content, String requestname)
            throws JsonParseException {
        Log.d(TAG, "OnReceive ----");
        Log.d(TAG, "content = " + content);
        // Dispatches by the tag given to get, and unmatched tags are ignored.
        switch (requestname) {
            case requestGetUser:
                handleRequestGetUser(content);
                break;
            case requestGetUserinfos:
                handleRequestGetUserinfos(content);
                break;          
            default:
                break;
        }

    }

    private void handleRequestGetUserinfos(String content) throws JsonParseException {
        UserInfoBean getUserinfos = JsonParser.parseObject(
                getApplicationContext(), content, UserInfoBean.class);
        // Code 0 updates the shared user and then navigates; any other code shows the server's
        // error message.
        if (getUserinfos.getCode() == 0) {
            TiguApplication.user.updateUserInfo(getUserinfos.getData());
            toHomepage();
        } else {
            alertText(getUserinfos.getErrormsg());
        }
    }

    private void toHomepage() {
        Intent intent = new Intent(getApplicationContext(), HomepageActivity.class);
        // Flags the home page as opened after an account login; finish drops this screen from the
        // back stack.
        intent.putExtra("isChangeAccountLogin", true);
        startActivity(intent);
        finish();
    }

    private void handleRequestGetUser(String content) throws JsonParseException {
        UserBean loginInfo = JsonParser.parseObject(
                getApplicationContext(), content, UserBean.class);
        if (loginInfo.getCode() == 0) {
            // The user is initialised before the role check below reads it. The name comes from
            // the field as it reads when the reply arrives.
            TiguApplication.user.initUsr(et_name.getText().toString(), loginInfo.getData());
            StatLogUtils.start(this);

            // Stores the name and password field text under "username" and "password" in private
            // "config" preferences; commit writes synchronously.
            SharedPreferences sp = getSharedPreferences("config",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("username", et_name.getText().toString());
            edit.putString("password", et_pasword.getText().toString());
            edit.commit();

            // Role 0 routes through role selection first; any other role requests user info at
            // once.
            if (TiguApplication.user.getRole() == 0) {
                Intent intent = new Intent(getApplicationContext(), SelectRoleActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_ROLE);
            } else {
                getUserInfo();
            }
        } else {
            alertText(loginInfo.getErrormsg());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back with isexit true triggers exitBy2Click and returns false without calling super.
        // Back otherwise runs whetherOpenHome and then default handling, and other keys use super
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getExtras() != null
                    && getIntent().getBooleanExtra("isexit", false)) {
                exitBy2Click();
            } else {
                whetherOpenHome();
                b = super.onKeyDown(keyCode, event);
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
