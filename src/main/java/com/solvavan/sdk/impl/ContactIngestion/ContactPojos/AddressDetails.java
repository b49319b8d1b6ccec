package com.solvavan.sdk.impl.ContactIngestion.ContactPojos;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One way to reach a contact, e.g. a phone number with its label.
 */
public class AddressDetails {
    private final ContactSourceType type;
    private final String value;
    private final String label;

    public AddressDetails(ContactSourceType type, String value, String label) {
        this.type = type;
        this.value = value;
        this.label = label;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", type.toString()).put("value", value).put("label", label);
    }
}
