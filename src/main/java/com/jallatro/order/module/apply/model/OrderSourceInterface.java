package com.jallatro.order.module.apply.model;

/**
 * Node codes are the strings "0" and "1"; status codes are the ints 3 to 6.
 */
public interface OrderSourceInterface {
	
	
	/**跟踪节点 0 创建*/
	public static final String CREATE = "0";
	
	/**跟踪节点 1 接单*/
	public static final String RECEIVE = "1";
	
	/**状态  我创建的待办*/
	public static final int CREATE_PENDING = 3;
	/**状态 我创建的已办*/
	public static final int CREATE_PROCESSED = 4;
	
	/**状态 我接受的待办*/
	public static final int RECEIVE_PENDING = 5;
	/**状态  我接受的已办*/
	public static final int RECEIVE_PROCESSED = 6;

}
