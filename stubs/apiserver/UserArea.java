/* Part of the API server stand-in (see ApiServer): the user tab: the signed-in user's page. */
package apiserver;

final class UserArea {
    private final ApiServer server;

    UserArea(ApiServer server) {
        this.server = server;
    }
}
