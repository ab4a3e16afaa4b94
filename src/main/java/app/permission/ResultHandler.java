/*
 * Implements ResultListener by posting each outcome to a Handler as a Message: what 0 for success,
 * 1 for error and 2 for loading. Only what 1 is acted on: it shows the error in an AlertDialog and
 * dismisses the shared progress dialog. Success also calls onJsonSuccess directly, for subclasses
 * to override. The no-argument Handler binds to the constructing thread's Looper, so the
 * constructor must run on a thread that has one, such as the main thread.
 */
package app.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

import app.callback.ErrorInfo;
import app.callback.ResultListener;

public class ResultHandler implements ResultListener{
    public Handler handler;
    public Context context;
    public ResultHandler(Context context){
        // context is assigned after this, but handleMessage reads it later through
        // ResultHandler.this, so it sees the set value.
        this.handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    ErrorInfo errInfo = (ErrorInfo)msg.obj;
                    String text = errInfo.toString();
                    if (text != null) {
                        // 逗号换行后弹框显示错误
                        String shown = text.replace(",", "\n");
                        Log.d("Util", shown);
                        new AlertDialog.Builder(ResultHandler.this.context).setTitle("onError").setMessage(shown)
                                .setNegativeButton("知道了", null).create().show();
                    }
                    if(DialogHolder.progressDialog != null){
                        DialogHolder.progressDialog.dismiss();
                        // Cleared after dismissal so a later error doesn't dismiss the same dialog
                        // again.
                        DialogHolder.progressDialog = null;
                    }
                }
            }
        };
        this.context = context;
    }
    @Override
    public void onLoading() {

        Message msg = handler.obtainMessage();
        msg.what = 2;
        handler.sendMessage(msg);
    }
    @Override
    public void onError(ErrorInfo info) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj  = info;
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(Object data) {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj  = data;
        handler.sendMessage(msg);
        // Runs on the caller's thread right away, before the posted what-0 message is handled;
        // data must be a JSONObject or null, or the cast throws.
        onJsonSuccess((JSONObject) data);
    }

    public void onJsonSuccess(JSONObject response){

    }

}
