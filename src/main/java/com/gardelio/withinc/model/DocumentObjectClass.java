/*
 * Plain holder of five public strings, set and read directly.
 */
package com.gardelio.withinc.model;

public class DocumentObjectClass {

    public String id;

    public String key;

    public String value;

    public String temp_id;

    public String barcode;

}
