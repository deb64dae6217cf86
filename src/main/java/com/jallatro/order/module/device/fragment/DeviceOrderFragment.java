/*
 * Reuses PendingOrderFragmentV2 as it is under a device-module class name and adds no members of
 * its own.
 */
package com.jallatro.order.module.device.fragment;

import com.jallatro.order.module.order.fragment.PendingOrderFragmentV2;

public class DeviceOrderFragment extends PendingOrderFragmentV2 {

}
