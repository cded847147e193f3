package com.galnelix.blue.camera.a;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: it goes on to the home screen and closes.
 */
public class LueSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LueMainActivity.start(this);
        // Finishing here keeps Back on the home screen from coming back to this screen.
        finish();
    }
}
