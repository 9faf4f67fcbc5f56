/*
 * Pushes the user's consent choices into each tracking library and into the targeting opt-out
 * flag. When askForConsent is true, the consent manager is initialized and a coroutine collects
 * its consents flow, mapping each emitted category map onto per-library switches; a
 * ConsentManagerException from initialize skips the collection entirely. Otherwise every library
 * is enabled and targeting opt-out is cleared at once.
 */
package app.consent

import android.content.Context

import branchtracking.BranchTracker

import consentcategory.ConsentCategory

import consenterrors.ConsentManagerException

import consentmanager.ConsentManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import privacy.TargetingOptOut

import trackinglibraries.AppsFlyerTrackingLibrary
import trackinglibraries.ComscoreTrackingLibrary
import trackinglibraries.FacebookTrackingLibrary
import trackinglibraries.FirebaseTrackingLibrary

fun Context.initConsents(
    consentManager: ConsentManager,
    appsFlyerTrackingLibrary: AppsFlyerTrackingLibrary,
    branch: BranchTracker,
    comscoreTrackingLibrary: ComscoreTrackingLibrary,
    facebookTrackingLibrary: FacebookTrackingLibrary,
    firebaseTrackingLibrary: FirebaseTrackingLibrary,
    askForConsent: Boolean
) {
    if (askForConsent) {
        try {
            consentManager.initialize()
            // GlobalScope ties the collection to no lifecycle, so settings are re-applied on each
            // emission for as long as the flow keeps emitting.
            GlobalScope.launch {
                consentManager.consents.collect {
                    // A category absent from the map counts as not granted through the ?: false
                    // fallback.
                    appsFlyerTrackingLibrary.changePrivacyConsent(
                        it[ConsentCategory.FUNCTIONAL] ?: false
                    )
                    // Branch takes a disable flag, so TARGETING is inverted: TARGETING true gives
                    // disableTracking(false), while a missing entry gives disableTracking(true).
                    branch.disableTracking(
                        !(it[ConsentCategory.TARGETING] ?: false)
                    )
                    comscoreTrackingLibrary.changePrivacyConsent(
                        it[ConsentCategory.FUNCTIONAL] ?: false
                    )
                    // Facebook is enabled only when PERFORMANCE, FUNCTIONAL and SOCIAL_MEDIA are
                    // all exactly true; for example, FUNCTIONAL true with SOCIAL_MEDIA missing
                    // gives false.
                    val all = listOf(
                        ConsentCategory.PERFORMANCE,
                        ConsentCategory.FUNCTIONAL,
                        ConsentCategory.SOCIAL_MEDIA
                    ).all { category -> it[category] == true }
                    facebookTrackingLibrary.changePrivacyConsent(
                        all
                    )
                    firebaseTrackingLibrary.changePrivacyConsent(
                        it[ConsentCategory.FUNCTIONAL] ?: false
                    )
                    // The opt-out flag is the inverse of TARGETING and is written through the
                    // receiver Context.
                    TargetingOptOut.update(
                        this@initConsents,
                        !(it[ConsentCategory.TARGETING] ?: false)
                    )
                }
            }
        } catch (e: ConsentManagerException) {
            // Ignored
        }
    } else {
        appsFlyerTrackingLibrary.changePrivacyConsent(true)
        branch.disableTracking(false)
        comscoreTrackingLibrary.changePrivacyConsent(true)
        facebookTrackingLibrary.changePrivacyConsent(true)
        firebaseTrackingLibrary.changePrivacyConsent(true)
        // Here the application context of the receiver is passed, not the receiver itself.
        TargetingOptOut.update(applicationContext, false)
    }
}
