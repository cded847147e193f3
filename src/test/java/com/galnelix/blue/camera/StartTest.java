/*
 * Resolves the launcher intent to find the app's first screen and checks that it is the splash
 * screen. It then checks that the splash finishes and starts the home screen, and that home
 * carries the app name as its title.
 */
package com.galnelix.blue.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galnelix.blue.camera.a.LueMainActivity;
import com.galnelix.blue.camera.a.LueSplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Starts the app as the Android launcher does and follows it to the home screen; it prints what
 * that screen shows and draws it into target/home.png. The README's start command runs it alone.
 */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensTheHomeScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Asks the package manager which activity answers the launcher intent, instead of naming
        // the class directly.
        String first = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(LueSplashActivity.class.getName(), first);
        Activity splash = start(Class.forName(first).asSubclass(Activity.class), launcher);
        // The splash has finished by the end of setup, and its next started intent leads to home.
        assertTrue(splash.isFinishing());
        LueMainActivity home = start(LueMainActivity.class, next(splash));
        assertEquals(app.getString(R.string.app_name), home.getTitle());

        System.out.println("launcher: " + first + " -> " + home.getClass().getName());
        System.out.println("title: " + home.getTitle());
        for (int card : new int[]{R.id.card_cartoon, R.id.card_edit}) {
            System.out.println("card: " + ((TextView) ((CardView) home.findViewById(card)).getChildAt(0)).getText());
        }
        System.out.println("saved pictures: " + LueMainActivity.getAdapter(home).getItemCount());
        View screen = home.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must already be laid out by
        // setup.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        // The path is relative to the working directory, and the write fails if target does not
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/home.png");
    }
}
