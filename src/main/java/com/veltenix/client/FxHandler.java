package com.veltenix.client;

import com.veltenix.FxPayload;

public final class FxHandler {

    public static void handle(FxPayload p) {
        // The data is pipe-separated. METER carries "percent|listening", where "1" means
        // listening; BROADCAST carries a broadcast id. split always returns at least one element, so
        // parts[0] exists.
        String[] parts = p.data().split("\\|");
        switch (p.kind()) {
            case FxPayload.METER -> ClientFx.meter(parseInt(parts[0], -1),
                    parts.length > 1 && parts[1].equals("1"));
            case FxPayload.BROADCAST -> ClientFx.broadcast(parseInt(parts[0], -1));
            // Unknown kinds are ignored.
            default -> {
            }
        }
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback; // a parse miss should degrade the effect, not the client
        }
    }

    private FxHandler() {
    }
}
