/** Stand-in for the Qiniu streaming SDK's MicrophoneStreamingSetting: holds the microphone settings. */
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {

    private boolean bluetoothSCOEnabled;

    public void setBluetoothSCOEnabled(boolean enabled) {
        this.bluetoothSCOEnabled = enabled;
    }
}
