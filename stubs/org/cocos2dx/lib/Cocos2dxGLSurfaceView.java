// Stand-in for the Cocos2d-x engine's GL view: no renderer runs here; the touch mode it is given
// goes to Android's log.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        Log.d("Cocos2dxGLSurfaceView", "multiple touch enabled: " + enabled);
    }
}
