package di

import org.koin.dsl.module

val vendorModule = module {
}
