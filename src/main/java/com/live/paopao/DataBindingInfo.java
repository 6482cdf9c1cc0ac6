/*
 * Empty class in the app package that declares no members.
 */
package com.live.paopao;

public class DataBindingInfo {
}
