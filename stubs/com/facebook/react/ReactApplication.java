// Stand-in for React Native (com.facebook.react; the runtime is not part of this build), with only the members this app calls.
package com.facebook.react;

/** An application that hands React Native its host. */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
