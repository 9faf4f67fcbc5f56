package di

import org.koin.dsl.module

val restModule = module {
}
