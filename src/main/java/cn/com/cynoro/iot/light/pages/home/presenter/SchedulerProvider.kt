package cn.com.cynoro.iot.light.pages.home.presenter

import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Runs presenter work off the main thread.
 */
class SchedulerProvider private constructor() {

    fun io(block: () -> Unit) {
        Schedulers.io().scheduleDirect(block)
    }

    companion object {
        private val instance = SchedulerProvider()

        fun getInstance() = instance
    }
}
