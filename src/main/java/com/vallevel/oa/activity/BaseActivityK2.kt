/*
 * Declares an abstract activity base that adds nothing to GradientBarActivity.
 */
package com.vallevel.oa.activity

abstract class BaseActivityK2 : GradientBarActivity()
