package com.selritec.azero.azeromobile.impl.contactingestion.PhoneConnectionStateManager.ContactIngestionAsyncTasks;

import com.solvavan.sdk.impl.ContactIngestion.ContactUploader.ContactUploaderHandler;
import com.solvavan.sdk.util.log;

/**
 * Runnable wrapper that clears uploaded contacts through the given handler, so the clear can be
 * handed to an executor or another thread.
 */
public class RemoveUploadedContactsTask implements Runnable {
    final ContactUploaderHandler mContactUploaderHandler;

    /**
     * This constructor will initialize ContactUploaderHandler on which RemoveUploadedContactsTask's run() method will operate.
     *
     * @param contactUploaderHandler For removing uploaded contacts
     */
    public RemoveUploadedContactsTask(ContactUploaderHandler contactUploaderHandler) {
        this.mContactUploaderHandler = contactUploaderHandler;
    }

    /**
     * This method initiates the removal of uploaded contacts.
     */
    @Override
    public void run() {
        mContactUploaderHandler.onClearContact();
        // Logged after onClearContact() returns, so nothing is logged if that call throws.
        log.i("Removing uploaded contacts.");
    }
}
