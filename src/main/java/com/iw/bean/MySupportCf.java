package com.iw.bean;

/**
 * A crowdfunding the user supported: the same properties as one the user created.
 */
public class MySupportCf extends MyCreateCf {
}
