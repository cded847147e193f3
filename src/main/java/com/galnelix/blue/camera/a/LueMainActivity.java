/*
 * Home screen with two cards that slide in from the right. Tapping either opens LuePhotosActivity
 * with a shared-element transition and the name of the activity to open next: LueCartoonActivity
 * or LueEditActivity. On each resume it lists the files in the folder used by LueEditActivity's
 * timestamped saves, sorted by FileComparator, into the PhotoAdapter. The navigating flag set by a
 * tap makes onRestart swap in a fresh AdLoader, and onDestroy releases it.
 */
package com.galnelix.blue.camera.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.galnelix.blue.camera.R;

import unnamed.AdLoader;
import unnamed.BaseActivity;
import unnamed.FileComparator;
import unnamed.ImageCache;
import unnamed.ListSetupRunnable;
import unnamed.PhotoAdapter;

public class LueMainActivity extends BaseActivity implements View.OnClickListener {
    public PhotoAdapter adapter;
    /**
     * Set on every card tap and cleared in onRestart, so only a return after a tap reloads the ad.
     */
    public boolean navigating;

    public AdLoader adLoader;

    public static void start(Context context) {
        Intent intent = new Intent(context, LueMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131427358;
    }

    @Override
    public void onInitViews(@Nullable Bundle savedInstanceState) {
        titleBar.reset();
        titleBar.setTitle(getString(R.string.app_name));

        // Starts empty; onResume fills it from the output folder.
        adapter = new PhotoAdapter(new ArrayList<>());

        CardView cardA = findViewById(2131230855);
        CardView cardB = findViewById(2131230856);
        findViewById(2131230855).setOnClickListener(this);
        findViewById(2131230856).setOnClickListener(this);

        // Example: on a 1080 px wide screen each card starts 216 px to the right and slides to 0
        // over 400 ms, both with no delay.
        animateCard(cardA, 0, ImageCache.getScreenWidth() * 0.2f);
        animateCard(cardB, 0, ImageCache.getScreenWidth() * 0.2f);

        RecyclerView recyclerView = findViewById(2131231038);
        // Queued on the view, so list setup runs after onInitViews returns.
        recyclerView.post(new ListSetupRunnable(this, recyclerView));
    }

    /**
     * Slides the card in to its place from the given distance to its right, after the delay.
     */
    public void animateCard(View card, long startDelay, float distance) {
        card.setTranslationX(distance);
        card.animate().translationX(0f).setStartDelay(startDelay).setDuration(400).start();
    }

    @Override
    public void onClick(View v) {
        navigating = true;

        // 动画初始化
        int viewId = v.getId();
        // The tapped view is the shared element for the transition.
        View startView = findViewById(viewId);
        String transitionName = getString(2131689506);

        ActivityOptionsCompat transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, startView, transitionName);
        Bundle bundle = transitionOptions.toBundle();

        // Any other id leaves cls null and starts nothing, yet navigating has already been set.
        Class<?> cls = null;
        if (viewId == 2131230855) {
            cls = LueCartoonActivity.class;
        } else if (viewId == 2131230856) {
            cls = LueEditActivity.class;
        }
        if (cls != null) {
            LuePhotosActivity.start(this, 1, cls.getName(), bundle);
        }
    }

    @Override
    public void onBackPressed() {
        this.exitActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            destroyAdLoader();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        if (navigating) {
            navigating = false;

            try {
                destroyAdLoader();
                // The old loader is destroyed first, so at most one is held.
                adLoader = new AdLoader(this, true, false);
                adLoader.load();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            // Built from the same path pieces as the timestamped file name in LueEditActivity's
            // save.
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + getResources().getString(2131689641)
                    + getString(R.string.app_name)
                    + getString(2131689651));
            // listFiles gives null when the folder is missing or is not a directory; that case and
            // an empty folder both yield an empty list.
            File[] pngs = folder.listFiles();

            List<File> dataset = null;
            if (pngs != null && pngs.length != 0) {
                Arrays.sort(pngs, new FileComparator(this));
                dataset = new ArrayList<>();
                Collections.addAll(dataset, pngs);
            }

            if (dataset == null) {
                dataset = new ArrayList<>();
            }

            // Items are replaced inside adapter.items rather than by assigning a new list, so the
            // adapter keeps the same list instance.
            if (dataset != adapter.items) {
                adapter.items.clear();
                adapter.items.addAll(dataset);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Errors from destroy are swallowed; if destroy throws, adLoader is not reset to null.
     */
    public final void destroyAdLoader() {
        try {
            if (adLoader != null) {
                adLoader.destroy();
                adLoader = null;
            }
        } catch (Exception e) {
        }
    }

    public static PhotoAdapter getAdapter(LueMainActivity activity) {
        return activity.adapter;
    }

    public static boolean setNavigating(LueMainActivity activity, boolean navigating) {
        activity.navigating = navigating;
        return navigating;
    }
}
