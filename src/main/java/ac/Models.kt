package ac

/**
 * Consent messages exchanged with the consent server.
 */
class Models {
    class Consent {
        enum class EnumConsentType { ACCEPT_ALL, REFUSE_ALL, CONTINUE_WITHOUT_ACCEPTING, CUSTOM }
    }
}
