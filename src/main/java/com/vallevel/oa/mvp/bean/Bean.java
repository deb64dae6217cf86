/*
 * Empty class that declares no fields or methods at all.
 */
package com.vallevel.oa.mvp.bean;


public class Bean {


}
