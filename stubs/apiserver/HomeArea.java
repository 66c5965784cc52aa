/* Part of the API server stand-in (see ApiServer): the home page tab's data. */
package apiserver;

final class HomeArea {
    private final ApiServer server;

    HomeArea(ApiServer server) {
        this.server = server;
    }
}
