// Stand-in for LuaJava (JNI, not served by Maven Central), with only the members this app calls.
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;
import org.luaj.vm2.lib.jse.LuajavaLib;

import java.util.ArrayList;
import java.util.List;

/**
 * A Lua state with the C API's value stack (index 1 is the bottom, -1 the top) over LuaJ values.
 * Java objects pushed are coerced by LuaJ, so scripts call their methods as obj:method(...).
 */
public class LuaState {
    private static final int LUA_ERRRUN = 2;
    private static final int LUA_MULTRET = -1;

    private final Globals globals;
    private final List<LuaValue> stack = new ArrayList<>();

    LuaState(Globals globals) {
        this.globals = globals;
    }

    public void openLibs() {
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
        globals.load(new JseIoLib());
        globals.load(new JseOsLib());
        globals.load(new LuajavaLib());
    }

    /** Runs a chunk; 0 and its results pushed, or 1 with the error message pushed. */
    public int LdoString(String code) {
        try {
            pushAll(globals.load(code).invoke(), LUA_MULTRET);
            return 0;
        } catch (LuaError e) {
            stack.add(e.getMessageObject());
            return 1;
        }
    }

    public void getGlobal(String name) {
        stack.add(globals.get(name));
    }

    public void setGlobal(String name) {
        globals.set(name, stack.remove(stack.size() - 1));
    }

    public void pushInteger(int value) {
        stack.add(LuaValue.valueOf(value));
    }

    public void pushString(String value) {
        stack.add(LuaValue.valueOf(value));
    }

    public void pushString(byte[] value) {
        stack.add(LuaString.valueOf(value));
    }

    public void pushObjectValue(Object value) throws LuaException {
        stack.add(CoerceJavaToLua.coerce(value));
    }

    /**
     * Calls the function below the nArgs arguments on top, replacing them with nResults results
     * (all with -1); on error returns LUA_ERRRUN with the message (passed through the handler at
     * index errFunc when not 0) in their place.
     */
    public int pcall(int nArgs, int nResults, int errFunc) {
        LuaValue handler = errFunc == 0 ? null : stack.get(absIndex(errFunc));
        int base = stack.size() - nArgs - 1;
        LuaValue function = stack.get(base);
        LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[0]);
        stack.subList(base, stack.size()).clear();
        try {
            pushAll(function.invoke(LuaValue.varargsOf(args)), nResults);
            return 0;
        } catch (LuaError e) {
            LuaValue message = e.getMessageObject();
            stack.add(handler == null ? message : handler.call(message));
            return LUA_ERRRUN;
        }
    }

    /** The string (or number, as a string) at the index, else null. */
    public String toString(int index) {
        LuaValue value = stack.get(absIndex(index));
        return value.isstring() ? value.tojstring() : null;
    }

    public void pop(int n) {
        stack.subList(stack.size() - n, stack.size()).clear();
    }

    /** Frees the state: its stack is dropped (LuaJ's values are left to the garbage collector). */
    public void close() {
        stack.clear();
    }

    private int absIndex(int index) {
        return index > 0 ? index - 1 : stack.size() + index;
    }

    private void pushAll(Varargs results, int nResults) {
        int count = nResults == LUA_MULTRET ? results.narg() : nResults;
        for (int i = 1; i <= count; i++) stack.add(results.arg(i));
    }
}
