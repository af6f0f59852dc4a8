/*
 * Collects a complaint form with an optional picture and posts it as a multipart request. Tapping
 * the upload image asks for storage permission, then opens an album picker limited to one image;
 * onActivityResult keeps the chosen file in imageFile and previews it. Send validates the fields
 * in order, checks the network and runs UploadTask, which shows a progress dialog, posts the
 * fields and file off the main thread, then reports the outcome. imageFile is shared between the
 * picker result and the upload task.
 */
package com.tm.nabil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.util.FileUploader;
import com.tm.nabil.util.Util;

import in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity;
import in.myinnos.awesomeimagepicker.models.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComplaintActivity extends MyActivity implements AppConst {

    EditText name, email, mobile, comp_desc;
    TextView send;
    Uri uri;
    String imguri;
    File imageFile;
    ImageView upload;
    Bitmap bitmap;

    /**
     * Only a grant acts: it launches the picker with request code 2000, the code onActivityResult
     * matches; a denial leaves the form as it is.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

            System.out.println("onPermissionGranted");

            Intent intent = new Intent(ComplaintActivity.this, AlbumSelectActivity.class);
            intent.putExtra("limit", 1); // set limit for image selection
            startActivityForResult(intent, 2000);

        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);


        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        mobile = (EditText) findViewById(R.id.mobile);
        comp_desc = (EditText) findViewById(R.id.comp_desc);
        upload = (ImageView) findViewById(R.id.upload);
        send = (TextView) findViewById(R.id.send);

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Permission is checked on every tap, with the denial message handed over for
                // display if the user refuses.
                new TedPermission(ComplaintActivity.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage(getResources().getString(R.string.denial_msg))
                        .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                        .check();

            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the network check, so field errors show even when
                // offline.
                if(checkForm()){
                    if(Util.isNetworkConnected()){
                       // The constructor takes name, description, mobile, email, an order unlike
                       // the form's; values are trimmed here and again in doInBackground.
                       UploadTask task = new UploadTask(name.getText().toString().trim(),
                                comp_desc.getText().toString().trim(),
                                mobile.getText().toString().trim(),
                                email.getText().toString().trim());
                       task.execute();

                    }else{
                        Util.displaySnack(findViewById(R.id.main_ll),getResources().getString(R.string.no_conn));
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
        } else if (!(email.getText().toString().trim()).matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
            email.setError(getResources().getString(R.string.valid_email_address));
            return false;
        } else if (TextUtils.isEmpty(mobile.getText().toString())) {
            mobile.setError(getResources().getString(R.string.fill_data));
            return false;
        } else if (TextUtils.isEmpty(comp_desc.getText().toString())) {
            comp_desc.setError(getResources().getString(R.string.fill_data));
            return false;
        } else {
            return true;
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Only the picker's code with an OK result and data is handled; cancelling keeps any
        // picture picked earlier.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");

            // With a limit of 1 this normally runs once; if several images came back, the last
            // would set both imageFile and the preview.
            for (int i = 0, l = images.size(); i < l; i++) {
                imageFile = new File(images.get(i).path);
                Glide.with(ComplaintActivity.this).load(imageFile).into(upload);
            }
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void httpResult(Object result) {

    }


    /**
     * Keeps its own copies of the form values taken at tap time, so edits during the upload don't
     * change what is sent.
     */
    private class UploadTask extends AsyncTask<Void, String, String> {
        String compName, compDesc, compMobile, compEmail;

        public UploadTask(String compName, String compDesc, String compMobile, String compEmail) {
            this.compName = compName;
            this.compDesc = compDesc;
            this.compMobile = compMobile;
            this.compEmail = compEmail;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request; onPostExecute hides the dialog in both
            // outcomes.
            Util.displayProgress(ComplaintActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String charset = "UTF-8";
            String requestURL = "http://app-server.example/webservices/index.php";
            StringBuffer sb = new StringBuffer();
            try {
                // Headers and form fields go in before the optional file part, and finish returns
                // the reply as lines.
                FileUploader multipart = new FileUploader(requestURL, charset);

                multipart.addHeaderField("User-Agent", "CodeJava");
                multipart.addHeaderField("Test-Header", "Header-Value");

                multipart.addFormField("action", "15");
                multipart.addFormField("comp_desc", compDesc.trim());
                multipart.addFormField("comp_name", compName.trim());
                multipart.addFormField("comp_mobile", compMobile.trim());
                multipart.addFormField("comp_email", compEmail.trim());

                // Read on the background thread; the picker sets it and a successful send resets
                // it to null.
                if(imageFile!=null){
                    multipart.addFilePart("myfile0", imageFile);
                }

                List<String> response = multipart.finish();

                // Reply lines are joined with no separator.
                for (String line : response) {
                    sb.append(line);
                }
            } catch (Exception e) {
                // On any exception the task returns what was collected, often an empty string,
                // which onPostExecute treats as failure since it holds no "y".
                System.out.println("EEE =- " + e);
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A reply containing "y" counts as success, which clears the form and resets the
            // picture to its placeholder, so the next complaint goes without it.
            if ( result.indexOf("y") != -1) {
                name.setText("");
                email.setText("");
                mobile.setText("");
                comp_desc.setText("");
                upload.setImageResource(R.drawable.upload);
                imageFile = null;
                Util.displaySnack(findViewById(R.id.main_ll), getResources().getString(R.string.sent_succ));
            } else {
                Util.displaySnack(findViewById(R.id.main_ll), getResources().getString(R.string.sent_wrong));
            }
            // Placed after both branches so the dialog goes away whichever one ran.
            Util.hideProgress(ComplaintActivity.this);
        }
    }


}
