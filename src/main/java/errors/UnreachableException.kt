package errors

/** Thrown from a branch that a check before it already rules out. */
class UnreachableException : IllegalStateException("Unreachable code was reached")
