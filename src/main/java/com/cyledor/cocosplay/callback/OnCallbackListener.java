/*
 * Generic callback that hands one value of type T to the receiver.
 */
package com.cyledor.cocosplay.callback;

public interface OnCallbackListener<T> {
    public void onCallBack(T t);
}
