/*
 * Pairs a scene number with an editable name; each companion check tests the raw number by exact
 * match, so 1 to 5 each map to one mode and any other value matches none.
 */
package cn.com.cynoro.iot.light.bean

/**
 * 场景编号
 */
class SceneNumberBean(val number: Int, var name: String) {
    companion object {
        fun isModeLeaveHome(number: Int): Boolean {
            return 1 == number
        }

        fun isModeWatchingMovies(number: Int): Boolean {
            return 5 == number
        }

        fun isModeGoodnight(number: Int): Boolean {
            return 3 == number
        }

        fun isModeReading(number: Int): Boolean {
            return 4 == number
        }

        fun isModeHome(number: Int): Boolean {
            return 2 == number
        }
    }
}
