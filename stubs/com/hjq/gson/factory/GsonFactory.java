// Stand-in for GsonFactory (com.hjq.gson.factory, not served by Maven Central), with only the members this app calls.
package com.hjq.gson.factory;

import com.google.gson.Gson;

/** One shared plain Gson. */
public class GsonFactory {
    private static volatile Gson sGson;

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) sGson = new Gson();
            }
        }
        return sGson;
    }
}
