package com.sellelix.baseapp.util;

import java.io.Serializable;

/**
 * Callback that receives a token string; Serializable so instances can be serialized.
 */
public interface TokenCallback extends Serializable {
    void onToken(String token);
}
