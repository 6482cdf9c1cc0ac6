/*
 * Callback contract for network changes: one method for connected with a type, one for lost.
 */
package com.syvozo.netstatelibrary.listener;

import com.syvozo.netstatelibrary.type.NetType;

public interface NetChangeObserver {

    /**
     * 当前有网络的回调
     * @param type 网络类型
     */
    void onConnect(NetType type);

    /**
     * 当前无网络的回调
     */
    void onDisConnect();
}
