package app.screens

/** A screen the main activity can show in one of its tabs. */
interface Screen
