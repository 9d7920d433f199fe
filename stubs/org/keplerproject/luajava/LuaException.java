// Stand-in for LuaJava (JNI, not served by Maven Central), with only the members this app calls.
package org.keplerproject.luajava;

public class LuaException extends Exception {
    public LuaException(String message) {
        super(message);
    }
}
