/** Stand-in for the MSA OAID SDK's IIdentifierListener: receives the id supplier from InitSdk. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupported, IdSupplier supplier);
}
