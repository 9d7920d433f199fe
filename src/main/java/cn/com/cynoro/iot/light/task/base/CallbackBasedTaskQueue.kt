package cn.com.cynoro.iot.light.task.base

import cn.com.cynoro.iot.light.task.AdvertiserAsyncTask

/**
 * Runs its tasks in the order added; each next task starts when the one before reports it is done.
 */
class CallbackBasedTaskQueue : TaskQueue {
    private val tasks = ArrayDeque<AdvertiserAsyncTask>()
    private var running = false
    private var seconds = 1

    override fun setDelayDoTask(seconds: Int) {
        this.seconds = seconds
    }

    override fun addTask(task: AdvertiserAsyncTask) {
        tasks.addLast(task)
        if (!running) runNext()
    }

    private fun runNext() {
        val task = tasks.removeFirstOrNull()
        running = task != null
        task?.execute(seconds * 1000L) { runNext() }
    }
}
