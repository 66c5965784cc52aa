/* Part of the API server stand-in (see ApiServer): the start path: server time, privacy rules, device check and version check. */
package apiserver;

final class StartArea {
    private final ApiServer server;

    StartArea(ApiServer server) {
        this.server = server;
    }
}
