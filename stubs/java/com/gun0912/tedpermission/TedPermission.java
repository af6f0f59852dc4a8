// Stand-in for the TedPermission library: granted permissions answer at once; others are asked
// through TedPermissionActivity, and a denial shows the denied message.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {
    static PermissionListener pending;
    static String deniedMessage;
    private final Context context;
    private PermissionListener listener;
    private String denied;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.denied = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            pending = listener;
            deniedMessage = denied;
            context.startActivity(new Intent(context, TedPermissionActivity.class)
                    .putExtra("permissions", missing.toArray(new String[0])));
        }
    }
}
