/*
 * Shows the stored user record in four editable fields and sends the edits to the server when the
 * update button is tapped. The record is read as JSON from shared preferences in onCreate and kept
 * in user. The click handler validates with checkForm, checks connectivity and starts an
 * AsyncHttpTask, whose answer comes back in httpResult. When the reply's is_succ is not "-1",
 * httpResult writes a new record under the same preference key, so the next opening shows the
 * edited values.
 */
package com.tm.nabil;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.UserBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class MyProfileActivity extends MyActivity implements AppConst, HttpResponseImpl {

    EditText name, email, mobile, address;
    TextView update;
    /**
     * Record loaded from preferences in onCreate; httpResult copies its active flag, email and id
     * into the record it saves.
     */
    UserBeanVo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        mobile = (EditText) findViewById(R.id.mobile);
        address = (EditText) findViewById(R.id.address);
        update = (TextView) findViewById(R.id.update);

        // The same key is rewritten by httpResult after a successful update, so this read picks up
        // the last saved edit.
        user = new Gson().fromJson(App.getInstance().getPreferences().getString("com.tm.nabil.user_info", ""), UserBeanVo.class);

        name.setText(user.user_name);
        email.setText(user.user_email);
        mobile.setText(user.user_mobile);
        address.setText(user.user_address);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when validation fails or the device is offline; in the offline
                // case only a snackbar is shown.
                if (checkForm()) {
                    if (Util.isNetworkConnected()) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("action", "9");
                        data.put("device_token", FirebaseInstanceId.getInstance().getToken());
                        data.put("device_type", "1");
                        data.put("name", name.getText().toString().trim());
                        data.put("email", email.getText().toString().trim());
                        data.put("mobile", mobile.getText().toString().trim());
                        try {
                            // Only the address is URL-encoded with UTF-8 before sending; the other
                            // values go as trimmed text. If the encoding is refused, the address
                            // key is left out of the map and the request still goes.
                            data.put("address", URLEncoder.encode(address.getText().toString().trim(), "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, MyProfileActivity.this, MyProfileActivity.this);
                        asyncHttpPost.execute();
                    } else {
                        Util.displaySnack(findViewById(R.id.main_ll), getResources().getString(R.string.no_conn));
                    }
                }
            }
        });
    }

    private boolean checkForm() {
        if (TextUtils.isEmpty(name.getText().toString())) {
            name.setError(getResources().getString(R.string.fill_data));
            return false;
        } else if (TextUtils.isEmpty(email.getText().toString())) {
            email.setError(getResources().getString(R.string.fill_data));
            return false;
        } else if (!email.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
            email.setError(getResources().getString(R.string.valid_email_address));
            return false;
        } else if (TextUtils.isEmpty(mobile.getText().toString())) {
            mobile.setError(getResources().getString(R.string.fill_data));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void httpResult(Object result) {
        ArrayList<UserBeanVo> users;
        UserBeanVo data;

        if (result != null) {
            if (result instanceof ArrayList) {
                if (((ArrayList<UserBeanVo>) result).size() != 0) {
                    if (((ArrayList<UserBeanVo>) result).get(0) instanceof UserBeanVo) {
                        users = (ArrayList<UserBeanVo>) result;
                        data = users.get(0);
                        // Any is_succ other than "-1" counts as success; a null list, an empty
                        // list or a first element of another type leaves the screen and
                        // preferences untouched.
                        if (data.is_succ.equals("-1")) {
                            Util.displaySnack(findViewById(R.id.main_ll), getResources().getString(R.string.sent_wrong));
                        } else {
                            Util.displaySnack(findViewById(R.id.main_ll), getResources().getString(R.string.sent_succ));
                            UserBeanVo updated = new UserBeanVo();
                            updated.user_address = address.getText().toString().trim();
                            updated.user_mobile = mobile.getText().toString().trim();
                            updated.user_name = name.getText().toString().trim();
                            updated.user_active = user.user_active;
                            // The email comes from the loaded record rather than the edited field,
                            // and the address is stored as typed, not in its URL-encoded form.
                            updated.user_email = user.user_email;
                            updated.user_id = user.user_id;

                            App.getInstance().getPreferences().edit().putString("com.tm.nabil.user_info", new Gson().toJson(updated)).apply();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

}
