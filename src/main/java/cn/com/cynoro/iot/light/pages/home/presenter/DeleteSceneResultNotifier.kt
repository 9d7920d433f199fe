/*
 * Passes a delete-scene outcome to a callback by wrapping the Boolean in a Ref.BooleanRef and
 * invoking the callback with its element.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import kotlin.jvm.internal.Ref

private suspend fun notifyDeleteResult(
    cb: (Boolean) -> Unit,
    isDeleteResult: Ref.BooleanRef,
) {
    cb(isDeleteResult.element)
}

/** DeleteSceneTask's report of its outcome to block. */
internal suspend fun deleteSceneResult(block: (Boolean) -> Unit, isSuccess: Boolean) =
    notifyDeleteResult(block, Ref.BooleanRef().apply { element = isSuccess })
