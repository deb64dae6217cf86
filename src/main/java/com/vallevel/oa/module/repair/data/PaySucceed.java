/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.vallevel.oa.module.repair.data;

public class PaySucceed {
}
