/*
 * Gives the email view the same contract as EntityNameRules, adding nothing.
 */
package guestlist.email

import entity.EntityNameRules

interface EntityEmailView : EntityNameRules
