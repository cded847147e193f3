package com.galnelix.blue.camera.b;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * The editor's zoomable image view.
 */
public class LueIvTouch extends ImageViewTouch {

    /**
     * Layout inflation calls this two-argument constructor, so it must stay.
     */
    public LueIvTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Frees the image when the editor closes. */
    public void release() {
        dispose();
    }
}
