// Stand-in for the cocos2d-x engine's JS evaluation: there is no JS engine here, so each JS string
// handed to it is logged (tag "Cocos2dxJS") instead of being run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        Log.i("Cocos2dxJS", value);
        return 1;
    }
}
