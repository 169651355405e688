/*
 * WebViewClient for a BasicWebActivity that handles page load failures and certificate errors. On
 * a load error it hides the web view, shows the progress bar and animates it to 80 over 3500;
 * ProgressCompleteCallback then carries it to 100 and finishes loading as failed. On an SSL error
 * it asks the user through a dialog.
 */
package app.webview;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview.BasicWebActivity;

public class ErrorWebViewClient extends WebViewClient {

    public final BasicWebActivity activity;

    public ErrorWebViewClient(BasicWebActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.webView.setVisibility(View.INVISIBLE);
        // Only switched when invisible, so a bar in any other state is left as it is.
        if (View.INVISIBLE == activity.progressBar.getVisibility()) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        activity.progressBar.animateProgress(80, 3500, new ProgressCompleteCallback(activity));
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("ssl error");
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        // Releasing the back key cancels the request and closes the dialog; returning true
        // consumes the event, so the dialog's default back handling does not also run.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)//屏蔽返回键
                {
                    handler.cancel();
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        builder.create().show();
    }
}
