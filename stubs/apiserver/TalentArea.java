/* Part of the API server stand-in (see ApiServer): the talent (industry) tab's data. */
package apiserver;

final class TalentArea {
    private final ApiServer server;

    TalentArea(ApiServer server) {
        this.server = server;
    }
}
