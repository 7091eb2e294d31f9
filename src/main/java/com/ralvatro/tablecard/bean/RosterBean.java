package com.ralvatro.tablecard.bean;

/**
 * An area in the area picker. It is a LocationBean under the name the picker uses.
 */
public class RosterBean extends LocationBean {
}
