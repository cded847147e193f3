package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: reads the intent, sets the screen's layout and hands over to onInitViews.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public TitleBar titleBar;
    public ProgressBar loadingView;
    /**
     * Bound to the main looper: whatever is posted runs on the UI thread, whatever thread posts
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout and onInitViews, so subclasses can use them in
        // onInitViews.
        readIntentExtras(getIntent());
        setContentView(getLayoutId());
        // titleBar exists only from here: onInitViews may use it, readIntentExtras may not.
        titleBar = new TitleBar(this);
        onInitViews(savedInstanceState);
    }

    public void readIntentExtras(Intent intent) {
    }

    public abstract int getLayoutId();

    public abstract void onInitViews(@Nullable Bundle savedInstanceState);

    /**
     * Readies the screen for content that arrives later: the loading view shows until then.
     */
    public void initContent() {
        showLoading();
    }

    public void showLoading() {
        // Created once on the first call and laid over the content; later calls only show it
        // again. Call on the main thread.
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            addContentView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Safe from worker threads: the view is hidden on the main thread.
     */
    public void hideLoading() {
        handler.post(() -> {
            // Null when showLoading never ran; then hiding does nothing.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    public Handler getHandler() {
        return handler;
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivityContext() {
        return this;
    }

    /**
     * Leaves the app: this screen and every screen below it in the task close.
     */
    public void exitActivity() {
        finishAffinity();
    }
}
