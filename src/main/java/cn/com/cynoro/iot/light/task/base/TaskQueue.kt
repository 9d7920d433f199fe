package cn.com.cynoro.iot.light.task.base

import cn.com.cynoro.iot.light.task.AdvertiserAsyncTask

/**
 * A queue of beacon tasks that run one after another.
 */
interface TaskQueue {
    fun addTask(task: AdvertiserAsyncTask)

    /** How many seconds each task runs before the next starts. */
    fun setDelayDoTask(seconds: Int)
}
