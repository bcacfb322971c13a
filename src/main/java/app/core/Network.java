package app.core;

import app.services.PlatformServices;

/** Whether the device is online; the platform answers. GameApp sets the monitor. */
public final class Network {
    public static PlatformServices monitor;

    private Network() {
    }
}
