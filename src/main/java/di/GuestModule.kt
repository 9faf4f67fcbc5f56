package di

import org.koin.dsl.module

val guestModule = module {
}
