/*
 * Shows a splash screen, sets up PurchaseManager, and then asks for media or storage read
 * permission. PurchaseManager gets one one-time product ID and three subscription IDs from string
 * resources before init is called. The permission launcher is registered in onCreate, and then
 * media permissions are requested on Android 13 and later, storage permission on older versions.
 * If every result is granted, HomeActivity opens after a 3000 ms delay and the splash finishes.
 * Any denial shows a Snackbar and leaves the user on the splash screen.
 */
package com.quanerix.cropvideotrim.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.quanerix.cropvideotrim.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.billing.PurchaseManager;

public class SplashActivity extends AppCompatActivity {
    ImageView splashImage;

    // From Android 11 the write permission gives nothing more and is refused, so read is asked.
    private String[] storagePermissions = new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Used instead of storagePermissions from Android 13 (TIRAMISU) onward, where video and audio
     * read access are requested separately.
     */
    private String[] mediaPermissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    private RelativeLayout parentLayout;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashImage = findViewById(R.id.splash);

        List<String> productList = new ArrayList<>();
        productList.add(getResources().getString(R.string.onetime_sku));
        List<String> subscriptionList = new ArrayList<>();
        subscriptionList.add(getResources().getString(R.string.monthly_subs));
        subscriptionList.add(getResources().getString(R.string.yearly_subs));
        subscriptionList.add(getResources().getString(R.string.half_yearly_subs));
        // Both ID lists are set on the builder before init, so init sees the complete set of
        // products and subscriptions.
        PurchaseManager
                .getInstance(this)
                .setProductIds(productList)
                .setSubscriptionIds(subscriptionList)
                .init();

        parentLayout = findViewById(R.id.parentL);


        // The launcher has to exist before launch is called just below. registerForActivityResult
        // must also be called before the activity reaches STARTED, which is why this happens in
        // onCreate.
        registerPermissionLauncher();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(mediaPermissions);
        } else {
            permissionLauncher.launch(storagePermissions);
        }
    }

    private ActivityResultLauncher<String[]> permissionLauncher;

    private void registerPermissionLauncher() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Granted starts true, and any false entry clears it. An empty result map
                        // therefore counts as granted and still schedules navigation.
                        boolean granted = true;
                        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                            if (!entry.getValue()) granted = false;
                        }
                        if (!granted) {
                            Snackbar.make(parentLayout, getResources().getString(R.string.give_permission_access), Snackbar.LENGTH_SHORT).show();
                        } else scheduleHomeNavigation();
                    }
                });
    }

    public void scheduleHomeNavigation() {
        // The no-argument Handler uses the looper of the calling thread, which is the main thread
        // here. The isDestroyed check stops HomeActivity from opening if the splash was closed
        // during the 3 s wait.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isDestroyed()) {
                    return;
                }

                goToHome();
            }
        }, 3000);
    }

    private void goToHome() {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        // Finishing the splash means Back from HomeActivity does not return to it.
        supportFinishAfterTransition();
    }


}
