package cn.com.cynoro.iot.light

import java.lang.reflect.Method
import org.robolectric.TestLifecycleApplication

/** The app as the tests start it (robolectric.properties): after each test the screens it left open close. */
class TestMyApplication : MyApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}
    override fun prepareTest(test: Any) {}
    override fun afterTest(method: Method) = Launcher.close()
}
