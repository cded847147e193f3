package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that opens at the bottom of the screen over the activity; a pick closes it.
 */
public abstract class BottomPanel implements AdapterView.OnItemClickListener {
    /** Window flags set on the panel's window when it is shown. */
    public final Options options = new Options();
    public final Dialog dialog;
    public final ListView list;

    public BottomPanel(Context context, ListAdapter adapter) {
        list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        dialog = new Dialog(context);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
    }

    /**
     * Opens the panel at the bottom of the screen; the callers pass no anchor.
     */
    public void show(View anchor, boolean dimBehind, boolean cancelOnTouchOutside) {
        Window window = dialog.getWindow();
        // Only the bits in mask change; every other window flag stays as it was.
        window.setFlags(options.flags, options.mask);
        if (!dimBehind) {
            // Runs after setFlags, so it overrides a dim flag set in options.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed first; the subclass then gets the adapter position.
        dialog.dismiss();
        onPick(position);
    }

    public abstract void onPick(int position);

    /** Window flags to set (flags) among those the panel touches (mask). */
    public static class Options {
        public int flags;
        public int mask;

        public void reset() {
            flags = 0;
            mask = 0;
        }

        public void setFlag(int flag, boolean on) {
            // setFlag(F, false) puts F in mask and clears it in flags, so show() clears F; after
            // reset no flag is touched.
            mask |= flag;
            flags = on ? flags | flag : flags & ~flag;
        }
    }
}
