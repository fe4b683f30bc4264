/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.iw.bean;

public class Project {
}
