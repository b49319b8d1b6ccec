/*
 * Names the two places contacts can be read from, with toString returning the same upper-case name
 * as the constant.
 */
package com.solvavan.sdk.impl.ContactIngestion;

public enum ContactInputSourceType {
    FILE("FILE"),
    PHONE_CONTACT("PHONE_CONTACT");

    private String mInputSourceName;

    ContactInputSourceType(String inputSourceName){
        mInputSourceName = inputSourceName;
    }

    @Override
    public String toString(){
        return mInputSourceName;
    }
}
