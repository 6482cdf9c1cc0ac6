/** Stand-in for the MSA OAID SDK's IdSupplier: gives the device's OAID when supported. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
