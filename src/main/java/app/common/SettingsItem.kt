package app.common

/** The payload of the settings stream (FlagStateSource.observeSettingsM). */
class SettingsItem
