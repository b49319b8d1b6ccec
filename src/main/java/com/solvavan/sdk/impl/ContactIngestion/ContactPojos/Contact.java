/*
 * Holds one contact's names and reachable addresses and serializes them to a JSON string for
 * upload. Each AddressDetails writes its own object into the addresses array.
 */
package com.solvavan.sdk.impl.ContactIngestion.ContactPojos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A contact as it is uploaded: the same field names the query answer carries.
 */
public class Contact {
    private final String id;
    private final String firstName;
    private final String lastName;
    private final String nickName;
    private final String company;
    /**
     * Must not be null, because toJsonString iterates it; an empty list gives an empty "addresses"
     * array.
     */
    private final List<AddressDetails> addresses;

    public Contact(String id, String firstName, String lastName, String nickName, String company,
                   List<AddressDetails> addresses) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nickName = nickName;
        this.company = company;
        this.addresses = addresses;
    }

    /**
     * Builds the addresses array first, in list order, then the enclosing object.
     */
    public String toJsonString() throws JSONException {
        JSONArray array = new JSONArray();
        for (AddressDetails address : addresses) {
            array.put(address.toJson());
        }
        // With org.json, put with a null value drops the key, so a missing nickName or company is
        // left out of the JSON rather than written as null.
        return new JSONObject().put("id", id).put("firstName", firstName).put("lastName", lastName)
                .put("nickName", nickName).put("company", company).put("addresses", array).toString();
    }
}
