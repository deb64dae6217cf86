/*
 * Subclass of SampleDataBean that declares nothing of its own either.
 */
package com.vallevel.oa.mvp.bean;

public class HouseSaleRentalType extends SampleDataBean{

}
