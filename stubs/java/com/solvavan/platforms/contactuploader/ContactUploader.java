// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.contactuploader;

import com.solvavan.platforms.core.PlatformInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The phone's contacts as the cloud knows them; the stand-in keeps them in memory. */
public abstract class ContactUploader extends PlatformInterface {
    public enum ContactUploadStatus { UPLOAD_CONTACTS_STARTED, UPLOAD_CONTACTS_UPLOADING, UPLOAD_CONTACTS_COMPLETED, UPLOAD_CONTACTS_CANCELED, UPLOAD_CONTACTS_ERROR, REMOVE_CONTACTS_STARTED, REMOVE_CONTACTS_COMPLETED, REMOVE_CONTACTS_ERROR }

    private final Map<String, JSONObject> contacts = new LinkedHashMap<>();
    private boolean adding;

    public abstract void contactsUploaderStatusChanged(ContactUploadStatus status, String info);

    public boolean addContactsBegin() {
        adding = true;
        contactsUploaderStatusChanged(ContactUploadStatus.UPLOAD_CONTACTS_STARTED, "0");
        return true;
    }

    public boolean addContactsEnd() {
        adding = false;
        contactsUploaderStatusChanged(ContactUploadStatus.UPLOAD_CONTACTS_COMPLETED, "100");
        return true;
    }

    public boolean addContactsCancel() {
        adding = false;
        contactsUploaderStatusChanged(ContactUploadStatus.UPLOAD_CONTACTS_CANCELED, "");
        return true;
    }

    public boolean addContact(String contactJson) {
        return adding && put(contactJson);
    }

    public void updateContact(String contactJson) {
        put(contactJson);
    }

    public void deleteContact(String id) {
        contacts.remove(id);
    }

    public void clearContacts() {
        contacts.clear();
    }

    /** Contacts whose JSON holds the given text: {"code":200,"message":"","data":[...]}. */
    public String queryContact(String index) {
        JSONArray data = new JSONArray();
        for (JSONObject c : contacts.values()) {
            if (index == null || c.toString().contains(index)) {
                data.put(c);
            }
        }
        try {
            return new JSONObject().put("code", 200).put("message", "").put("data", data).toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    private boolean put(String contactJson) {
        try {
            JSONObject c = new JSONObject(contactJson);
            contacts.put(c.optString("id"), c);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
