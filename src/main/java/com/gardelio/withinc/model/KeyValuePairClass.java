/*
 * Plain holder of one key and one value, both public strings.
 */
package com.gardelio.withinc.model;

public class KeyValuePairClass {

    public String key;

    public String value;

}
