package ac

/**
 * Error messages of the consent server.
 */
class AcError {
    /**
     * The server's answer to a save; the default instance (no description) means success.
     */
    data class ErrorResponse(val description: String = "") {
        companion object {
            private val DEFAULT = ErrorResponse()

            @JvmStatic
            fun getDefaultInstance(): ErrorResponse = DEFAULT
        }
    }
}
