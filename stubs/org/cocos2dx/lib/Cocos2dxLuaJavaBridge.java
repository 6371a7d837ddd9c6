// Stand-in for the Cocos2d-x Lua bridge: no Lua runs here, so each call goes to Android's log
// with the function, its argument and the thread it was sent on.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + "(\"" + value + "\") on "
                + Thread.currentThread().getName());
        return 0;
    }
}
