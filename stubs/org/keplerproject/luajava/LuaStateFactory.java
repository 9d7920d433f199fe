// Stand-in for LuaJava (JNI, not served by Maven Central), with only the members this app calls.
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.compiler.LuaC;

/** Makes Lua states backed by LuaJ (org.luaj:luaj-jse), with the compiler but no libraries yet. */
public class LuaStateFactory {

    public static LuaState newLuaState() {
        Globals globals = new Globals();
        LoadState.install(globals);
        LuaC.install(globals);
        return new LuaState(globals);
    }
}
