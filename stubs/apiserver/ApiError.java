/* Part of the API server stand-in (see ApiServer): a refused request, answered with status false/0 and its message. */
package apiserver;

public class ApiError extends Exception {
    final int code;

    public ApiError(String message) {
        this(0, message);
    }

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
