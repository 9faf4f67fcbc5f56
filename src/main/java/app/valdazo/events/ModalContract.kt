/*
 * Declares an empty internal marker interface with no members.
 */
package app.valdazo.events

internal interface ModalContract
