package di

import org.koin.dsl.module

val checklistModule = module {
}
