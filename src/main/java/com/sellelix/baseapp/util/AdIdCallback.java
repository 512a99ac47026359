/*
 * Serializable callback that is handed an advertising ID string when one arrives.
 */
package com.sellelix.baseapp.util;

import java.io.Serializable;

public interface AdIdCallback extends Serializable {
    void onAdId(String adId);
}
