/*
 * Routes incoming express directives by name: a "BindNotification" is handled here by parsing its
 * JSON payload, reporting the bound status to the OS listener and then asking the auth handler to
 * refresh authorization. Any other directive is passed unchanged to an optional delegate.
 */
package com.solvavan.sdk.impl.AzeroExpress;

import com.alibaba.fastjson.JSONObject;
import com.solvavan.platforms.iface.AzeroExpress;
import com.solvavan.sdk.AzeroManager;
import com.solvavan.sdk.event.AzeroEvent;
import com.solvavan.sdk.impl.AuthProvider.AuthHandler;
import com.solvavan.sdk.util.log;

public class AzeroExpressHandler extends AzeroExpress {
    private AzeroExpress mAzeroExpress;
    private AuthHandler mAuthHandler;
    private AzeroManager.AzeroOSListener mAzeroOSListener;

    public AzeroExpressHandler(AuthHandler authHandler, AzeroManager.AzeroOSListener azeroOSListener) {
        mAuthHandler = authHandler;
        mAzeroOSListener = azeroOSListener;
    }

    @Override
    public void handleExpressDirective(String name, String payload) {
        log.d("handleExpressDirective, name: " + name + ", payload: " + payload);
        // The payload is parsed before the name is checked, so every directive is parsed even
        // though only the bind branch uses the object.
        JSONObject payloadObject = JSONObject.parseObject(payload);
        if ("BindNotification".equals(name)) {
            executeBindNotification(payloadObject);
        } else if (mAzeroExpress != null) {
            mAzeroExpress.handleExpressDirective(name, payload);
        }
    }

    private void executeBindNotification(JSONObject payloadObject) {
        log.d("bind notification change.");
        String status = payloadObject.getString("status");
        // The listener gets the raw "status" string (null if the key is absent), and is told
        // before re-authorization is queued.
        mAzeroOSListener.onEvent(AzeroEvent.EVENT_BOUND_STATUS_CHANGED, status);
        mAuthHandler.refreshauthorize();
    }

    @Deprecated
    public void setAzeroExpress(AzeroExpress azeroExpress) {
        mAzeroExpress = azeroExpress;
    }
}
