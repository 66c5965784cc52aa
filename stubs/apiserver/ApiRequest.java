/* Part of the API server stand-in (see ApiServer): one request's name, parameters and signed-in user. */
package apiserver;

import java.util.Map;

public final class ApiRequest {
    public final String name;
    public final Map<String, String> params;
    public final String token;
    /** The content of each uploaded file part, by parameter name. */
    public final Map<String, byte[]> files;
    private final ApiServer server;

    ApiRequest(ApiServer server, String name, Map<String, String> params, Map<String, byte[]> files, String token) {
        this.server = server;
        this.name = name;
        this.params = params;
        this.files = files;
        this.token = token;
    }

    public String get(String param) {
        String value = params.get(param);
        return value == null ? "" : value;
    }

    public int number(String param, int otherwise) {
        try {
            return Integer.parseInt(get(param).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The user whose access token came with the request, or null. */
    public Accounts.User user() {
        return server.accounts.byToken(token);
    }

    /** The signed-in user; a request without a valid token is refused as the app's servers do (code 401). */
    public Accounts.User requireUser() throws ApiError {
        Accounts.User user = user();
        if (user == null) {
            throw new ApiError(401, "请先登录");
        }
        return user;
    }
}
