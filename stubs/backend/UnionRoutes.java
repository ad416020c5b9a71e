package backend;

/**
 * Part of the backend stand-in (BackendServer): the requests of ... (to be written).
 */
class UnionRoutes {
    static Object answer(BackendServer.Request request) {
        return null;
    }
}
