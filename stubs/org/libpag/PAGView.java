// Stand-in for libpag (org.libpag, native-only): the texture-backed player view; here it plays like PAGImageView.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A plain View here, unlike libpag's TextureView-based PAGView.
 */
public class PAGView extends PAGImageView {

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
