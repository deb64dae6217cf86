/*
 * Declares an empty class with no fields or methods.
 */
package com.vallevel.oa.module.fee.data;

public class PropertyFeeResource {
}
