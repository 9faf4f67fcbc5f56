/*
 * Declares the guest list screen contract by extending ListContract without adding members.
 */
package app.guestlist.list

import listcontract.ListContract

interface GuestListContract : ListContract
