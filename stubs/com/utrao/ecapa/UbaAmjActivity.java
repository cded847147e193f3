package com.utrao.ecapa;

import android.app.Activity;

/**
 * Stand-in for one of the ad SDK's screens, which is not rebuilt here. Nothing starts it.
 */
public class UbaAmjActivity extends Activity {
}
