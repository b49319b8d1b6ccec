/*
 * Contract for starting, refreshing and revoking authorization, returning nothing.
 */
package com.solvavan.sdk.impl.AuthProvider;

public interface AuthHandler {
    void authorize();
    void refreshauthorize();
    void deauthorize();
}
