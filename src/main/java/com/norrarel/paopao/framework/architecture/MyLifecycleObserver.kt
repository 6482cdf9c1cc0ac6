/*
 * Declares an empty class that holds no state or behaviour.
 */
package com.norrarel.paopao.framework.architecture

class MyLifecycleObserver {
}
