/* Part of the API server stand-in (see ApiServer): the message tab: messages and unread counts. */
package apiserver;

final class MessageArea {
    private final ApiServer server;

    MessageArea(ApiServer server) {
        this.server = server;
    }
}
