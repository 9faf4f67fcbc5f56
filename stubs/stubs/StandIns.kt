package stubs

import com.survicate.surveys.Survey
import com.survicate.surveys.Survicate
import model.ConsentUiModel

/** What tests set or trigger in the stand-ins (each stand-in's file says what it stands for). */
object StandIns {

    /** OneTrust: the banner texts the SDK gives, instead of its fixed ones. */
    var consentBanner: ConsentUiModel? = null

    /** Survicate: a survey's trigger is met, so the SDK shows it (Survicate must be initialised). */
    fun triggerSurvey(survey: Survey) = Survicate.show(survey)

    /** Stripe: the token a card is exchanged for; null (no payment possible) unless a test sets it. */
    var stripeToken: String? = null
}
