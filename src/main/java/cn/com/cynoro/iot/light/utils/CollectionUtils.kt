/*
 * Null-tolerant helpers: a null collection counts as empty with size 0.
 */
package cn.com.cynoro.iot.light.utils

class CollectionUtils {
    companion object{
        fun isEmpty(c: Collection<*>?): Boolean {
            return c?.isEmpty() ?: true
        }

        fun size( c: Collection<*>?):Int{
            return c?.size ?: 0
        }

    }

}
