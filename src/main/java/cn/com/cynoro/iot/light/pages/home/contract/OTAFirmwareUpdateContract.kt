/*
 * MVP pair for firmware updates. downloadFirmwareVersion takes the server's BleVersionBean with
 * productId and mac, and the view gets either setOtaFilePath or downloadFileFail. bleReportUpgrade
 * is answered separately by bleReportUpgradeSuccess with a nullable code, or by
 * bleReportUpgradeFail.
 */
package cn.com.cynoro.iot.light.pages.home.contract

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView
import cn.com.cynoro.iot.light.pages.home.entity.BleVersionBean

interface OTAFirmwareUpdateContract {

    interface View : IView {
        fun setOtaFilePath(otaFilePath: String)

        fun downloadFileFail()

        fun bleReportUpgradeSuccess(code: Int?)

        fun bleReportUpgradeFail()
    }

    interface Presenter : IPresenter<View> {
        fun downloadFirmwareVersion(
            mCurrentServerVersion: BleVersionBean,
            productId: String,
            mac: String
        )

        fun bleReportUpgrade(mCurrentServerVersion: BleVersionBean?, mac: String?)
    }
}
