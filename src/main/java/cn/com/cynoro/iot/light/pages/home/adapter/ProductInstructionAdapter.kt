/*
 * Binds each ProductInstructionBean to one item_product_instruction row, setting only its title
 * into tv_install_explain; no other bean field is shown.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.ProductInstructionBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProductInstructionAdapter :
    BaseQuickAdapter<ProductInstructionBean, BaseViewHolder>(R.layout.item_product_instruction) {
    override fun convert(holder: BaseViewHolder, item: ProductInstructionBean) {
        holder.setText(R.id.tv_install_explain, item.title)
    }
}
