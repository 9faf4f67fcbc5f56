/*
 * Fetches the dresses from the cards API, keeping each reply's response field.
 */
package usecases

import cardsapi.CardsApi

class DressDetailsUseCase(private val api: CardsApi) {

    fun execute() = api.getDresses().map { it.response }
}
