package com.vallevel.oa.start;

/** Starts and stops the stand-in backend server of stubs/server, where it is in the build. */
final class StandIn {

    static Object startServer() throws Exception {
        try {
            Class<?> cls = Class.forName("com.vallevel.stub.server.StubServer");
            return cls.getMethod("start").invoke(null);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Flight mode reaches the server too: off, it drops its connections and takes no new ones. */
    static void network(Object server, boolean on) throws Exception {
        if (server != null) server.getClass().getMethod("network", boolean.class).invoke(server, on);
    }

    static void stopServer(Object server) throws Exception {
        if (server != null) server.getClass().getMethod("stop").invoke(server);
    }
}
