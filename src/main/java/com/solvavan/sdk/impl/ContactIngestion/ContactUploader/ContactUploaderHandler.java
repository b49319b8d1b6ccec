/*
 * Adapts the platform contact uploader to Contact objects. Adds and updates serialise a Contact to
 * JSON before passing it on, and queries parse the JSON reply back into Contacts with their
 * addresses. Begin, end, cancel, delete and clear forward straight to the inherited calls. Status
 * changes reported by the uploader are fanned out to a list of registered listeners, which is the
 * only state the class keeps and is locked on itself wherever it is read or changed.
 */
package com.solvavan.sdk.impl.ContactIngestion.ContactUploader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvavan.platforms.contactuploader.ContactUploader;
import com.solvavan.sdk.impl.ContactIngestion.ContactPojos.AddressDetails;
import com.solvavan.sdk.impl.ContactIngestion.ContactPojos.Contact;
import com.solvavan.sdk.impl.ContactIngestion.ContactPojos.ContactSourceType;
import com.solvavan.sdk.util.log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ContactUploaderHandler extends ContactUploader {
    /**
     * Holds each listener at most once and never holds null; registration enforces both.
     */
    private final List<ContactsUploaderStatusChangedListener> listeners = new ArrayList<>();

    /**
     * add contact status callback
     * @param status contact status
     * @param percentage upload percent
     */
    @Override
    public void contactsUploaderStatusChanged(ContactUploadStatus status, String percentage) {
        // Callbacks run while the lock is held, so a register or unregister call from another
        // thread waits until every listener has returned.
        synchronized (listeners) {
            for (ContactsUploaderStatusChangedListener listener : listeners) {
                if (listener != null) {
                    listener.contactsUploaderStatusChanged(status, percentage);
                }
            }
        }
    }

    /**
     * add contact,begin event
     * @return begin result
     */
    public boolean onBeginAddContact() {
        return addContactsBegin();
    }

    /**
     * add contact end event
     * @return end result
     */
    public boolean onEndAddContact() {
        return addContactsEnd();
    }

    /**
     * add contact
     * @param contact contact
     * @return operate result
     */
    public boolean onAddContact(Contact contact) {
        // Stays false if serialising the contact throws, so a JSON error reads as a failed add
        // instead of reaching the caller.
        boolean result = false;
        try {
            result = addContact(contact.toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * delete contact
     * @param id contact id
     */
    public void onDeleteContact(String id) {
        // A null or empty id is ignored and never reaches the uploader.
        if (!TextUtils.isEmpty(id)) {
            deleteContact(id);
        }
    }

    /**
     * clear all contacts
     */
    public void onClearContact() {
        clearContacts();
    }

    /**
     * update contact
     * @param contact contact
     */
    public void onUpdateContact(Contact contact) {
        try {
            // If serialisation fails, the update is skipped and only a stack trace is printed; the
            // caller gets no signal.
            updateContact(contact.toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * query contact
     * @param index contact index
     * @return data, or null if the query returned nothing or failed
     */
    public List<Contact> onQueryContact(String index) {
        List<Contact> contacts = new ArrayList<>();
        String result = queryContact(index);
        // A null or empty reply yields null rather than an empty list, so callers can tell no
        // answer apart from a successful query with no matches.
        if (!TextUtils.isEmpty(result)) {
            JSONObject resultJson = JSONObject.parseObject(result);
            int code = resultJson.getInteger("code");
            String message = resultJson.getString("message");
            // Only code 200 produces a list; any other code is logged with its message and returns
            // null.
            if (code == 200) {
                JSONArray data = resultJson.getJSONArray("data");
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    // A fresh list for each contact keeps each contact's addresses separate.
                    List<AddressDetails> addresses = new ArrayList<>();
                    JSONObject contactData = data.getJSONObject(i);
                    JSONArray addressesData = contactData.getJSONArray("addresses");
                    int addressSize = addressesData.size();
                    String id = contactData.getString("id");
                    String firstName = contactData.getString("firstName");
                    String lastName = contactData.getString("lastName");
                    String nickName = contactData.getString("nickName");
                    String company = contactData.getString("company");
                    for (int j = 0; j < addressSize; j++) {
                        JSONObject addressData = addressesData.getJSONObject(j);
                        String type = addressData.getString("type");
                        String value = addressData.getString("value");
                        String label = addressData.getString("label");
                        // Reverses ContactSourceType.toString: a type of phonenumber upper-cases
                        // to PHONENUMBER, while a type with no matching constant makes valueOf
                        // throw IllegalArgumentException.
                        ContactSourceType sourceType = ContactSourceType.valueOf(type.toUpperCase());
                        addresses.add(new AddressDetails(sourceType, value, label));
                    }
                    Contact contact = new Contact(id, firstName, lastName, nickName, company, addresses);
                    contacts.add(contact);
                }
                return contacts;
            } else {
                log.e("query contact failed, error code: " + code + ", message: " + message);
                return null;
            }
        }
        return null;
    }

    public boolean onAddContactsCancel() {
        return addContactsCancel();
    }

    /**
     * Drops every listener at once; later status changes reach no one until a listener is
     * registered again.
     */
    public void releaseContactUploaderStatusChangedListener() {
        synchronized (listeners) {
            listeners.clear();
        }

    }

    public void registerContactUploaderStatusChangedListener(ContactsUploaderStatusChangedListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // A listener registered twice is kept once, so a single unregister call removes it
                // fully.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void unregisterContactUploaderStatusChangedListener(ContactsUploaderStatusChangedListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Receives each status change together with the progress string the uploader supplied;
     * AbstractContactUploaderDispatcher implements it with an empty body.
     */
    protected interface ContactsUploaderStatusChangedListener {
        void contactsUploaderStatusChanged(ContactUploadStatus status, String percentage);
    }
}
