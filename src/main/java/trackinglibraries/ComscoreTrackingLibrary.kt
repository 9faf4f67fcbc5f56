package trackinglibraries

import com.comscore.Analytics

class ComscoreTrackingLibrary {

    /** comScore sends the consent with each measurement as its user-consent label. */
    fun changePrivacyConsent(consent: Boolean) =
        Analytics.getConfiguration().setPersistentLabel("cs_ucfr", if (consent) "1" else "0")
}
