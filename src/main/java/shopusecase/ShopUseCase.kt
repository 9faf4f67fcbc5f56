package shopusecase

import cardsapi.CardsApi

class ShopUseCase(private val api: CardsApi) {

    fun execute() = api.getShop().map { it.response }
}
