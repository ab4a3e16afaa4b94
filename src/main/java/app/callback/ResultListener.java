/*
 * Callbacks for loading, failure with an ErrorInfo, and success with an untyped response.
 */
package app.callback;

public interface ResultListener {
    void onLoading();
    void onError(ErrorInfo errInfo);
    void onSuccess(Object response);

}
