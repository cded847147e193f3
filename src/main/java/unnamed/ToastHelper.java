/*
 * Makes one Toast in init and reuses it for every message by setting its text and duration before
 * each show. init must run before any show call, or the static toast and context are still null.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * One application-wide toast, reused for every message.
 */
public class ToastHelper {
    public static Context context;
    public static Toast toast;

    public static void init(Context appContext) {
        context = appContext;
        toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void show(String message, int duration) {
        toast.setText(message);
        toast.setDuration(duration);
        toast.show();
    }

    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showShort(context.getString(resId));
    }
}
