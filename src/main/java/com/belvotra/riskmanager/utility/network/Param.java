/*
 * Holds one key and string value for query, form or multipart fields; a null value becomes "", and
 * an int becomes its decimal text.
 */
package com.belvotra.riskmanager.utility.network;

public class Param {
    String key;
    String value;

    public Param() {
    }

    public Param(String key, String value) {
        this.key = key;
        this.value = (value == null ? "" : value);
    }

    public Param(String key, int value) {
        this.key = key;
        this.value = "" + value;
    }
    
}
