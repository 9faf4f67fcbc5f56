/*
 * Fetches the contest from the cards API, keeping each reply's response field.
 */
package usecase

import cardsapi.CardsApi

class ContestUseCase(private val api: CardsApi) {

    fun execute() = api.getContest().map { it.response }
}
