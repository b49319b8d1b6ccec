/*
 * Lists the actions that can be taken on a contact upload (upload, cancel or remove), with
 * toString returning the upper-case action name.
 */
package com.solvavan.sdk.impl.ContactIngestion;

public enum ContactUploadAction {
    UPLOAD("UPLOAD"),
    CANCEL("CANCEL"),
    REMOVE("REMOVE");

    private final String mContactUploadActionName;

    ContactUploadAction(String contactUploadAction) {
        mContactUploadActionName = contactUploadAction;
    }

    @Override
    public String toString() {
        return mContactUploadActionName;
    }
}
