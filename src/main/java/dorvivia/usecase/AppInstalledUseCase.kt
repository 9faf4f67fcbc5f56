package dorvivia.usecase

import cardsapi.CardsApi

/** The guests-app card's content, which depends on whether the guests app is on the device. */
class AppInstalledUseCase(private val api: CardsApi) {

    fun execute(isAppInstalled: Boolean) = api.getGuestsApp(isAppInstalled).map { it.response }
}
