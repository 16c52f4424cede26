/*
 * Plain holder of an int id and four strings named like membership_fields columns.
 */
package com.gardelio.withinc.model;

public class MemberFiledObject {

    public int id;

    public String fieldName;

    public String fieldType;

    public String fieldFormat;

    public String fieldLabel;

}
