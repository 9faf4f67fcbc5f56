/*
 * Event types that carry nothing but one message string each, with a distinct class per kind so
 * that a subscriber can pick out the kind it wants by type alone. As data classes, two events of
 * the same kind with equal text are equal, and an event of one kind never equals an event of
 * another, even when the text is the same.
 */
package messages

// The messages posted on the event bus, one type per kind.

data class MessageEventA(val message: String)
data class MessageEventB(val message: String)
data class MessageEventC(val message: String)
data class MessageEventD(val message: String)
data class MessageEventE(val message: String)
data class MessageEventF(val message: String)
data class MessageEventG(val message: String)
data class MessageEventH(val message: String)
data class MessageEventI(val message: String)
data class MessageEventJ(val message: String)
data class MessageEventK(val message: String)
data class MessageEventL(val message: String)
data class MessageEventM(val message: String)
data class MessageEventN(val message: String)
data class MessageEventQ(val message: String)
data class MessageEventR(val message: String)
data class MessageEventS(val message: String)
data class MessageEventT(val message: String)
data class MessageEventU(val message: String)
