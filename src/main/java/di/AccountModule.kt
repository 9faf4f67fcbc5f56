package di

import org.koin.dsl.module

val accountModule = module {
}
