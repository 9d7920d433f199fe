// Stand-in for React Native (com.facebook.react; the runtime is not part of this build), with only the members this app calls.
package com.facebook.react;

import android.app.Application;

/** The React Native host of an application; there is no runtime behind it in this build. */
public abstract class ReactNativeHost {

    protected ReactNativeHost(Application application) {
    }
}
