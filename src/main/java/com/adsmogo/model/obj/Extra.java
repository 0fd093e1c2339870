/*
 * Holds a config's timestamp string, read from its "extra" JSON object.
 */
package com.adsmogo.model.obj;

public class Extra {
    public String timestamp;
}
