/*
 * Implements the uploader status listener with an empty callback, so a subclass receives status
 * and progress events only if it overrides that method.
 */
package com.solvavan.sdk.impl.ContactIngestion.ContactUploader;

import com.solvavan.platforms.contactuploader.ContactUploader;

public abstract class AbstractContactUploaderDispatcher implements ContactUploaderHandler.ContactsUploaderStatusChangedListener {
    @Override
    public void contactsUploaderStatusChanged(ContactUploader.ContactUploadStatus status, String progress) {

    }
}
