/*
 * Tags an address by its kind; toString gives the lower-case name, so PHONENUMBER prints as
 * phonenumber.
 */
package com.solvavan.sdk.impl.ContactIngestion.ContactPojos;

public enum ContactSourceType {
    PHONENUMBER("PHONENUMBER");

    private String sourceType;

    ContactSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        return sourceType.toLowerCase();
    }
}
