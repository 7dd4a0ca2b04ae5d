/*
 * Enum of failure kinds. Each constant carries a settable message, stored on the constant itself
 * and so shared by every place that uses it.
 */
package com.cmcm.orion.adsdk;

/**
 * Kinds of network failure that HttpClient tells apart.
 */
public enum NetworkError {
    NETWORK_URL_ERROR,
    NETWORK_RESPONSE_ERROR,
    NETWORK_TIMEOUT_ERROR,
    NETWORK_ENCODING_ERROR,
    NETWORK_PROTOCOL_ERROR,
    NETWORK_REDIRECT_ERROR,
    NETWORK_OTHER_ERROR;

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
