package di

import org.koin.dsl.module

val webModule = module {
}
