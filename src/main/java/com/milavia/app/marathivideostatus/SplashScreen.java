/*
 * Sets no layout; it checks the write-external-storage permission on start and requests it when
 * needed. It opens StartActivity and finishes once permission is granted or refused for good. When
 * the refusal still allows another prompt, it asks again.
 */
package com.milavia.app.marathivideostatus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    private static final String TAG = "SplashScreen";

    private void openStartActivity() {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    private boolean hasStoragePermission() {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    private void requestStoragePermission() {
        // Only API 22 and above request at runtime; older versions go straight to StartActivity.
        if (Build.VERSION.SDK_INT > 21) {
            if (!hasStoragePermission()) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                }, 1);
                // Returns so StartActivity opens only from the permission callback.
                return;
            }
        }
        openStartActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults, as when the prompt is interrupted, falls through to the
            // denied branches.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openStartActivity();
            } else if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                requestStoragePermission();
            } else {
                // refused for good ("don't ask again"): asking again is refused at once, so go on without it
                openStartActivity();
            }
        }
    }
}
