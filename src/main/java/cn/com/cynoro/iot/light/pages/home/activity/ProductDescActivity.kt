/*
 * Lists the instruction entries for one product and opens a chosen entry in a web-view screen.
 * start passes the product id, and initIntentData reads it back, using an empty string if it is
 * missing. initData asks the presenter to load the list for that id. The presenter returns the
 * result through setInstructionDetailList, which fills the adapter that initView created.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.base.mvp.BaseMVPActivity
import cn.com.cynoro.iot.light.databinding.ActivityProductDescBinding
import cn.com.cynoro.iot.light.pages.home.adapter.ProductInstructionAdapter
import cn.com.cynoro.iot.light.pages.home.contract.ProductDescContract
import cn.com.cynoro.iot.light.pages.home.entity.ProductInstructionBean
import cn.com.cynoro.iot.light.pages.home.presenter.ProductDescPresenter
import cn.com.cynoro.iot.light.utils.setNbOnItemClickListener
import com.gyf.immersionbar.ImmersionBar

class ProductDescActivity : BaseMVPActivity<ProductDescContract.View, ProductDescContract.Presenter, ActivityProductDescBinding>(),
    ProductDescContract.View {

    private lateinit var mProductId: String

    private lateinit var mAdapter: ProductInstructionAdapter

    companion object {
        fun start(context: Context, productId:String) {
            val intent = Intent(context, ProductDescActivity::class.java)
            intent.putExtra("productId", productId)
            context.startActivity(intent)
        }
    }
    override fun initIntentData() {
        super.initIntentData()
        // A missing extra becomes an empty id, and it is still passed to the presenter.
        mProductId = intent.getStringExtra("productId") ?: ""
    }

    override fun initData() {
        super.initData()
        // Relies on mProductId already being set by initIntentData, because it is lateinit.
        mPresenter.instructionDetailList(mProductId)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init()
    }

    override fun initView() {
        mAdapter = ProductInstructionAdapter()
        binding.rvProductDesc.adapter = mAdapter
        // A tapped row opens its title and content in BaseWebViewActivity; a null title or content
        // is replaced by an empty string.
        mAdapter.setNbOnItemClickListener { adapter, view, position ->
            BaseWebViewActivity.start(this, "", mAdapter.getItem(position).title ?: "", true, mAdapter.getItem(position).content ?: "", false)
        }
    }

    override fun getLayoutResId() = R.layout.activity_product_desc

    override fun createPresenter(): ProductDescContract.Presenter = ProductDescPresenter()

    override fun setInstructionDetailList(data: List<ProductInstructionBean>?) {
        // Replaces the whole list shown by the adapter with the presenter's result.
        mAdapter.setList(data)
    }
}
