/*
 * Keeps one process-wide, mutable mesh network reference and integer address list.
 */
package no.nordicsemi.android.mesh.manager

import java.util.ArrayList

import no.nordicsemi.android.mesh.MeshNetwork

object ProvisioningManager {
    /**
     * Stays null until some caller assigns a network.
     */
    var meshNetwork: MeshNetwork? = null
    val provisioningUnicastAddresss: ArrayList<Int> = ArrayList()
}
