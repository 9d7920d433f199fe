package cn.com.cynoro.network.interfaces

/**
 * A view that shows and hides a loading state while a request runs.
 */
interface ILoadingView {
    fun showLoadingView()
    fun hideLoadingView()
}
