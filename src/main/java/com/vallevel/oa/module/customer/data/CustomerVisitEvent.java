package com.vallevel.oa.module.customer.data;

// 业主回访时抛出的事件
public class CustomerVisitEvent {
}
