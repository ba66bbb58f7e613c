/*
 * Declares an empty class with no fields, so it holds no data.
 */
package com.fenrofen.sdk.bean;

public class LockVisitTimesBean {
}
