/*
 * Wraps an Int as an inline IME action, with eight named constants, 0 through 7, in the companion
 * and a toString that maps each to its name.
 */
package ime

@JvmInline
public value class ImeAction(
    public val rawValue: Int,
) {

    /**
     * Matches by rawValue, so ImeAction(3) prints Search, while any other value, such as
     * ImeAction(9), prints Invalid.
     */
    override fun toString(): String {
        return when (this) {
            None -> "None"
            Default -> "Default"
            Go -> "Go"
            Search -> "Search"
            Send -> "Send"
            Previous -> "Previous"
            Next -> "Next"
            Done -> "Done"
            else -> "Invalid"
        }
    }

    public companion object {

        public val None: ImeAction = ImeAction(0)

        public val Default: ImeAction = ImeAction(1)

        public val Go: ImeAction = ImeAction(2)

        public val Search: ImeAction = ImeAction(3)

        public val Send: ImeAction = ImeAction(4)

        public val Previous: ImeAction = ImeAction(5)

        public val Next: ImeAction = ImeAction(6)

        public val Done: ImeAction = ImeAction(7)
    }
}
