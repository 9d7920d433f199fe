/*
 * Plugs the scene tab into the MVP base: it supplies the fragment_scene layout and a fresh
 * ScenePresenter, and during view setup places one ManualSceneFragment into fl_scene_content.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.os.Bundle
import android.view.View
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.mvp.BaseMVPFragment
import cn.com.cynoro.iot.light.databinding.FragmentSceneBinding
import cn.com.cynoro.iot.light.pages.home.contract.SceneContract
import cn.com.cynoro.iot.light.pages.home.presenter.ScenePresenter

/**
 * The scene tab of the main screen: holds the manual scene list.
 */
class SceneFragment : BaseMVPFragment<SceneContract.View, ScenePresenter, FragmentSceneBinding>(), SceneContract.View {

    override fun getLayoutResId() = R.layout.fragment_scene

    override fun createPresenter() = ScenePresenter()

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Skipped when a child already fills the container, as after state restore, so no second
        // ManualSceneFragment is stacked; commitNow attaches it before initView returns.
        if (childFragmentManager.findFragmentById(R.id.fl_scene_content) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_scene_content, ManualSceneFragment.newInstance())
                .commitNow()
        }
    }
}
