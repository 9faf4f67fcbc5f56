/*
 * Implements UpdateGate by handing the version eligibility check unchanged to UpdateAppRepository,
 * with no extra logic.
 */
package updateapp

import updateappdata.UpdateAppRepository

class UpdateGateImpl(
    private val updateAppLayerRepository: UpdateAppRepository
) : UpdateGate {

    override fun isEligible(currentVersion: String): Boolean =
        updateAppLayerRepository.isEligible(currentVersion)
}
