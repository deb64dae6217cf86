/*
 * Unchecked exception that carries a message, raised by item provider code.
 */
package com.framework.lib.adapter.recycler.util;

public class ItemProviderException extends  NullPointerException{
    public ItemProviderException(String meg){
        super(meg);
    }
}
