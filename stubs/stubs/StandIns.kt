package stubs

import model.ConsentUiModel

/** What tests set or trigger in the stand-ins (each stand-in's file says what it stands for). */
object StandIns {

    /** OneTrust: the banner texts the SDK gives, instead of its fixed ones. */
    var consentBanner: ConsentUiModel? = null
}
