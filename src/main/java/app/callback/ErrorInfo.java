/*
 * Carries an error's numeric code, message and detail; toString joins them as labeled,
 * comma-separated fields, which ResultHandler later splits onto separate lines.
 */
package app.callback;

/**
 * 错误信息
 */
public class ErrorInfo {
    //错误提示消息
    public String errorMsg;
    //错误代码
    public int errorCode;
    //错误详情
    public String errorDetail;


    public ErrorInfo(int status, String msg, String detail) {
        this.errorMsg = msg;
        this.errorCode = status;
        this.errorDetail = detail;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode +
                ", errorMsg: " + errorMsg +
                ", errorDetail: " + errorDetail;
    }
}
